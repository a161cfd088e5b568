/*
 * Picks the best endpoint for each domain from its host list and keeps that choice current in the
 * background. The first getFastestHost call for a domain, or a call with a different list, races
 * HEAD probes through findFastestHost and caches the first host to answer. Later calls with an
 * equal list get the cached host. A daemon thread started at class load reruns refreshFastest
 * every inspect interval, re-times the registered hosts, overwrites the cached choices and
 * notifies each domain's listeners. Callers and that thread share the static maps hostLists,
 * fastestHosts and listeners.
 */
package sdk.host;

import app.push.client.ProxySettings;
import app.push.util.StackTraceUtil;
import sdk.http.HttpManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
* 选择最优的域名地址并定时进行选路检测
*/
public class HostSelector {
	private static final Logger logger = Logger.getLogger(HostSelector.class.getName());

	private static Map<String, List<String>> hostLists = new ConcurrentHashMap<String, List<String>>();
	private static Map<String, String> fastestHosts = new ConcurrentHashMap<String, String>();
	/**
	 * Uses one attempt per probe (maxTryTime 1), so a failing host is reported after a single
	 * timeout rather than after retries.
	 */
	private static final HttpManager httpManager = new HttpManager(SdkProperties.getHttpConnectTimeout(),
			SdkProperties.getHttpSoTimeout(), 1);
	
	private static ConcurrentHashMap<String, Set<HostListener>> listeners=new ConcurrentHashMap<String, Set<HostListener>>();

	/**
	 * Read once at class load, so later changes to the property have no effect.
	 */
	private static boolean logEnabled = SdkProperties.isFastestHostLogEnabled();

