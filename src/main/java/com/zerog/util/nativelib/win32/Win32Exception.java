package com.zerog.util.nativelib.win32;

/**
 * A Win32 call that failed, with its error code (5 access denied, 2 not found...).
 */
public class Win32Exception extends Exception {

    /**
     * Kept apart from the message so callers can test the code itself, such as 5 or 2.
     */
    private final int errorCode;

    public Win32Exception(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
