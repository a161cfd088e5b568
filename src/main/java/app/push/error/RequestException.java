/*
 * Unchecked failure that keeps the request id with its message and cause, so callers can match an
 * error to a send.
 */
package app.push.error;

/**
 * Unchecked exception that requests failed.
 */
public class RequestException extends RuntimeException {
	
	private String requestId;
	
    public RequestException(String requestId, String s, Exception e) {
    	super(s, e);
    	this.requestId = requestId;
    }
    
    public String getRequestId(){
    	return this.requestId;
    }
}
