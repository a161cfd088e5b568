/*
 * Sends single-recipient push requests to a server host chosen at construction. The constructor
 * installs proxy settings on the static HTTP client and on HostSelector, builds the initial host
 * list, and resolves a host into currentHost; hostSwitchListener can later replace it. connect
 * opens a session with an MD5 signature. pushMessageToSingleWithId builds the request map and
 * sends it through postWithRetry, which reconnects on a sign_error reply and re-resolves the host
 * on a domain_error reply, then resends once. Host lists are cached per appKey in a static map
 * that every instance shares.
 */
package app.push.client;

import app.push.api.MessageExtras;
import app.push.api.impl.DefaultPushMessage;
import app.push.api.impl.MessageExtrasImpl;
import app.push.api.impl.PushTarget;
import app.push.util.Base64Util;
import app.push.util.SignUtil;
import app.push.util.StringUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import sdk.host.HostListener;
import sdk.host.HostSelector;
import sdk.host.SdkProperties;

public class PushClient {
	/**
	 * Shared by every PushClient, so each constructor's setProxy call replaces the proxy for all
	 * instances.
	 */
	private static PushHttpClient httpClient = new PushHttpClient();
	/**
	 * Set by resolveHost and again whenever hostSwitchListener fires; every send reads it.
	 */
	private String currentHost;
	private String appKey;
	private String appSecret;
	/**
	 * The explicit host alone, or the SDK's default domain URLs; these are the endpoints
	 * fetchHosts queries.
	 */
	private List<String> hosts;
	private Boolean useHttps;
	private Logger logger = Logger.getLogger(PushClient.class.getName());
	/**
	 * Keyed by appKey across all instances. resolveHost overwrites an entry when given an explicit
	 * list, but a fetched list is only stored if none is present.
	 */
	private static ConcurrentHashMap<String, List<String>> hostCache = new ConcurrentHashMap<String, List<String>>();
	private static boolean debug = SdkProperties.isLogEnabled();
	private HostListener hostSwitchListener = new HostListener() {

		@Override
		public void onFastestHost(String fastgeyHost) {
			// 切换host
			currentHost = fastgeyHost;
			if (debug) {
				logger.log(Level.INFO, "switch faster host : " + fastgeyHost);
			}

		}

	};

	/**
	 * @param host
	 *            ：不填写则使用默认host
	 * @param useSsl
	 *            ：http或https，为空时按host前缀判断
	 */
	public PushClient(String host, String appKey, String masterSecret, Boolean useSsl) {
		this.appKey = appKey;
		this.appSecret = masterSecret;
		if (useSsl == null && host != null && host.toLowerCase().startsWith("https")) {
			useSsl = true;
		}

		ProxySettings proxySettings = new ProxySettings(new ProxyConfig());

		httpClient.setProxy(proxySettings);
		
		HostSelector.setProxyConfig(proxySettings);
		// Null and false both mean plain HTTP.
		this.useHttps = useSsl != null && useSsl;
		if (host != null && host.trim().length() > 0) {
			this.hosts = new ArrayList<String>();
			hosts.add(host);
		} else {
			// The default URLs depend on useHttps, so useHttps must be set before this line.
			this.hosts = SdkProperties.getDomainUrls(useHttps);
		}
		// Boolean.getBoolean reads the JVM system property needOSAsigned. When it is true, the
		// initial list is cached and handed straight to HostSelector; otherwise the cached or
		// server-fetched host list is used.
		if (Boolean.getBoolean("needOSAsigned")) {
			this.resolveHost(this.hosts);
		} else {
			this.resolveHost(null);
		}
	}

	/**
	 * Asks each host in turn for an osList and stops at the first non-empty one. A failure is
	 * logged when debug is on and kept as the cause of the final error.
	 */
	private List<String> fetchHosts(List<String> hosts, String appKey) {
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("action", "getOSPushDomailUrlListAction");
		parameterMap.put("appkey", appKey);
		List<String> osList = null;
		Exception ex = null;
		for (String host : hosts) {
			try {
				Map<String, Object> result = httpClient.post(host, parameterMap, false);
				osList = (List<String>) result.get("osList");
				if (osList != null && osList.size() > 0) {
					break;
				}
			} catch (Exception e) {
				if (debug) {
					logger.log(Level.WARNING, "get hosts error: " + host, e);
				}
				ex = e;
			}
		}
		// Also reached when hosts is empty, which gives a RuntimeException with a null cause.
		if (osList == null || osList.size() <= 0) {
			throw new RuntimeException("Can not get hosts from " + hosts, ex);
		}
		return osList;
	}

