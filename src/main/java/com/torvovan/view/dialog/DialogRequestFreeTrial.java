/*
 * Shows a dialog the user cannot cancel, with three actions. Cancel clears the stored login for
 * the current account and exits the app through ManagerApp.saveAndExit. Commit closes this dialog,
 * clears the login and opens the account login dialog. The image opens a confirmation dialog, and
 * confirming there posts a free-trial request. If the server answers with a user whose expired
 * value is 0, the intent listener is notified, a success toast is shown and message 10023 is sent
 * to AppState with a delay.
 */
package com.torvovan.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.SdkVipUser;

import app.common.ToastUtil;
import app.net.ApiCallback;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.util.GsonHolder;

public class DialogRequestFreeTrial extends BaseDialog {

    @Bind(R.id.cancel_btn)
    Button cancelBtn;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.request_free_trial_iv)
    ImageView requestFreeTrialIv;

    protected DialogRequestFreeTrial() {
        super(null, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_request_free_trial);
        // Back and outside taps do not close the dialog, so the user has to choose one of the
        // three actions.
        setCancelable(false);
        adjustWindowLayout(this);
        // Binding runs after setContentView because the bound views come from that layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn, R.id.request_free_trial_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                //退出
                ServiceUrls.clearLogin(KitchenSettings.getLoginAccount());
                ManagerApp.saveAndExit();
                break;
            case R.id.commit_btn:
                // This dialog closes first, and the login dialog then replaces it after the login
                // has been cleared.
                dismiss();
                ServiceUrls.clearLogin(KitchenSettings.getLoginAccount());
                DialogAccountLoginNew.create(context).show();
                break;
            case R.id.request_free_trial_iv:// 弹窗确认后请求免费试用接口
                // The confirmation dialog is shown first, and only then are its text and its
                // commit listener set.
                DialogCustomer dialogCustomer = DialogCustomer.create(context);
                dialogCustomer.show();
                dialogCustomer.getInfoLongTv().setText(R.string.get_free_trial);
                dialogCustomer.getCommitBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // loadingPopup is passed to the ApiCallback below together with the
                        // context.
                        showLoading(context.getString(R.string.geting_free_trial));
                        // The free-trial endpoint is posted with a null body.
                        HttpClient2.post(ServiceUrls.getApi2Url("pos/v1/user/type3900RequestFreeTrial"), null, new ApiCallback(context, loadingPopup) {
                            @Override
                            public void onSuccess(JsonData jsonData) {
                                SdkVipUser sdkVipUser = GsonHolder.getGson().fromJson(jsonData.getJsonDataStr(), SdkVipUser.class);
                                // Only a parsed user with expired equal to 0 counts as a granted
                                // trial. A null parse or any other expired value does nothing
                                // here.
                                if (null != sdkVipUser && sdkVipUser.getExpired() == 0) {
                                    notifyIntentListener(null);
                                    ToastUtil.show(context, R.string.get_free_trial_success);
                                    AppState.sendDelayedMessage(10023);
                                }
                            }
                        });
                        // The confirmation closes as soon as the request is sent, without waiting
                        // for the reply.
                        dialogCustomer.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
}
