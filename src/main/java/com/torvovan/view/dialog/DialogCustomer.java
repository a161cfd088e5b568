/*
 * A two-button customer dialog whose info text and buttons are exposed through getters so a caller
 * can fill them in. Commit dismisses the dialog and then notifies the listener with null; cancel
 * only dismisses.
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

public class DialogCustomer extends BaseDialog {
    @Bind(R.id.info_long_tv)
    TextView infoLongTv;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;

    public DialogCustomer(Context context) {
        super(context, R.style.customerDialog);
    }

    public static DialogCustomer create(Context context) {
        return new DialogCustomer(context);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer);
        adjustWindowLayout(this);
        ButterKnife.bind(this);
    }

    /**
     * The getters return null until onCreate has bound the views, so callers must use them only
     * after the dialog is created.
     */
    public Button getCancelBtn() {
        return cancelBtn;
    }

    public Button getCommitBtn() {
        return commitBtn;
    }

    public TextView getInfoLongTv() {
        return infoLongTv;
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.commit_btn:
                // The listener is notified after dismiss has been requested, so its handler runs
                // while the dialog is already closing.
                dismiss();
                notifyIntentListener(null);
                break;
        }
    }
}
