/*
 * Wraps the SDK's HttpManager for JSON POSTs, using timeouts and a try count from SdkProperties.
 * Any failure becomes a RequestException that carries the request id. It also builds an SSLContext
 * whose trust manager delegates to the platform's default trust store, and passes proxy settings
 * to the underlying manager.
 */
package app.push.client;

import app.push.error.RequestException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import sdk.host.SdkProperties;
import sdk.http.HttpManager;

public class PushHttpClient {

	private HttpManager client;
	
	public PushHttpClient(){
		initHttpClient(SdkProperties.getHttpConnectTimeout(),SdkProperties.getHttpSoTimeout(),SdkProperties.getHttpTryCount());
	}
	
	/**
	 * 使用系统默认信任库校验证书
	 */
	static class SystemTrustManager implements TrustManager, X509TrustManager { 
		/**
		 * The first trust manager from the default factory, cast to X509TrustManager; all three
		 * methods forward to it.
		 */
		private final X509TrustManager delegate;

		SystemTrustManager() throws Exception {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trust anchors.
			factory.init((KeyStore) null);
			delegate = (X509TrustManager) factory.getTrustManagers()[0];
		}

		@Override 
		public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException { 
			delegate.checkServerTrusted(certs, authType);
		} 

		@Override 
		public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException { 
			delegate.checkClientTrusted(certs, authType);
		} 

		@Override 
		public X509Certificate[] getAcceptedIssuers() { 
			return delegate.getAcceptedIssuers(); 
		} 

	}
	
	public static SSLContext createSslContext() throws Exception {
	        TrustManager[] trustManagers = { new SystemTrustManager() };
	        // Only trust is customized: null key managers mean no client certificate, and a null
	        // SecureRandom uses the default source.
	        SSLContext sslContext = SSLContext.getInstance("SSL");
	        sslContext.init(null, trustManagers, null);
	        return sslContext;
	}
	
	private void initHttpClient(int httpConnectTimeout,int httpSoTimeout,int httpTryCount){
		client = new HttpManager(httpConnectTimeout,httpSoTimeout,httpTryCount);		
	}
	
	public Map<String,Object> post(String postUrl, Map<String, Object> postData,boolean retry) {	
		try {
			// The retry flag is passed as both of HttpManager's boolean arguments.
			return client.postJson(postUrl, postData, retry,retry);
		} catch (Exception e) {
			// Any exception, runtime ones included, is wrapped. requestId is null for requests
			// without one, such as connect and host fetches.
			throw new RequestException((String)postData.get("requestId"), "httpPost:[" + postUrl + "] [" + postData + " ] [ " + null + "]:",e);
		}
	}
	
	public void setProxy(ProxySettings proxySettings) {
		// The constructor always creates client, so this works on any instance.
		client.setProxyConfig(proxySettings);
	}
}
