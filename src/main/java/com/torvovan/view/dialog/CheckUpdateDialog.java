/*
 * Non-cancelable confirmation dialog with an info text and two buttons. Callers attach behaviour
 * through the exposed views and set the texts once the layout exists.
 */
package com.torvovan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvovan.R;

public class CheckUpdateDialog extends Dialog {

    private TextView infoTv;

    private Button commitBtn;
    private Button cancelBtn;

    public CheckUpdateDialog(Context context) {
        super(context, R.style.customerDialog);
        setCancelable(false);
    }

    public View getCancelBtn() {
        return cancelBtn;
    }

    public View getCommitBtn() {
        return commitBtn;
    }

    public View getInfoTv() {
        return infoTv;
    }

    /**
     * The views are only looked up in onCreate, which Dialog runs on the first show or create
     * call. Before that, these setters work on null fields and throw NullPointerException.
     */
    public void setCancelText(String text) {
        cancelBtn.setText(text);
    }

    public void setInfoText(String text) {
        infoTv.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_update);
        infoTv = (TextView) findViewById(R.id.info_tv);
        commitBtn = (Button) findViewById(R.id.commit_btn);
        cancelBtn = (Button) findViewById(R.id.cancle_btn);
    }
}
