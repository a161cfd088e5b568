/*
 * A focusable popup, dismissed by touching outside it, that shows the stored login account and a
 * logout button. Logout opens a DialogCustomer. If a cloud-print client number is set, the dialog
 * only shows a message asking the user to remove it first and no confirm action is attached.
 * Otherwise confirming clears the login through ServiceUrls, shows a toast, logs the logout,
 * dismisses the popup and the dialog, and hides contentLayout if it is set.
 */
package com.torvovan.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.kitchen.adapter.KdsLogKt;
import app.net.ServiceUrls;

import app.common.ToastUtil;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.dialog.DialogCustomer;

public class LoginStatePopup extends PopupWindow {

    private Context context;
    /**
     * Hidden after a confirmed logout, but only when non-null.
     */
    private LinearLayout contentLayout;
    /**
     * Self reference used inside the nested click listener to dismiss this popup.
     */
    private LoginStatePopup popup;
    public static LoginStatePopup create(final Context context) {
        return new LoginStatePopup(context);
    }

    public LoginStatePopup(Context context) {
        this.context = context;
        popup = this;
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_login_state, null);
        Button logoutBtn = rootView.findViewById(R.id.logout_btn);
        TextView loginAccountTv = rootView.findViewById(R.id.login_account_tv);
        loginAccountTv.setText(KitchenSettings.getLoginAccount());
        setContentView(rootView);

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a background drawable together let touches outside the popup
        // and the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ip_pop_bg));

        logoutBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                final DialogCustomer dialog = DialogCustomer.create(LoginStatePopup.this.context);
                dialog.show();
                // The early return leaves the commit button without a listener, so logout cannot
                // go ahead while a client number is stored.
                if (!TextUtils.isEmpty(KitchenSettings.getClientNo())) {
                    dialog.getInfoLongTv().setText("您设置了云端打印，请先到设置界面移除云端打印设备号");
                    return;
                }
                dialog.getInfoLongTv().setText(context.getString(R.string.logout_hit));
                dialog.getCommitBtn().setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // The account is read before the login is cleared so that the log line
                        // still names it.
                        String usernameStr = KitchenSettings.getLoginAccount();
                        ServiceUrls.clearLoginWithReason(usernameStr,"用户手动注销账号");
                        ToastUtil.show(LoginStatePopup.this.context, context.getString(R.string.login_out_success_str));
                        KdsLogKt.logText(usernameStr + ",注销成功");
                        popup.dismiss();
                        dialog.dismiss();
                        if (contentLayout != null) {
                            contentLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
