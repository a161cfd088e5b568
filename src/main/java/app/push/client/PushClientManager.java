/*
 * Reuses one PushClient per host-and-appKey key through a static map, and forwards single-message
 * sends to it.
 */
package app.push.client;

import app.push.api.MessageExtras;
import app.push.api.impl.DefaultPushMessage;
import app.push.api.impl.PushTarget;
import app.push.error.ClientInitException;
import java.util.concurrent.ConcurrentHashMap;

public class PushClientManager {

	private static final ConcurrentHashMap<String, PushClient> clients = new ConcurrentHashMap<String, PushClient>();
	private PushClient client;


	public PushClientManager(String host, String appKey, String masterSecret) {
		this(host, appKey, masterSecret, null, null);
	}

	public MessageExtras pushMessageToSingle(DefaultPushMessage message, PushTarget recipient) throws ClientInitException {
		return client.pushMessageToSingle(message, recipient);
	}

	public MessageExtras pushMessageToSingleWithId(DefaultPushMessage message, PushTarget recipient, String requestId) throws ClientInitException {
		return client.pushMessageToSingleWithId(message, recipient, requestId);
	}

	@Deprecated
	public PushClientManager(String host, String appKey, String masterSecret, Boolean debug, Boolean useSsl) {
		// debug is set to false before the key is built, so the key never depends on the argument;
		// host null and appKey k give "null|k|false".
		debug = false;
		String key = host + "|" + appKey + "|" + debug;
		// masterSecret and useSsl are not part of the key, so a later manager with another secret
		// gets the client already stored. putIfAbsent keeps the first client even if two callers
		// both pass the check.
		if (!clients.containsKey(key)) {
			clients.putIfAbsent(key, new PushClient(host, appKey, masterSecret, useSsl));
		}
		this.client = clients.get(key);
	}
	
}
