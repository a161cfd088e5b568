/*
 * Handles the reply from the backup domain-config request. It parses a list of AreaDomainConfig
 * from the JSON data string and passes it to the dialog's submitLogin, together with the account,
 * job number and password held by the originating LoginRequestCallback.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.widget.PopupWindow;

import app.net.ApiCallback;
import app.util.GsonHolder;

import com.torvovan.mo.AreaDomainConfig;
import com.torvovan.mo.JsonData;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

class ConfigFetchCallback extends ApiCallback {
    final LoginRequestCallback loginCallback;

    ConfigFetchCallback(LoginRequestCallback loginCallback, Context context, PopupWindow loadingPopup) {
        super(context, loadingPopup);
        this.loginCallback = loginCallback;
    }

    @Override
    public void onSuccess(JsonData jsonData) throws JSONException {
        Type type = new AreaDomainConfigListToken(this).getType();
        // A null or empty list makes submitLogin do nothing.
        ArrayList<AreaDomainConfig> configs = GsonHolder.getGson().fromJson(jsonData.getJsonDataStr(), type);

        loginCallback.dialog.submitLogin(loginCallback.account, loginCallback.jobNumber, loginCallback.password, configs);
    }
}
