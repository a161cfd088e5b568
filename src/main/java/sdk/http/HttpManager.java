/*
 * Sends HTTP(S) requests through HttpURLConnection for two uses: HEAD reachability probes and
 * POSTs of byte bodies, with postJson layered on post. Every request goes through openConnection,
 * which routes through the configured proxy and, for https URLs, installs a new SSL socket
 * factory. isReachable and post each retry up to maxTryTime attempts and rethrow the last failure.
 * postJson serializes a map with Jackson, optionally gzips it, and parses the reply back into a
 * map.
 */
package sdk.http;

import app.push.client.ProxySettings;
import app.push.client.PushHttpClient;
import app.push.util.GzipUtil;
import sdk.host.SdkProperties;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 提供 http(s) 客户端的相关处理
 */
public class HttpManager {
	private static ObjectMapper mapper = new ObjectMapper();

	/**
	 * Read once when the class loads.
	 */
	private static boolean debug = SdkProperties.isLogEnabled();

	private ProxySettings proxyConfig;

	/**
	 * The constructor always overwrites this value.
	 */
	private int maxTryTime = 3;
	private Logger logger = Logger.getLogger(PushHttpClient.class.getName());

	private int soTimeout;
	private int connectTimeout;

	/**
	 * 设置http超时时间，最大尝试次数
	 */
	public HttpManager(int connectTimeout, int soTimeout, int maxTryTime) {
		// All three values must be positive; the timeouts are milliseconds passed to
		// setConnectTimeout and setReadTimeout.
		if (connectTimeout <= 0) {
			throw new IllegalArgumentException("httpConnectTimeOut must be greater than 0.");
		}
		if (soTimeout <= 0) {
			throw new IllegalArgumentException("httpSoTimeOut must be greater than 0.");
		}
		if (maxTryTime <= 0) {
			throw new IllegalArgumentException("maxHttpTryTime must be greater than 1.");
		}
		this.soTimeout = soTimeout;
		this.connectTimeout = connectTimeout;
		this.maxTryTime = maxTryTime;
	}

	private static byte[] sendRequest(HttpURLConnection conn, byte[] jsonBytes) throws IOException {
		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedOutputStream = new BufferedOutputStream(conn.getOutputStream());
			bufferedOutputStream.write(jsonBytes);
			bufferedOutputStream.flush();
		} finally {
			// Closed even when the write throws, so the stream is not left open.
			if (bufferedOutputStream != null) {
				bufferedOutputStream.close();
			}
		}
		int rc = conn.getResponseCode();
		if (rc != HttpURLConnection.HTTP_OK) {
			// HttpRetryException is an IOException, so post counts a non-200 reply as a failed
			// attempt and retries.
			throw new HttpRetryException("Http Response Error.", rc);
		}

		InputStream in1 = conn.getInputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads the whole reply into memory in 4096-byte chunks.
			while ((len = in1.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return baos.toByteArray();
		} finally {
			if (in1 != null) {
				in1.close();
			}
		}
	}

	private HttpURLConnection openConnection(String urlStr) throws MalformedURLException, IOException {
		if (!(urlStr.toLowerCase().startsWith("http://") || urlStr.toLowerCase().startsWith("https://"))) {
			throw new IllegalArgumentException("url(" + urlStr + ") must start with \"http://\" or \"https://\"");
		}

		HttpURLConnection conn;
		URL url = new URL(urlStr);
		if (proxyConfig.isEnabled()) {
			conn = (HttpURLConnection) url.openConnection(proxyConfig.getProxy());
			// Authenticator.setDefault is process-wide, so it affects every connection in the JVM,
			// not just this one.
			Authenticator.setDefault(proxyConfig.getAuthenticator());
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}

		String protocol = url.getProtocol();
		if (protocol != null && protocol.equalsIgnoreCase("https")) {
			try {
				HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
				// A new SSL context is built for each https connection; the verifier below
				// delegates to the platform default.
				final SSLContext SSL_CONTEXT = PushHttpClient.createSslContext();
				httpsConn.setSSLSocketFactory(SSL_CONTEXT.getSocketFactory());
				httpsConn.setHostnameVerifier(new HostnameVerifier() {
					public boolean verify(String hostName, SSLSession sslSession) {
						return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
					}
				});
			} catch (Exception e) {
				if (debug) {
					logger.log(Level.WARNING, "init httpmanager error", e);
				}
				// Any SSL setup failure is rethrown as an unchecked RuntimeException.
				throw new RuntimeException("init httpmanager error", e);
			}
		}
		return conn;
	}

