/**
 * Stand-in for the Easemob chat SDK (MessageBody), which no registry here serves: the content of a
 * message, text or voice.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
