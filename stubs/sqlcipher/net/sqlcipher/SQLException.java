/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException (SQLCipher ships Android-only native code).
 * The stand-in database throws it wherever android.database.sqlite reports a failed statement.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