	/**
	 * 判断url是否可达 可达：200 不可达：超时、401、404等
	 */
	public boolean isReachable(String url) throws MalformedURLException, IOException, Exception {
		HttpURLConnection conn = openConnection(url);
		try {

			conn.setRequestMethod("HEAD");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/html;charset=UTF-8");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(soTimeout);

			// 重试
			int retryTime = 0;
			// Reuses the same connection object across attempts. With maxTryTime 3, failures on
			// attempts 1 and 2 are swallowed and the third is rethrown, so the method either
			// returns true or throws.
			while (retryTime < maxTryTime) {
				try {
					conn.connect();
					int rc = conn.getResponseCode();
					if (rc != HttpURLConnection.HTTP_OK) {
						throw new HttpRetryException("Response Code Error", rc, url);
					}

					return true;
				} catch (Exception e) {
					retryTime++;
					if (retryTime >= maxTryTime) {
						throw e;
					}
				}
			}

			// Reached only if maxTryTime were 0, which the constructor rejects.
			return false;
		} finally {
			conn.disconnect();
		}
	}

	public byte[] post(String url, byte[] bytes, boolean gzipRequest, boolean gzipResponse, String appId)
			throws ProtocolException, IOException, Exception {
		// Compresses before opening the connection, so bytes.length is the compressed size used
		// for Content-Length.
		if (gzipRequest) {
			bytes = GzipUtil.compressBytes(bytes);
		}
		HttpURLConnection conn = openPostConnection(url, bytes.length, gzipRequest, gzipResponse, appId);

		try {
			byte[] out = null;

			// 重试
			int retryTime = 0;
			// Only IOExceptions, including non-200 replies, count as attempts. Each retry sends
			// the same request again over a new connection. The last failure is rethrown once
			// maxTryTime is reached.
			while (retryTime < maxTryTime) {
				try {
					out = sendRequest(conn, bytes);
					break;
				} catch (IOException e) {
					retryTime++;
					if (retryTime >= maxTryTime) {
						throw e;
					}
					conn.disconnect();
					conn = openPostConnection(url, bytes.length, gzipRequest, gzipResponse, appId);
				}
			}

			// out is non-null here because the loop exits only by break after a successful
			// sendRequest or by rethrowing.
			if (gzipResponse) {
				out = GzipUtil.decompressBytes(out);
			}
			return out;
		} finally {
			// Disconnects whichever connection is current, including one reopened by a retry.
			conn.disconnect();
		}
	}

	private HttpURLConnection openPostConnection(String url, int length, boolean gzipRequest, boolean gzipResponse,
			String appId) throws IOException {
		HttpURLConnection conn = openConnection(url);
		conn.setRequestMethod("POST");

		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "text/html;charset=UTF-8");

		// Sends the Gt-Action header only when an appId is given; postJson passes the message's
		// action entry.
		if (appId != null) {
			conn.setRequestProperty("Gt-Action", appId);
		}

		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(soTimeout);

		if (gzipRequest) {
			conn.setRequestProperty("Content-Encoding", "gzip");
			// Content-Length is set explicitly only for gzipped bodies.
			conn.setRequestProperty("Content-Length", String.valueOf(length));
		}
		if (gzipResponse) {
			conn.setRequestProperty("Accept-Encoding", "gzip");
		}
		// Proxy credentials are sent as a request header on POSTs, in addition to any default
		// Authenticator set in openConnection.
		if (proxyConfig.hasCredentials()) {
			conn.setRequestProperty("Proxy-Authorization", proxyConfig.getProxyAuthHeader());
		}
		return conn;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> postJson(String url, Map<String, Object> message, boolean isGzip, boolean gzipResponse)
			throws JsonGenerationException, JsonMappingException, ProtocolException, IOException, Exception {
		// The message's action entry must be a String or absent, because it is cast for the
		// Gt-Action header.
		byte[] out = post(url, mapper.writeValueAsBytes(message), isGzip, gzipResponse, (String) message.get("action"));
		// Parses the reply as an untyped Map; malformed JSON makes Jackson throw.
		return mapper.readValue(out, Map.class);
	}

	/**
	 * openConnection and openPostConnection read these settings, so they must be set before any
	 * request.
	 */
	public void setProxyConfig(ProxySettings proxyConfig) {
		this.proxyConfig = proxyConfig;
	}
}
