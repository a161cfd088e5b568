/*
 * Registers this device's number with the server. On commit the input is trimmed and must be 3 to
 * 6 characters long. It is then posted as clientNo to the cross-store KDS setting endpoint. Only a
 * successful reply saves the number in KitchenSettings, shows a toast and closes the dialog.
 * Cancel just closes it.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.JsonData;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ToastUtil;
import app.net.ApiCallback;
import app.net.HttpClient2;
import app.net.ServiceUrls;

public class DialogSetClientNo extends BaseDialog {

    @Bind(R.id.client_no_et)
    EditText clientNoEt;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;

    public DialogSetClientNo(Context context) {
        super(context, R.style.customerDialog);
    }

    /**
     * Factory that wraps the public constructor.
     */
    public static DialogSetClientNo create(Context context) {
        return new DialogSetClientNo(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_cilent_no);
        adjustWindowLayout(this);
        // Binding runs after setContentView because the fields refer to views in that layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                String clientNo = clientNoEt.getText().toString().trim();
                // The length limits are inclusive. For example, "12" and "1234567" are rejected
                // with a toast and the dialog stays open, while "123" is accepted.
                if (TextUtils.isEmpty(clientNo) || clientNo.length() < 3 || clientNo.length() > 6) {
                    ToastUtil.show(context, "设备名称格式输入错误");
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("clientNo", clientNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This ApiCallback is built with the context only, and no loading popup is shown
                // for this request.
                HttpClient2.post(ServiceUrls.getApi2Url("pos/v1/crossStorePrint/addCrossStoreKdsSetting"),
                        jsonObject, new ApiCallback(context) {
                    @Override
                    public void onSuccess(JsonData jsonData) throws JSONException {
                        // The number is saved only in onSuccess, so a request that does not
                        // succeed leaves the stored value unchanged.
                        KitchenSettings.setClientNo(clientNo);
                        ToastUtil.show(context, "设备号注册成功");
                        // The call is qualified with DialogSetClientNo.this so that it closes the
                        // dialog from inside the anonymous callback.
                        DialogSetClientNo.this.dismiss();
                    }
                });
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }
}
