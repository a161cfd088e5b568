package exception;

/**
 * Thrown when a packet header cannot be read.
 */
public class HeaderException extends Exception {
    /**
     * Checked exception carrying only a message; no cause is attached.
     */
    public HeaderException(String message) {
        super(message);
    }
}
