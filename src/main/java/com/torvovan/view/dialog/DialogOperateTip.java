/*
 * A non-cancelable confirm dialog. Commit notifies the BaseDialog listener with a null result and
 * then dismisses, while cancel only dismisses. Callers can read and replace the message text
 * through getInfo and setInfo.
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

public class DialogOperateTip extends BaseDialog {
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.info_tv)
    TextView infoTv;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;

    public DialogOperateTip(Context context) {
        super(context, R.style.customerDialog);
        // Set in the constructor, so the back key cannot close the dialog from its first show
        // onward.
        setCancelable(false);
    }

    public static DialogOperateTip create(Context context) {
        return new DialogOperateTip(context);
    }

    /**
     * infoTv is assigned only by ButterKnife.bind in onCreate, so getInfo and setInfo work only
     * once the dialog has been created, for example after show.
     */
    public String getInfo() {
        return infoTv.getText().toString();
    }

    public void setInfo(String info) {
        infoTv.setText(info);
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // The listener is notified before dismiss, so it runs while the dialog is still
                // showing.
                notifyIntentListener(null);
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_operate_tip);
        adjustWindowLayout(this);
        ButterKnife.bind(this);
    }

}
