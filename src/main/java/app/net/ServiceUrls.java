/*
 * Produces the server addresses the app calls, in two ways. Fixed base addresses are static fields
 * passed through cloudHost when the class loads, and applyDomainConfigs can replace apiBase and
 * storeBase in memory. Per-account addresses come from rows that saveDomainConfigs writes to
 * AreaDomainUrlDao; buildAreaUrl later joins such a row with a path and adds the account's tokens
 * saved by saveToken. clearLoginWithReason removes both stores for an account and stops the socket
 * sync.
 */
package app.net;

import android.text.TextUtils;

import app.database.AreaDomainUrlDao;
import app.database.ValririoTokenDao;
import app.kitchen.adapter.KdsLogKt;
import app.log.Logger2;
import app.util.ListUtil;

import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.AreaDomainConfig;
import com.torvovan.mo.AreaDomainUrl;
import com.torvovan.mo.ValririoToken;
import com.torvovan.sync.SocketSyncManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ServiceUrls {
    /**
     * Static fields are set in textual order when the class loads, so cloud.host must be set
     * before ServiceUrls is first used; a later change does not move these three bases.
     */
    public static String dispatchBase = cloudHost("https://dispatch.kds-cloud.example/");
    public static String apiBase = cloudHost("https://service.kds-cloud.example/valririo-api/api/");

    public static String cloudBase;
    public static String wsBase;

    public static String storeBase = cloudHost("http://storeapi.kds-cloud.example/");

    static {
        apiBase.replace("valririo-api/api", "valririo-api2");
    }

    /**
     * The one setting for the cloud's fixed hosts: the system property "cloud.host" (for example
     * http://127.0.0.1:9600) takes the place of the scheme, host and port of each fixed address;
     * unset, the address stays as written.
     */
    public static String cloudHost(String url) {
        String host = System.getProperty("cloud.host");
        return TextUtils.isEmpty(host) ? url : url.replaceFirst("^[a-z]+://[^/]+", host);
    }

    public static AreaDomainUrl getApi2Url(String path) {
        return buildAreaUrl(path, "valririo-api2");
    }

    public static AreaDomainUrl getApiUrl(String path) {
        return buildAreaUrl(path, "valririo-api");
    }

    public static AreaDomainUrl buildAreaUrl(String path, String urlType) {
        String account = KitchenSettings.getLoginAccount();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(path))
            return null;

        AreaDomainUrl areaUrl = AreaDomainUrlDao.getInstance().getByAccountAndPath(account, urlType);
        if (areaUrl == null)
            return null;

        areaUrl.setCompleteUrl(areaUrl.getUrl() + path);

        ValririoToken token = ValririoTokenDao.getInstance().findByAccount(account);
        if (token != null) {
            areaUrl.setDeviceNumber(token.getDeviceNumber());
            areaUrl.setAccessToken(token.getAccessToken());
            areaUrl.setRefreshToken(token.getRefreshToken());
        }

        return areaUrl;
    }

    public static AreaDomainUrl getImageUrl(String path) {
        return buildAreaUrl(path, "storeimage");
    }


    public static String getDispatchConfigUrl(String account) {
        // Built on dispatchBase, so the cloud.host override applies; the account goes into the
        // query as given.
        return dispatchBase + "kds-dispatch/dispatch/queryAreaDomainConfig.do?account=" + account;
    }

    public static String getBackupDispatchConfigUrl(String account) {
        return cloudHost("https://dispatch2.kds-cloud.example/") + "kds-dispatch/dispatch/queryAreaDomainConfig.do?account=" + account;
    }


    public static AreaDomainUrl getVoiceUrl(String account) {
        // A fixed address that is not looked up per account; only completeUrl is set, so no token
        // fields go with it.
        AreaDomainUrl urlObj = new AreaDomainUrl();
        urlObj.setCompleteUrl(cloudHost("https://speechsynthesis1.kds-cloud.example/speechsynthesis/voice/getForKds"));
        return urlObj;
    }

    public static AreaDomainUrl getStoreApiUrl(String path) {
        return buildAreaUrl(path, "storeapi");
    }

    public static String getStoreUrl(String path) {
        // Unlike getStoreApiUrl this needs no login: it joins storeBase, which applyDomainConfigs
        // may have replaced, with the path; a null path gives null.
        return path != null ? storeBase + path : null;
    }

    public static AreaDomainUrl getZdwlUrl(String path) {
        return buildAreaUrl(path, "zdwlapi");
    }

    /**
     * 应用网络配置
     */
    public static void applyDomainConfigs(List<AreaDomainConfig> areas) {
        if (!ListUtil.isNotEmpty(areas))
            return;

        try {
            for (AreaDomainConfig area : areas) {
                // The valririo-api2 exclusion is needed because "valririo-api2" also contains
                // "valririo-api".
                if (area.getContextpath().contains("valririo-api") && !area.getContextpath().contains("valririo-api2")) {
                    // For example, "/valririo-api/" becomes "/valririo-api/api/", which matches the
                    // default apiBase layout.
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), area.getContextpath().replace("/valririo-api/", "/valririo-api/api/"));
                    apiBase = url.toString();
                } else if (area.getContextpath().contains("storeapi")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), "/");
                    storeBase = url.toString();
                } else if (area.getContextpath().contains("valririo-api2")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), area.getContextpath());
                    String apiBase2 = url.toString();
                } else if (area.getContextpath().contains("storeimage")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), "/");
                    String imageUrl = url.toString();
                }
            }
        } catch (MalformedURLException e) {
            Logger2.printException(e);
        }
    }

    public static void clearLogin(String account) {
        clearLoginWithReason(account, "未指定原因");
    }

    public static void clearLoginWithReason(String account, String reason) {
        // The log line is skipped for an empty account, but the deletes and the logout below still
        // run.
        if (!TextUtils.isEmpty(account)) {
            KdsLogKt.logText("清空登录账号：account=" + account + ", reason=" + reason);
        }

        AreaDomainUrlDao.getInstance().deleteByAccount(account);
        ValririoTokenDao.getInstance().deleteByAccount(account);

        KitchenSettings.setLoginAccount("");

        // 断开连接
        SocketSyncManager.getInstance().stop();
    }

    /**
     * Turns each config into an AreaDomainUrl stored under the urlType that buildAreaUrl looks up.
     * The first matching branch wins, and an entry that matches none is skipped.
     */
    public static void saveDomainConfigs(String account, List<AreaDomainConfig> areas) {
        if (!ListUtil.isNotEmpty(areas))
            return;

        List<AreaDomainUrl> areaArray = new ArrayList<>();
        try {
            for (AreaDomainConfig area : areas) {
                if (area.getContextpath().contains("valririo-api") && !area.getContextpath().contains("valririo-api2")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), area.getContextpath().replace("/valririo-api/", "/valririo-api/api/"));
                    areaArray.add(new AreaDomainUrl(account, "valririo-api", url.toString()));
                } else if (area.getContextpath().contains("storeapi")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), "/");
                    areaArray.add(new AreaDomainUrl(account, "storeapi", url.toString()));
                } else if (area.getContextpath().contains("valririo-api2")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), area.getContextpath());
                    areaArray.add(new AreaDomainUrl(account, "valririo-api2", url.toString()));
                } else if (area.getContextpath().contains("storeimage")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), "/");
                    areaArray.add(new AreaDomainUrl(account, "storeimage", url.toString()));
                } else if (area.getContextpath().contains("notifyBase")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), "/");
                    areaArray.add(new AreaDomainUrl(account, "notifyBase", url.toString()));
                } else if (area.getContextpath().contains("wsBase")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), "/");
                    areaArray.add(new AreaDomainUrl(account, "wsBase", url.toString()));
                } else if (area.getContextpath().contains("cloud-erp")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), "");
                    areaArray.add(new AreaDomainUrl(account, "cloud-erp", url.toString()));
                } else if (area.getContextpath().contains("zdwlapi")) {
                    URL url = new URL(area.getProtocol(), area.getDomain(), area.getPort(), "");
                    areaArray.add(new AreaDomainUrl(account, "zdwlapi", url.toString()));
                }
            }
        } catch (MalformedURLException e) {
            Logger2.printException(e);
        }

        // Rows are replaced only if at least one entry was recognised, so a list with none keeps
        // the old rows; otherwise the account's old rows are deleted first, then the new set is
        // saved.
        if (ListUtil.isNotEmpty(areaArray)) {
            AreaDomainUrlDao uDb = AreaDomainUrlDao.getInstance();
            uDb.deleteByAccount(account);
            uDb.saveAll(areaArray);
        }
    }

    /**
     * Deleting by account first lets the new token take the place of the old one.
     */
    public static void saveToken(ValririoToken token) {
        ValririoTokenDao valririoTokenDb = ValririoTokenDao.getInstance();
        valririoTokenDb.deleteByAccount(token.getAccount());
        valririoTokenDb.insert(token);
    }
}
