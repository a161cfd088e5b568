/*
 * Mutable holder for the extras map, which PushClient fills with the raw server response.
 */
package app.push.api.impl;

import app.push.api.MessageExtras;
import java.util.Map;

public class MessageExtrasImpl implements MessageExtras {
	
	private Map<String, Object> extras;
	
	@Override
	public Map<String, Object> getExtras() {
		
		return extras;
	}

	public void setExtras(Map<String, Object> extras) {
		// Stores the map by reference; no copy is made.
		this.extras = extras;
	}

}
