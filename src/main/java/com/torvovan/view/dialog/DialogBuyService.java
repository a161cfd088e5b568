/*
 * Shows the buy-service layout as a dialog that cannot be cancelled, and either button only
 * dismisses it.
 */
package com.torvovan.view.dialog;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;

public class DialogBuyService extends BaseDialog {
    /**
     * Protected, so only subclasses and classes in this package can construct it.
     */
    protected DialogBuyService() {
        super(null, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_service);
        // With cancelling turned off, the back key and outside touches leave it open, so the two
        // buttons are the only way to close it.
        setCancelable(false);
        adjustWindowLayout(this);
        ButterKnife.bind(this);
    }



    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
            // Falls through, so commit behaves exactly like cancel.
            case R.id.commit_btn:
                dismiss();
                break;
        }
    }
}
