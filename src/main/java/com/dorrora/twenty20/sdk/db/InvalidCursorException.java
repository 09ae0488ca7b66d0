package com.dorrora.twenty20.sdk.db;

/**
 * Thrown when a {@link android.database.Cursor} is null, empty or does not hold the expected data.
 */
public class InvalidCursorException extends Exception {

    public InvalidCursorException(String message) {
        super(message);
    }

    public InvalidCursorException(String message, Throwable cause) {
        super(message, cause);
    }
}
