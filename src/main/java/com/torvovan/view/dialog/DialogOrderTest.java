/*
 * A dialog that takes text typed into an EditText and, on commit, hands it to a new
 * OrderReceiver's receiveOrder with the fixed second argument 11 before dismissing. Cancel only
 * dismisses.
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

import app.socket.OrderReceiver;

public class DialogOrderTest extends BaseDialog {

    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.info_tv)
    EditText infoTv;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;
    private Context dialogContext;

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // The text is passed as typed, without trimming, and a new OrderReceiver is built
                // for each commit.
                new OrderReceiver(dialogContext).receiveOrder(infoTv.getText().toString(),11);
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
        setContentView(R.layout.dialog_order_test);

        adjustWindowLayout(this);
        // bind runs after setContentView, because the finder searches the inflated views.
        ButterKnife.bind(this);
    }

    /**
     * Protected, so only subclasses or classes in this package can create it; it passes a null
     * context and theme 0 to BaseDialog.
     */
    protected DialogOrderTest() {
        super(null, 0);
    }
}