	/**
	 * A non-empty argument replaces this appKey's cached list; null or empty falls back to the
	 * cache, then to fetchHosts. Either way HostSelector picks the host stored in currentHost.
	 */
	private String resolveHost(List<String> hosts) {
		if (hosts != null && hosts.size() != 0) {
			hostCache.put(this.appKey, hosts);
		} else {
			hosts = hostCache.get(this.appKey);
			if (hosts == null || hosts.size() == 0) {
				// If another instance stored a list first, putIfAbsent keeps that one, but this
				// call still uses the list it just fetched.
				hosts = fetchHosts(this.hosts, this.appKey);
				// 保存完整url
				hostCache.putIfAbsent(this.appKey, hosts);
			}
		}

		this.currentHost = HostSelector.getFastestHost(this.appKey, hosts, this.hostSwitchListener);
		return this.currentHost;
	}

	/**
	 * 连接服务端
	 */
	public boolean connect() throws IOException {
		// One timestamp feeds both the signature and the timeStamp field.
		long timestamp = System.currentTimeMillis();
		// 签名
		String sign = SignUtil.sign(this.appKey, this.appSecret, timestamp);

		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("action", "connect");
		parameterMap.put("appkey", this.appKey);
		parameterMap.put("timeStamp", timestamp);
		parameterMap.put("sign", sign);
		Map<String, Object> reponse = httpClient.post(currentHost, parameterMap, false);
		String resultString = StringUtil.toStringOrNull(reponse.get("result"));
		// Returns true only for a result of exactly "success"; a missing result gives false.
		return resultString != null && "success".equals(resultString);
	}

	/**
	 * 生成发送消息API结构体
	 */
	Map<String, Object> buildPushParams(DefaultPushMessage message, PushTarget recipient, String requestId) {
		// Builds a pushMessageToSingleAction request. The payload and its client data must be
		// non-null, or this throws NullPointerException. Client data is sent as Base64 of its
		// protobuf bytes, and type is always 2.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("action", "pushMessageToSingleAction");
		data.put("appkey", this.appKey);
		// Omitted when null; pushMessageToSingleWithId always passes a non-null id.
		if (requestId != null)
			data.put("requestId", requestId);
		data.put("clientData", Base64Util.encode(message.getPayload().getClientData().toByteArray()));
		data.put("transmissionContent", message.getPayload().getTransmissionContent());
		data.put("isOffline", message.isOffline());
		data.put("offlineExpireTime", message.getExpireTime());
		data.put("appId", recipient.getAppId());
		data.put("clientId", recipient.getClientId());
		data.put("alias", recipient.getAlias());
		data.put("type", 2);
		data.put("pushType", message.getPayload().getPushType());
		data.put("pushNetWorkType", message.getNetworkType());
		return data;
	}

	protected Map<String, Object> post(String host, Map<String, Object> data) {
		return this.postWithRetry(host, data, false);
	}

	protected Map<String, Object> postWithRetry(String host, Map<String, Object> data, boolean retry) {
		// Writes into the caller's map, so a resend carries the same version.
		data.put("version", SdkProperties.getVersion());
		Map<String, Object> reponse = httpClient.post(host, data, retry);
		if (reponse != null) {
			// 检验签名
			if ("sign_error".equals(reponse.get("result"))) {
				try {
					if (connect() == true) {
						reponse = httpClient.post(host, data, retry);
					}
				} catch (IOException e) {
					throw new RuntimeException("连接异常", e);
				}
				// 返回域名
			} else if ("domain_error".equals(reponse.get("result"))) {
				// The server's osList replaces the cached hosts; a missing or empty list makes
				// resolveHost fall back to the cache or a fetch. currentHost is updated too, so
				// later sends also go to the new host.
				String newHost = resolveHost((List) reponse.get("osList"));
				reponse = httpClient.post(newHost, data, retry);
			}
		}
		return reponse;
	}

	/**
	 * 根据单个发送API接口发送消息
	 */
	public MessageExtras pushMessageToSingle(DefaultPushMessage message, PushTarget recipient) {
		return this.pushMessageToSingleWithId(message, recipient, null);
	}

	public MessageExtras pushMessageToSingleWithId(DefaultPushMessage message, PushTarget recipient, String requestId) {

		// Null or blank ids become a random UUID, so every push carries a requestId that a
		// RequestException can report.
		if (requestId == null || "".equals(requestId.trim())) {
			requestId = UUID.randomUUID().toString();
		}
		MessageExtrasImpl useMessage = new MessageExtrasImpl();
		
		// 构造参数
		Map<String, Object> data = buildPushParams(message, recipient, requestId);
		// The raw response map becomes the extras; HTTP failures surface as RequestException.
		Map<String, Object> tempData = this.post(currentHost, data);
		useMessage.setExtras(tempData);
		return useMessage;
	}
}
