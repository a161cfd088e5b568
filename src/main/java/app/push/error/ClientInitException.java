/*
 * Request exception with no id, message or cause, which only subclasses or same-package code can
 * create.
 */
package app.push.error;

public class ClientInitException extends RequestException {
	
	protected ClientInitException() {
		super(null, null, null);
	}
}
