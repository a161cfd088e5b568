/*
 * Non-cancelable dialog for choosing the Tangdu version; it also shows the store name and address
 * from KitchenSettings. Choosing a spinner item stores its position at once. The cancel button
 * opens KOIActivity with the brand name that matches the current version.
 */
package com.torvovan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.OptionStore;
import com.torvovan.view.activity.KOIActivity;

public class DialogTangduVersion extends Dialog {

    private Context context;
    private Spinner versionSpinner;

    private Button commitBtn;
    private Button cancelBtn;

    /**
     * Package-private so the ButterKnife binder in this package can assign them; they are filled
     * in onCreate.
     */
    @Bind(R.id.get_store_name_et)
    EditText getStoreNameEt;

    @Bind(R.id.get_store_address_et)
    EditText getStoreAddressEt;

    public static DialogTangduVersion newInstance(Context context) {
        DialogTangduVersion dialogTangdu = new DialogTangduVersion(context);
        return dialogTangdu;
    }

    public DialogTangduVersion(Context context) {
        super(context, R.style.customerDialog);
        this.context = context;
        setCancelable(false);
    }

    /**
     * Both getters return null until onCreate has run, which happens on the first show or create
     * call.
     */
    public Button getCancelBtn() {
        return cancelBtn;
    }

    public Button getCommitBtn() {
        return commitBtn;
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:

                break;
            case R.id.cancel_btn:
                // KitchenSettings.getTangduVersion() indexes koi_version_sp_str directly, so it
                // must lie within the array's bounds or the lookup throws. The matching entry is
                // passed on as the brandName extra.
                String[] brandNames = context.getResources().getStringArray(R.array.koi_version_sp_str);
                String brandName = brandNames[KitchenSettings.getTangduVersion()];
                context.startActivity(new Intent(context, KOIActivity.class).putExtra("brandName", brandName));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tangdu_version);
        // Binding runs right after setContentView so the store EditTexts exist. The buttons are
        // then looked up again by hand so the getters can return them.
        ButterKnife.bind(this);
        TextView infoTv = (TextView) findViewById(R.id.info_tv);
        commitBtn = (Button) findViewById(R.id.commit_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        ScrollView infoSw = (ScrollView) findViewById(R.id.info_sw);
        TextView infoLongTv = (TextView) findViewById(R.id.info_long_tv);
        versionSpinner = (Spinner) findViewById(R.id.tangdu_version_sp);
        // Restores the saved version position as the spinner's current item.
        versionSpinner.setSelection(KitchenSettings.getTangduVersion());
        versionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is saved as a decimal string; for example, the third item is stored
                // as "2".
                OptionStore.putValue("tangdu_version", position + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        getStoreNameEt.setText(KitchenSettings.getStoreName());
        getStoreAddressEt.setText(KitchenSettings.getStoreAddress());

    }
}
