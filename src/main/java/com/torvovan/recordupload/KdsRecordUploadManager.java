/*
 * Uploads the zip built by KdsRecordUploadUtils.prepareDbXmlZip to a server URL through a session
 * of POST requests that differ by the uploadaction header: init opens a session, start declares
 * the size and block count, upload sends each block with its index, end closes it, and error
 * reports a failure. upload hands the work to KdsRecordUploadThreadManager, which runs doUpload on
 * a background thread, or doUploadIgnore when another upload holds the lock. Every request goes
 * through request, which retries innerRequest within a time budget. Each step after init carries
 * the session id from the init reply.
 */
package com.torvovan.recordupload;

import android.text.TextUtils;

import app.util.DeviceInfo2;
import app.util.GsonHolder;

import com.torvovan.manager.KitchenSettings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * KDS 数据库和 XML 记录上传。
 */
public class KdsRecordUploadManager {

    /**
     * Every request carries uploadversion "1"; session and action are added only when non-empty,
     * and block only on upload requests.
     */
    private static final String HEADER_VERSION = "uploadversion";
    private static final String HEADER_SESSION = "uploadsession";
    private static final String HEADER_ACTION = "uploadaction";
    private static final String HEADER_BLOCK = "uploadblock";

    private static final String ACT_INIT = "init";
    private static final String ACT_START = "start";
    private static final String ACT_UPLOAD = "upload";
    private static final String ACT_END = "end";
    private static final String ACT_ERROR = "error";

    /**
     * 1024 * 512 = 524288 bytes per block.
     */
    private static final int BLOCK_SIZE = 1024 * 512;

    private KdsRecordUploadManager() {
    }

    /**
     * Returns a new mutable map on each call, so uploadBlocks can add the block header without
     * affecting other requests.
     */
    private static HashMap<String, String> createRequestHeader(String sessionId, String action) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(HEADER_VERSION, "1");
        if (!TextUtils.isEmpty(sessionId)) {
            map.put(HEADER_SESSION, sessionId);
        }
        if (!TextUtils.isEmpty(action)) {
            map.put(HEADER_ACTION, action);
        }

