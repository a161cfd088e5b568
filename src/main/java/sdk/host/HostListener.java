/*
 * Callback that receives the host picked for a domain on each refresh pass.
 */
package sdk.host;

public interface HostListener
{
	public void onFastestHost(String fastestHost);
}
