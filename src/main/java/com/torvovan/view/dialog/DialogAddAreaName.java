/*
 * Cancelable dialog with a title, an area-name field, and commit and cancel buttons. Cancel
 * dismisses it, while commit does nothing here, so callers take the field and the commit button
 * from the getters once onCreate has bound them.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;

public class DialogAddAreaName extends BaseDialog {
    @Bind(R.id.area_name_et)
    EditText areaNameEt;

    @Bind(R.id.commit_btn)
    Button commitBtn;

    @Bind(R.id.cancel_btn)
    Button cancelBtn;

    @Bind(R.id.title_tv)
    TextView titleTv;

    public DialogAddAreaName(Context context) {
        super(context, R.style.customerDialog);
        // The back key can close this dialog, unlike the login dialog.
        setCancelable(true);
    }

    public static DialogAddAreaName create(Context context) {
        DialogAddAreaName dialogAreaName = new DialogAddAreaName(context);
        return dialogAreaName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_area_name);
        adjustWindowLayout(this);
        ButterKnife.bind(this);
    }

    /**
     * Returns null until onCreate has run ButterKnife.bind, which happens when the dialog is first
     * created or shown.
     */
    public EditText getAreaNameEt() {
        return areaNameEt;
    }

    public Button getCommitBtn() {
        return commitBtn;
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;

            default:
                break;
        }
    }
}
