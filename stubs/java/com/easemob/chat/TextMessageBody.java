/**
 * Stand-in for the Easemob chat SDK (TextMessageBody), which no registry here serves.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
