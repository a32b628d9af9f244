/*
 * Checked exception with only a message; listener registration calls declare it.
 */
package com.zerog.ia.installer.exceptions;

public class ListenerUnknownException extends Exception {
    public ListenerUnknownException(String message) {
        super(message);
    }
}
