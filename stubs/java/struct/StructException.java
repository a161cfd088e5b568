package struct;

/**
 * Stand-in for the javastruct library, which no registry serves: a pack or unpack failure.
 */
public class StructException extends Exception {
    public StructException(String message) {
        super(message);
    }
}
