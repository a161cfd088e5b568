/*
 * Login dialog that signs a device in either with an account and password or with an account, job
 * number and password. Submitting first posts to a dispatch URL built from the account to fetch
 * domain configs; LoginRequestCallback handles that reply and ConfigFetchCallback handles the
 * backup URL. submitLogin then saves the configs and posts the sign-in to the stored
 * "valririo-api" domain. When a token comes back it saves the token, records the account, restarts
 * socket sync and loads the call-number setting. The mode flag decides both which fields are
 * required and which body and path are sent.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ToastUtil;
import app.database.AreaDomainUrlDao;
import app.kitchen.adapter.KdsLogKt;
import app.net.ApiCallback;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.util.DateUtil;
import app.util.DeviceInfo2;
import app.util.GsonHolder;
import app.util.ListUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.mo.AreaDomainConfig;
import com.torvovan.mo.AreaDomainUrl;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.ValririoToken;
import com.torvovan.sync.SocketSyncManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogAccountLoginNew extends BaseDialog {
    @Bind(R.id.account_et)
    EditText accountEt; // 登录账号

    @Bind(R.id.password_et)
    EditText passwordEt; // 登录密码

    @Bind(R.id.commit_btn)
    Button commitBtn;

    @Bind(R.id.cancel_btn)
    Button cancelBtn;

    @Bind(R.id.title_tv)
    TextView titleTv;

    @Bind(R.id.job_number_et)
    EditText jobNumberEt;

    @Bind(R.id.job_number_ll)
    LinearLayout jobNumberLl;

    @Bind(R.id.account_job_number_tv)
    TextView accountJobNumberTv;

    /**
     * Starts false, so the dialog opens in account-only mode; toggleLoginMode flips the flag and
     * the layout together.
     */
    private boolean jobNumberMode = false; //false,账号登录模式 true,账号和工号登录模式
    /**
     * Read only in onCreate and in the cancel branch, so setExitMode must be called before the
     * dialog is first shown for the button label to change.
     */
    private boolean exitMode; //退出模式
    /**
     * Time in milliseconds of the last accepted commit click; it starts at 0, so the first click
     * always passes the two-second check.
     */
    private long lastClickTime;

    public DialogAccountLoginNew(Context context) {
        super(context, R.style.customerDialog);
    }

    public static DialogAccountLoginNew create(Context context) {
        DialogAccountLoginNew dialog = new DialogAccountLoginNew(context);

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_login);
        // Not cancelable, so the back key and outside taps don't close it; only the cancel button
        // or a successful login dismisses it.
        setCancelable(false);
        adjustWindowLayout(this);
        // Must follow setContentView, since the binder looks the views up in the inflated layout;
        // cancelBtn and commitBtn used below are null until then.
        ButterKnife.bind(this);

        if (exitMode) {
            cancelBtn.setText(context.getString(R.string.exit));
        }

        // Each focus gain loads and starts a fresh scale_zoom_in animation; losing focus does
        // nothing.
        commitBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_zoom_in);
                    commitBtn.startAnimation(anim);
                }
            }
        });

        cancelBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_zoom_in);
                    cancelBtn.startAnimation(anim);
                }
            }
        });
    }

    /**
     * The switch label always shows the name of the other mode, while the title shows the current
     * one. Text already typed into the fields is kept across switches.
     */
    private void toggleLoginMode() {
        jobNumberMode = !jobNumberMode;
        if (jobNumberMode) {
            jobNumberLl.setVisibility(View.VISIBLE);
            titleTv.setText(context.getString(R.string.account_and_job_number));
            accountJobNumberTv.setText(context.getString(R.string.account_login_hit));
            passwordEt.setHint(context.getString(R.string.input_job_number_password_hit));
        } else {
            jobNumberLl.setVisibility(View.GONE);
            titleTv.setText(context.getString(R.string.account_login_hit));
            accountJobNumberTv.setText(context.getString(R.string.account_and_job_number));
            passwordEt.setHint(context.getString(R.string.input_account_password_hit));
        }
    }

    /**
     * Shows the loading popup, then posts with no body to the dispatch-config URL for the trimmed
     * account. LoginRequestCallback carries the credentials on to submitLogin, or to the backup
     * URL on failure.
     */
    private void verifyAccount(final String account, final String jobNumber, final String password) {
        showLoading(context.getString(R.string.login_ing));

        String serviceUrl = ServiceUrls.getDispatchConfigUrl(account.trim());

        HttpClient2.post(serviceUrl, null, new LoginRequestCallback(DialogAccountLoginNew.this, context, loadingPopup, account, jobNumber, password));
    }

    /**
     * Saves the domain configs, then signs in against the saved "valririo-api" domain. Empty or null
     * configs mean nothing happens and no sign-in is sent.
     */
    public void submitLogin(final String account, final String jobNumber, final String password, ArrayList<AreaDomainConfig> configs) throws JSONException {
        if (ListUtil.isNotEmpty(configs)) {
            //保存服务域名地址
            ServiceUrls.saveDomainConfigs(account, configs);

            JSONObject jsonObject = new JSONObject();
            String path;
            // Job-number mode signs a cashier in with the device id, the "KDS_"-prefixed version
            // name and the login time. Account mode sends only the account and password, to a
            // different path.
            if (jobNumberMode) {
                jsonObject.put("account", account);
                jsonObject.put("cashierJobNumber", jobNumber);
                jsonObject.put("cashierPassword", password);
                jsonObject.put("clientDeviceUid", DeviceInfo2.getDeviceId());
                jsonObject.put("edition", "KDS_" + DeviceInfo2.getVersionName());
                jsonObject.put("loginDatetime", DateUtil.currentDateTime());

                path = "cashier/quick/signin";
            } else {
                jsonObject.put("account", account);
                jsonObject.put("password", password);

                path = "user/signin/";
            }

            // Depends on saveDomainConfigs above having stored a "valririo-api" entry for this
            // account.
            AreaDomainUrl areaDomainUrl = AreaDomainUrlDao.getInstance().getByAccountAndPath(account, "valririo-api");
            // The path is concatenated with no separator added, so the stored url must supply any
            // trailing slash.
            areaDomainUrl.setCompleteUrl(areaDomainUrl.getUrl() + path);

            showLoading(context.getString(R.string.login_ing));
            HttpClient2.post(areaDomainUrl.getCompleteUrl(), jsonObject, new ApiCallback(context, loadingPopup) {
                @Override
                public void onSuccess(JsonData jsonData) {
                    // A null token, as from an empty token string, skips everything below, and the
                    // dialog stays open.
                    ValririoToken token = GsonHolder.getGson().fromJson(jsonData.getJsonTokenStr(), ValririoToken.class);
                    if (token != null) {
                        token.setAccount(account);
                        token.setPassword(password);

                        ServiceUrls.saveToken(token);
                        KitchenSettings.setLoginAccount(account);
                        SocketSyncManager.getInstance().restart();

                        ToastUtil.showToast(DialogAccountLoginNew.this.context, DialogAccountLoginNew.this.context.getString(R.string.text_login_success));
                        KdsLogKt.logText(account + ",登录成功");

                        CrashReport.setUserId(account);

                        // Dismisses before the call-number request, whose reply only updates
                        // KitchenSettings and uses no dialog views.
                        DialogAccountLoginNew.this.dismiss();
                        loadCallNumberSetting();//获取是否需要叫号设置
                    }
                }
            });
        }
    }

    /**
     * isNeed defaults to false, so a missing "result" object or "isNeed" key stores false.
     * Example: {"result":{"isNeed":true}} stores true.
     */
    public void loadCallNumberSetting() {
        HttpClient2.get(ServiceUrls.getZdwlUrl("/zdwlapi/gaoding/isNeedCallNumber"), null, new ApiCallback(context) {
            @Override
            public void onSuccess(JsonData jsonData) {
                boolean isNeed = false;
                if (jsonData.getJsonData().has("result")) {
                    JSONObject resultJO = jsonData.getJsonData().optJSONObject("result");
                    if (resultJO != null && resultJO.has("isNeed")) {
                        isNeed = resultJO.optBoolean("isNeed");
                    }
                }

                KitchenSettings.setGaodingNeedCallNumber(isNeed);
            }
        });
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public void setExitMode(boolean exitMode) {
        this.exitMode = exitMode;
    }

    @OnClick({R.id.commit_btn, R.id.cancel_btn, R.id.account_job_number_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // All three fields are trimmed before the empty checks, so input made only of
                // spaces counts as empty.
                String account = accountEt.getText().toString().trim();
                String jobNumber = jobNumberEt.getText().toString().trim();
                String password = passwordEt.getText().toString().trim();

                if (jobNumberMode) {
                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(jobNumber)) {
                        ToastUtil.showToast(context, context.getString(R.string.input_login_msg_hit));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                        ToastUtil.showToast(context, context.getString(R.string.input_account_or_password_hit));
                        return;
                    }
                }

                // Inner spaces are also removed from the account, so "ab 12" becomes "ab12"; the
                // job number and password keep theirs.
                account = account.replace(" ", "");
                // 防止多次点击
                if (System.currentTimeMillis() - lastClickTime <= 2000) {
                    // Within 2000 ms of the last accepted submit the click is silently ignored,
                    // and a rejected click does not reset the timer.
                    return;
                }

                // Set only after validation passes, so a click rejected for empty fields does not
                // start the two-second block.
                lastClickTime = System.currentTimeMillis();
                verifyAccount(account, jobNumber, password);
                break;

            case R.id.cancel_btn:
                // In exit mode, cancel saves and quits the app instead of dismissing. Otherwise
                // the dialog refuses to close while AppState.modeIndex is 1.
                if (exitMode) {
                    ManagerApp.saveAndExit();
                    return;
                } else {
                    if (AppState.modeIndex == 1) {
                        ToastUtil.showToast(context, context.getString(R.string.login_first));
                        return;
                    }
                }
                dismiss();
                break;

            case R.id.account_job_number_tv:
                toggleLoginMode();
                break;
        }
    }
}
