/*
 * Unchecked exception that carries a remote NetErrorResult to callers, copying its code, message,
 * data and stack trace text into its own fields.
 */
package cn.valririo.network.net;

public class RemoteErrorException extends RuntimeException {

    private Object data;

    private short code;

    private String message;

    private String stacktrace;

    RemoteErrorException(NetErrorResult error) {
        // The remote message also becomes the exception's own message, so getMessage and
        // getErrorMessage return the same text.
        super(error.getMessage());

        this.code = error.getCode();
        this.message = error.getMessage();
        this.data = error.getData();
        this.stacktrace = error.getStacktrace();
    }

    public short getErrorCode() {
        return code;
    }

    public Object getErrorData() {
        return data;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getErrorStacktrace() {
        return stacktrace;
    }
}