        return map;
    }

    /**
     * Runs the steps init, zip, start, blocks, end in that order. A failure after init triggers an
     * error report on that session, while an init failure is only logged because no session exists
     * yet.
     */
    private static void doUpload(RecordUploadSync sync) {
        if (sync == null) {
            return;
        }

        String url = sync.getUrl();
        String key = sync.getKey();

        String recordDirPath = KdsRecordUploadUtils.getRecordPath(key);
        // This default path lets the finally block still delete a zip when init fails or
        // prepareDbXmlZip throws before reassigning it.
        String path = recordDirPath + ".zip";
        String sessionId = "";
        try {
            // Init gets a budget of 0 seconds, so it is tried once. An exception here skips the
            // inner catch and lands in the outer one without any error report.
            UploadResponse<InitUploadRecordResponse.Result> initResp = requestInit(url, key);
            if (initResp != null && initResp.isSuccess() && initResp.getResult() != null) {
                sessionId = initResp.getResult().getSessionId();

                // 所有步骤都完成后不再上报 error
                boolean uploaded = false;
                try {
                    path = KdsRecordUploadUtils.prepareDbXmlZip(key);
                    File file = new File(path);
                    if (!file.exists()) {
                        throw new RuntimeException("zip 文件不存在：" + path);
                    }

                    startUpload(url, sessionId, file);
                    uploadBlocks(url, sessionId, file);
                    endUpload(url, sessionId);
                    uploaded = true;

                    KdsRecordUploadUtils.logInfo("上传完成，key=" + key);
                } catch (Exception e) {
                    KdsRecordUploadUtils.logInfo("上传异常：" + e.getMessage());
                    if (!uploaded) {
                        requestErrorQuietly(url, sessionId, KdsRecordUploadUtils.getFullErrorMessage(e));
                    }
                }
            } else {
                KdsRecordUploadUtils.logInfo("init 失败：" + (initResp == null ? "无返回" : initResp.getMessage()));
            }
        } catch (Exception e) {
            KdsRecordUploadUtils.logInfo("RecordUpload 请求异常：" + e.getMessage());
        } finally {
            // The cleanup runs on success and on failure alike, so the local record directory and
            // zip never survive an upload attempt.
            KdsRecordUploadUtils.deleteDir(new File(recordDirPath));
            new File(path).delete();
        }
    }

    /**
     * Runs instead of doUpload while another upload holds the lock. It opens its own session only
     * to report an error on it, so the server gets a reply for the refused notice. An init failure
     * ends the call silently.
     */
    private static void doUploadIgnore(RecordUploadSync sync, String content) {
        KdsRecordUploadUtils.logInfo("已有上传任务正在执行，忽略新通知：" + content);
        if (sync == null) {
            return;
        }

        try {
            UploadResponse<InitUploadRecordResponse.Result> initResp = requestInit(sync.getUrl(), sync.getKey());
            if (initResp == null || !initResp.isSuccess() || initResp.getResult() == null) {
                return;
            }

            requestErrorQuietly(sync.getUrl(), initResp.getResult().getSessionId(), "已有上传任务正在执行");
        } catch (Exception e) {
            KdsRecordUploadUtils.logInfo("重复任务上报 error 失败：" + e.getMessage());
        }
    }

    /**
     * A null body is sent as the JSON text "null". Because clazz is null, only the HTTP status
     * decides success.
     */
    private static void endUpload(String url, String sessionId) throws Exception {
        request(url, createRequestHeader(sessionId, ACT_END), null, null, 60);
    }

    /**
     * Makes one POST attempt with 30-second connect and read timeouts. A byte[] body is sent raw
     * as octet-stream; any other body, null included, is sent as Gson JSON. A non-2xx status
     * throws with the error body text, and a null clazz returns null without parsing.
     */
    private static <T> T innerRequest(String url, HashMap<String, String> headers, Object body, Class<T> clazz)
            throws Exception {
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            verifyCertificatesIfHttps(connection);

            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            byte[] bodyBytes;
            if (body instanceof byte[]) {
                bodyBytes = (byte[]) body;
                connection.setRequestProperty("Content-Type", "application/octet-stream");
            } else {
                String bodyString = body == null ? "null" : GsonHolder.getGson().toJson(body);
                bodyBytes = bodyString.getBytes(Charset.forName("UTF-8"));
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            }

            // This must come before getOutputStream. It fixes Content-Length to the body size
            // instead of letting the connection buffer the whole body.
            connection.setFixedLengthStreamingMode(bodyBytes.length);
            outputStream = connection.getOutputStream();
            outputStream.write(bodyBytes);
            outputStream.flush();

            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                inputStream = connection.getInputStream();
            } else {
                // getErrorStream can return null; readString then yields "".
                inputStream = connection.getErrorStream();
            }

            String responseText = readString(inputStream);
            if (code < 200 || code >= 300) {
                throw new RuntimeException("HTTP " + code + "：" + responseText);
            }

            if (clazz == null) {
                return null;
            }

            // An empty response text makes Gson return null, which the callers report as "无返回".
            return GsonHolder.getGson().fromJson(responseText, clazz);
        } finally {
            KdsRecordUploadUtils.closeQuietly(inputStream);
            KdsRecordUploadUtils.closeQuietly(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the stream until read returns no more bytes and decodes everything read as UTF-8; a
     * null stream gives "".
     */
    private static String readString(InputStream inputStream) throws Exception {
        if (inputStream == null) {
            return "";
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4 * 1024];
        int len;
        while ((len = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, len);
        }

        return new String(outputStream.toByteArray(), Charset.forName("UTF-8"));
    }

    /**
     * Retries innerRequest until it succeeds or a failure comes after the budget has passed; a
     * budget of 0 or less rethrows the first failure. The delays are 3 s, 6 s and 9 s, then 10 s
     * each. For example, with 60 seconds, failures at about 0, 3, 9 and 18 s lead to further waits
     * until a failure after 60 s is rethrown. The deadline is checked only after a failure, so an
     * attempt that starts just before it can run past it.
     */
    private static <T> T request(String url, HashMap<String, String> headers, Object body, Class<T> clazz, int leftSeconds)
            throws Exception {
        long startTime = System.currentTimeMillis();
        int tryCount = 0;
        while (true) {
            try {
                return innerRequest(url, headers, body, clazz);
            } catch (Exception e) {
                // The 1000L multiplier keeps the product in long, so large budgets cannot overflow
                // int.
                if (leftSeconds <= 0 || System.currentTimeMillis() > startTime + leftSeconds * 1000L) {
                    throw e;
                }

                int delay = ++tryCount <= 3 ? tryCount * 3000 : 10 * 1000;
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag before rethrowing, so callers up the stack can
                    // still see the interrupt.
                    Thread.currentThread().interrupt();
                    throw ex;
                }
            }
        }
    }

    /**
     * Never throws. It sends {content} with a 60-second retry budget and logs any final failure.
     */
    private static void requestErrorQuietly(String url, String sessionId, String content) {
        try {
            ReportErrorRequest request = new ReportErrorRequest();
            request.setContent(content);
            request(url, createRequestHeader(sessionId, ACT_ERROR), request, null, 60);
        } catch (Exception e) {
            KdsRecordUploadUtils.logInfo("上报 error 失败：" + e.getMessage());
        }
    }

    /**
     * Passing a null session leaves out the uploadsession header, since init is what creates the
     * session.
     */
    private static InitUploadRecordResponse requestInit(String url, String key) throws Exception {
        String account = KitchenSettings.getLoginAccount();
        String deviceId = DeviceInfo2.getDeviceId();

        InitUploadRecordRequest request = new InitUploadRecordRequest();
        request.setKey(key);
        request.setAccount(account);
        request.setCashierNo(KitchenSettings.getClientNo());
        request.setClientType(4);
        request.setFileName(account + "_" + deviceId + ".zip");
        request.setVersionName(DeviceInfo2.getVersionName());
        request.setDeviceId(deviceId);

        return request(url, createRequestHeader(null, ACT_INIT), request, InitUploadRecordResponse.class, 0);
    }

    /**
     * blockCount is the ceiling of totalSize / BLOCK_SIZE, with at least 1. For example, 1,200,000
     * bytes gives 2 full blocks (1,048,576 bytes) and a remainder of 151,424, so the count is 3.
     */
    private static void startUpload(String url, String sessionId, File file) throws Exception {
        int totalSize = (int) file.length();
        int blockCount = totalSize / BLOCK_SIZE;
        if ((totalSize % BLOCK_SIZE > 0) || blockCount == 0) {
            blockCount += 1;
        }

        StartRecordUploadRequest request = new StartRecordUploadRequest();
        request.setFileName(KitchenSettings.getLoginAccount() + "_" + DeviceInfo2.getDeviceId() + ".zip");
        request.setFileTotalSize(totalSize);
        request.setFileBlockSize(BLOCK_SIZE);
        request.setFileBlockCount(blockCount);

        UploadResponse<?> response = request(url, createRequestHeader(sessionId, ACT_START), request,
                UploadObjectResponse.class, 30);
        // A null reply, for example an empty response body, is treated as a failure, the same as
        // isSuccess returning false.
        if (response == null || !response.isSuccess()) {
            throw new RuntimeException("start 失败：" + (response == null ? "无返回" : response.getMessage()));
        }
    }

    /**
     * Installs an SSLContext whose trust manager passes every check to the platform default trust
     * manager, plus a hostname verifier that passes to the default verifier. Any exception during
     * setup is only logged, and the connection keeps its existing settings.
     */
    private static void verifyCertificatesIfHttps(HttpURLConnection connection) {
        if (!(connection instanceof HttpsURLConnection)) {
            return;
        }

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // The first manager is assumed to be X509; a ClassCastException here is caught and
            // logged by the catch below.
            final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
            }};

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());

            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            httpsConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            KdsRecordUploadUtils.logInfo("RecordUpload 设置 HTTPS 证书兼容失败：" + e.getMessage());
        }
    }

    /**
     * Returns at once; the work runs on a new thread. content is used only in the log and error
     * text when the upload is refused.
     */
    public static void upload(final RecordUploadSync sync, final String content) {
        KdsRecordUploadThreadManager.run(new Runnable() {
            @Override
            public void run() {
                doUpload(sync);
            }
        }, new Runnable() {
            @Override
            public void run() {
                doUploadIgnore(sync, content);
            }
        });
    }

    /**
     * Sends the file in order as blocks numbered from 0 in the uploadblock header. Each block gets
     * a 600-second retry budget, and the first block that fails stops the whole upload by
     * throwing.
     */
    private static void uploadBlocks(String url, String sessionId, File file) throws Exception {
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);

            byte[] buffer = new byte[BLOCK_SIZE];
            int index = 0;
            int len = bufferedInputStream.read(buffer);
            while (len >= 0) {
                // Copying into an array sized to len makes the request body exactly the bytes
                // read, so a shorter final block does not carry stale buffer data.
                byte[] data = new byte[len];
                if (len > 0) {
                    System.arraycopy(buffer, 0, data, 0, len);
                }

                HashMap<String, String> headers = createRequestHeader(sessionId, ACT_UPLOAD);
                headers.put(HEADER_BLOCK, Integer.toString(index));

                UploadResponse<?> response = request(url, headers, data, UploadObjectResponse.class, 600);
                if (response == null || !response.isSuccess()) {
                    throw new RuntimeException("upload 第 " + index + " 块失败：" + (response == null ? "无返回" : response.getMessage()));
                }

                KdsRecordUploadUtils.logInfo("上传数据块成功：" + index);
                index++;

                if (len == 0) {
                    break;
                }
                len = bufferedInputStream.read(buffer);
            }
        } finally {
            KdsRecordUploadUtils.closeQuietly(bufferedInputStream);
            KdsRecordUploadUtils.closeQuietly(fileInputStream);
        }
    }
}