	static {
		Thread cycleTest = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						refreshFastest(); // 按检测间隔检查主机列表的延迟，找出最优
					} catch (Exception e) {
						if (logEnabled) {
							logger.log(Level.WARNING, "cycleTest Error", e);
						}
					} finally {
						try {
							Thread.sleep(SdkProperties.getInspectInterval());
						} catch (InterruptedException ignored) {
						}
					}
				}
			}
		}, "cycleTestThread");
		// A daemon thread, so the endless loop does not keep the JVM alive.
		cycleTest.setDaemon(true);
		cycleTest.start();
	}

	private static void refreshFastest() {
		Map<String,Long> latencys =new HashMap<String, Long>();
		for (String key : hostLists.keySet()) {
			// Starts at Long.MAX_VALUE and compares with <=, so on a tie the later host wins. If
			// every probe failed (all MAX_VALUE), the last host in the list is chosen.
			long isReachavleTime = Long.MAX_VALUE;
			String fastestHost = null;
			for (String host : hostLists.get(key)) {
				long time;
				// Latencies are cached only for this pass, so a host shared by several domains is
				// probed once per cycle.
				if(latencys.containsKey(host)){
					time=latencys.get(host);
				}else{
					time = measureLatency(host);
					latencys.put(host, time);
				}
				
				if (time <= isReachavleTime) {
					isReachavleTime = time;
					fastestHost = host;
				}
			}
			fastestHosts.put(key, fastestHost);
			Set<HostListener> set=listeners.get(key);
			if(set!=null){
				// Listeners are called on every pass, even when the chosen host has not changed.
				for(HostListener listener:set){
					listener.onFastestHost(fastestHost);
				}
			}
		}
	}

	/**
	 * 获取指定域名的最优地址
	 * @return 如果所有地址都不可达,则返回第一个
	 */
	public static String getFastestHost(String domain, List<String> hosts, HostListener listener) {
		if (hosts == null || hosts.size() == 0) {
			throw new IllegalArgumentException("Hosts cann't be null or size must greater than 0");
		}
		// The listener is registered before the cache check, so a caller served from the cache
		// still gets later refresh results.
		addListener(domain,listener);
		if (fastestHosts.containsKey(domain) && hosts.equals(hostLists.get(domain))) {
			return fastestHosts.get(domain);
		}

		String fastestHost = findFastestHost(hosts);
		hostLists.put(domain, hosts);
		fastestHosts.put(domain, fastestHost);
		return fastestHost;
	}

	/**
	 * 并发检测各地址，返回最先可达的地址；超时或全部不可达时返回第一个
	 */
	private static String findFastestHost(List<String> urls) {
		if (urls.isEmpty())
			throw new RuntimeException("can't get fastest host from empty list");
		if (urls.size() == 1)
			return urls.get(0);

		int size = urls.size();
		final Object lock = new Object();
		final AtomicInteger remaining = new AtomicInteger(size);
		final AtomicBoolean found = new AtomicBoolean(false);
		final StringBuffer fastest = new StringBuffer("");
		
		
		final Thread[] threads = new Thread[size];
		for (int i = 0; i < size; i++) {
			final String host = urls.get(i);
			if (host == null || "".equals(host)) {
				remaining.decrementAndGet();
				continue;
			}

			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						httpManager.isReachable(host);
						synchronized (lock) {
							// Only the first successful thread writes the result; later successes
							// only notify.
							if (found.compareAndSet(false, true)) {
								fastest.append(host);
							}
							lock.notifyAll();
						}
					} catch (Throwable e) {
						if (logEnabled){
							logger.log(Level.WARNING, "find faster host error: " + StackTraceUtil.stackTraceToString(e));
						}
					} finally {
						synchronized (lock) {
							// Wakes the waiting caller early once every started probe has ended
							// without success, instead of letting it sit out the full timeout.
							if (remaining.decrementAndGet() == 0 && !found.get()) {
								lock.notifyAll();
							}
						}
					}
				}
			}, "URL-Checker-" + i);
			thread.setDaemon(true);
			thread.setPriority(Thread.MAX_PRIORITY);
			threads[i] = thread;
		}

		for (int i = 0; i < size; i++) {
			if (threads[i] != null) {
				threads[i].start();
			}
		}

		// found is checked under the same lock the probe threads notify on, so a success that
		// lands before wait is not missed.
		synchronized (lock) {
			if (!found.get()) {
				try {
					lock.wait(2 * 60000); // 超时2分钟
				} catch (InterruptedException ignored) {
				}
			}
		}

		// On timeout or with no success, falls back to the first URL; probe threads still running
		// are left to finish on their own.
		if (fastest.length() == 0)
			fastest.append(urls.get(0));
		if (logEnabled){
			logger.log(Level.INFO, "find faster host : " + fastest.toString());
		}
		
		return fastest.toString();
	}

	/**
	 * Measures the wall-clock time of one HEAD probe. A failure returns Long.MAX_VALUE, which
	 * ranks that host behind any host that answered.
	 */
	private static long measureLatency(String host) {
		long start;
		long end;
		try {
			start = System.currentTimeMillis();
			httpManager.isReachable(host);
			end = System.currentTimeMillis();
		} catch (Throwable e) {
			if (logEnabled){
				logger.log(Level.WARNING, "cycle find faster host error: " + StackTraceUtil.stackTraceToString(e));
			}
			return Long.MAX_VALUE;
		}
		return end - start;
	}
	
	private static synchronized void addListener(String domain,HostListener listener){
		Set<HostListener> set=listeners.get(domain);
		if(set==null){
			set=new HashSet<HostListener>();
			// If another set was stored first, putIfAbsent keeps it, and the set actually in the
			// map is used instead.
			if(listeners.putIfAbsent(domain, set)!=null){
				set=listeners.get(domain);
			}
		}
		set.add(listener);
	}
	
	/**
	 * openConnection reads these settings on every probe, so they need to be set before the first
	 * probe runs.
	 */
	public static void setProxyConfig(ProxySettings proxyConfig) {
		httpManager.setProxyConfig(proxyConfig);
	}
}
