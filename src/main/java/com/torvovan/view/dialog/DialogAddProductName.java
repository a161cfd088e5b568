/*
 * Cancelable dialog with a title, a product-name field, and commit and cancel buttons. Cancel
 * dismisses it and commit does nothing here, so callers read the field and act on the commit
 * button through the getters after onCreate has bound them.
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

public class DialogAddProductName extends BaseDialog {
    @Bind(R.id.product_name_et)
    EditText productNameEt;

    @Bind(R.id.commit_btn)
    Button commitBtn;

    @Bind(R.id.cancel_btn)
    Button cancelBtn;

    @Bind(R.id.title_tv)
    TextView titleTv;

    public DialogAddProductName(Context context) {
        super(context, R.style.customerDialog);
        // Cancelable, so the back key can close the dialog as well as the cancel button.
        setCancelable(true);
    }

    public static DialogAddProductName create(Context context) {
        DialogAddProductName dialog = new DialogAddProductName(context);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_product_name);
        adjustWindowLayout(this);
        ButterKnife.bind(this);
    }

    /**
     * Returns null until onCreate has run ButterKnife.bind, which happens when the dialog is first
     * created or shown.
     */
    public Button getCommitBtn() {
        return commitBtn;
    }

    public EditText getProductNameEt() {
        return productNameEt;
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
