/*
 * A non-cancelable login prompt. Commit replaces it with DialogAccountLoginNew, while cancel exits
 * the app, shows a toast and stays open, or simply dismisses. The forceLogin flag is passed on as
 * the login dialog's exit mode and also sets the cancel button label.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.ManagerApp;

import app.common.ToastUtil;

public class DialogLoginTip extends BaseDialog {
    @Bind(R.id.tip_str_tv)
    TextView tipStrTv;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;

    /**
     * Must be set before show, because onCreate reads it once to relabel cancel. A later
     * setForceLogin changes only the click handling.
     */
    private boolean forceLogin;

    public DialogLoginTip(Context context) {
        super(context, R.style.customerDialog);
    }

    public static DialogLoginTip create(Context context) {
        return new DialogLoginTip(context);
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // Closes this prompt first and then opens the login dialog with the same
                // forceLogin value as its exit mode.
                dismiss();
                DialogAccountLoginNew dialog = DialogAccountLoginNew.create(context);
                dialog.setExitMode(forceLogin);
                dialog.show();
                break;
            case R.id.cancel_btn:
                // Checks run in order. A forced login exits the app whatever the mode is. Next,
                // modeIndex 1 keeps the dialog open with a toast. Only after that does the label
                // decide.
                if(forceLogin) {
                    ManagerApp.saveAndExit();
                    return;
                }
                
                if (AppState.modeIndex == 1){
                    ToastUtil.show(context,"请先登录");
                    return;
                }
                
                // The label is compared with the localized exit string: when it matches, the app
                // exits; any other label just closes the prompt.
                if (cancelBtn.getText().equals(context.getString(R.string.exit))) {
                    ManagerApp.saveAndExit();
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_tip);
        setCancelable(false);
        adjustWindowLayout(this);
        ButterKnife.bind(this);

        if (forceLogin) {
            // Relabels cancel only for forced login; otherwise the layout's own text stays.
            cancelBtn.setText(context.getString(R.string.exit));
        }
    }

}
