package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.PopupWindow;

import app.common.ToastUtil;
import app.log.Logger2;

import com.loopj.android.http.TextHttpResponseHandler;
import com.torvovan.R;
import com.torvovan.mo.JsonData;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Reply handler for the cloud API. The body is parsed into JsonData: "status":"success" goes to
 * onSuccess, any other status to onFailure(JsonData) (then onFail with the server's message), a
 * body that is not JSON to onResponseError. Without a reply (status 0) onNetworkError is called,
 * for an HTTP error status onHttpError. The loading popup, if given, is dismissed when the reply
 * arrives, before any of these run.
 */
public abstract class ApiCallback extends TextHttpResponseHandler {

    private Context context;
    private PopupWindow loadingPopup;

    public ApiCallback(Context context) {
        this(context, null);
    }

    public ApiCallback(Context context, PopupWindow loadingPopup) {
        this.context = context;
        this.loadingPopup = loadingPopup;
    }

    public abstract void onSuccess(JsonData jsonData) throws JSONException;

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        dismissLoading();
        JsonData jsonData = new JsonData(responseString);
        if (jsonData.getJsonData() == null) {
            onResponseError(responseString);
            return;
        }
        try {
            if (jsonData.getStatus() == JsonData.STATUS_OK) {
                onSuccess(jsonData);
            } else {
                onFailure(jsonData);
            }
        } catch (JSONException e) {
            Logger2.printException(e);
            onResponseError(responseString);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        dismissLoading();
        if (statusCode == 0) {
            onNetworkError(responseString, throwable);
        } else {
            onHttpError(statusCode, headers, responseString, throwable);
        }
    }

    public void onFailure(JsonData jsonData) throws JSONException {
        onFail(jsonData.getMsg());
    }

    public void onFail(String msg) {
        Logger2.d("api fail:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(context, msg);
        }
    }

    public void onResponseError(String bodyStr) {
        Logger2.d("api response error:" + bodyStr);
        ToastUtil.show(context, R.string.server_response_error_str);
    }

    public void onNetworkError(String res, Throwable e) {
        Logger2.d("api net error:" + res);
        Logger2.d(e);
        ToastUtil.show(context, R.string.net_error_str);
    }

    public void onHttpError(int statusCode, Header[] headers, String res, Throwable e) {
        Logger2.d("api http error " + statusCode + ":" + e);
        onResponseError(res);
    }

    private void dismissLoading() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }
}
