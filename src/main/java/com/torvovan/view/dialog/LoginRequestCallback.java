/*
 * Handles the reply to the primary domain-config request for a login. On success it parses the
 * list of AreaDomainConfig and hands it, with the stored credentials, to the dialog's submitLogin.
 * On failure it retries once against the backup dispatch URL, and ConfigFetchCallback handles that
 * reply the same way. A failure of the backup request is left to ConfigFetchCallback's inherited
 * handling.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.widget.PopupWindow;

import app.net.ApiCallback;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.util.GsonHolder;

import com.google.gson.reflect.TypeToken;
import com.torvovan.mo.AreaDomainConfig;
import com.torvovan.mo.JsonData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class LoginRequestCallback extends ApiCallback {
    final DialogAccountLoginNew dialog;
    final String account;
    final String jobNumber;
    final String password;

    LoginRequestCallback(DialogAccountLoginNew dialog, Context context, PopupWindow loadingPopup, String account, String jobNumber, String password) {
        super(context, loadingPopup);
        this.dialog = dialog;
        this.account = account;
        this.jobNumber = jobNumber;
        this.password = password;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String jsonData, Throwable throwable) {
        // 主地址失败时改用备用地址获取域名配置
        String serviceUrl = ServiceUrls.getBackupDispatchConfigUrl(account.trim());
        // Passes the dialog's own context and loading popup, so the backup request drives the same
        // popup as the first one.
        HttpClient2.post(serviceUrl, null, new ConfigFetchCallback(LoginRequestCallback.this, dialog.context, dialog.loadingPopup));
    }

    @Override
    public void onSuccess(JsonData jsonData) throws JSONException {
        Type type = new TypeToken<List<AreaDomainConfig>>() {
        }.getType();
        ArrayList<AreaDomainConfig> areaDomainConfigs = GsonHolder.getGson().fromJson(jsonData.getJsonDataStr(), type);

        dialog.submitLogin(account, jobNumber, password, areaDomainConfigs);
    }
}
