/**
 * Stand-in for the Easemob chat SDK (EaseMobException), which no registry here serves: the checked
 * exception of the chat calls, e.g. a message attribute that is not set.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
