/*
 * Read-only view of the key-value extras a push call returns.
 */
package app.push.api;

import java.util.Map;

public interface MessageExtras {
	public Map<String, Object> getExtras();

}
