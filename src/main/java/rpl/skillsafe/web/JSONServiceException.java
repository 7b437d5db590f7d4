/*
 * Signals a failed JSON service call; the underlying exception is kept in a public field rather
 * than passed to Exception as the cause.
 */
package rpl.skillsafe.web;

/**
 * Class to pass JSON service call errors onto.
 */
public class JSONServiceException extends Exception {
    /**
     * Because no constructor hands this to super, getCause() stays null and callers must read this
     * field instead.
     */
    public Exception innerException;

    public JSONServiceException() {
        super();
    }

    public JSONServiceException(String message) {
        super(message);
    }

    /**
     * Only the inner exception is kept, so getMessage() returns null.
     */
    public  JSONServiceException(Exception innerException) {
        super();
        this.innerException = innerException;
    }

    public  JSONServiceException(String message, Exception innerException) {
        super(message);
        this.innerException = innerException;
    }
}
