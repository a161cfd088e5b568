package sdk.host;

public class ProtocolChecker {
	/**
	 * Returns false only on a clear scheme mismatch. URLs with no scheme pass.
	 */
	public static Boolean checkProtocol(String domain,Boolean isHttps){
		if((domain.toLowerCase().startsWith("http://") && isHttps)||(domain.toLowerCase().startsWith("https://") && !isHttps))
			return Boolean.FALSE;
		else
			return Boolean.TRUE;
	}
}
