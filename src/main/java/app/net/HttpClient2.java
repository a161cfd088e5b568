package app.net;

import android.text.TextUtils;

import app.common.util.SignatureUtil;
import app.log.Logger2;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torvovan.mo.AreaDomainUrl;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous HTTP calls to the cloud (loopj android-async-http). A JSONObject goes out as a JSON
 * body, RequestParams as a form. Calls with an AreaDomainUrl also send the account's device number
 * and a signature of the body, time stamp and access token. A missing URL (ServiceUrls returns
 * null when nobody is logged in) is reported to the handler as a failure with status 0. A null
 * handler is allowed; the reply is then only logged.
 */
public class HttpClient2 {

    private static final String JSON_TYPE = "application/json";
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        handler = orSilent(handler);
        if (isMissing(url, handler)) {
            return;
        }
        try {
            client.get(null, url, params, handler);
        } catch (IllegalArgumentException e) {
            fail(handler, e);
        }
    }

    public static void get(AreaDomainUrl url, RequestParams params, ResponseHandlerInterface handler) {
        handler = orSilent(handler);
        String completeUrl = url == null ? null : url.getCompleteUrl();
        if (isMissing(completeUrl, handler)) {
            return;
        }
        try {
            client.get(null, completeUrl, buildHeaders(url, ""), params, handler);
        } catch (IllegalArgumentException e) {
            fail(handler, e);
        }
    }

    public static void post(String url, JSONObject json, ResponseHandlerInterface handler) {
        send(url, null, json, handler);
    }

    public static void post(AreaDomainUrl url, JSONObject json, ResponseHandlerInterface handler) {
        postJson(url, json, handler);
    }

    public static void postJson(AreaDomainUrl url, JSONObject json, ResponseHandlerInterface handler) {
        send(url == null ? null : url.getCompleteUrl(), url, json, handler);
    }

    /**
     * POSTs params: a JSONObject as JSON, RequestParams as a form, or null for an empty body.
     */
    public static void request(String url, Object params, ResponseHandlerInterface handler) {
        handler = orSilent(handler);
        if (params instanceof RequestParams) {
            if (isMissing(url, handler)) {
                return;
            }
            try {
                client.post(url, (RequestParams) params, handler);
            } catch (IllegalArgumentException e) {
                fail(handler, e);
            }
        } else {
            send(url, null, (JSONObject) params, handler);
        }
    }

    public static void request(AreaDomainUrl url, JSONObject json, ResponseHandlerInterface handler) {
        postJson(url, json, handler);
    }

    private static void send(String url, AreaDomainUrl areaUrl, JSONObject json, ResponseHandlerInterface handler) {
        handler = orSilent(handler);
        if (isMissing(url, handler)) {
            return;
        }
        String body = json == null ? "" : json.toString();
        Header[] headers = areaUrl == null ? null : buildHeaders(areaUrl, body);
        try {
            StringEntity entity = json == null ? null : new StringEntity(body, "UTF-8");
            client.post(null, url, headers, entity, JSON_TYPE, handler);
        } catch (Exception e) {
            fail(handler, e);
        }
    }

    /**
     * A caller may pass no handler (fire and forget); the reply is then only logged.
     */
    private static ResponseHandlerInterface orSilent(ResponseHandlerInterface handler) {
        if (handler != null) {
            return handler;
        }
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger2.d("HttpClient2 reply:" + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger2.d("HttpClient2 failure " + statusCode + ":" + throwable);
            }
        };
    }

    private static Header[] buildHeaders(AreaDomainUrl url, String body) {
        List<Header> headers = new ArrayList<>();
        long requestTime = System.currentTimeMillis();
        headers.add(new BasicHeader("time-stamp", String.valueOf(requestTime)));
        if (!TextUtils.isEmpty(url.getDeviceNumber())) {
            headers.add(new BasicHeader("deviceNumber", url.getDeviceNumber()));
        }
        if (!TextUtils.isEmpty(url.getAccessToken())) {
            headers.add(new BasicHeader("data-token-signature", SignatureUtil.sign(body + requestTime + url.getAccessToken())));
        }
        return headers.toArray(new Header[0]);
    }

    private static boolean isMissing(String url, ResponseHandlerInterface handler) {
        if (TextUtils.isEmpty(url)) {
            fail(handler, new IllegalArgumentException("接口地址为空"));
            return true;
        }
        return false;
    }

    private static void fail(ResponseHandlerInterface handler, Throwable e) {
        Logger2.d("HttpClient2 request not sent: " + e.getMessage());
        handler.sendFailureMessage(0, null, null, e);
    }
}
