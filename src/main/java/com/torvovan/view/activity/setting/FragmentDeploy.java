/*
 * Edits the connection settings for fetching batching data: server url, account and password, plus
 * a line showing when data was last fetched. The fields are filled from KitchenSettings in
 * onViewCreated. saveInputs copies them into private fields, which are read both by
 * isSwitchEnabled, which persists them, and by the fetch click handler. The handler checks that
 * none of the three is empty and passes them to DialogGetBatchingData. When the dialog reports a
 * result, the handler records and shows the current date-time.
 */
package com.torvovan.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.common.ToastUtil;
import app.util.DateUtil;
import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.dialog.BaseDialog;
import com.torvovan.view.dialog.DialogGetBatchingData;

public class FragmentDeploy extends BaseSettingFragment {

    @Bind(R.id.url_et)
    TextView urlEt;
    @Bind(R.id.account_et)
    TextView accountEt;
    @Bind(R.id.password_et)
    TextView passwordEt;
    @Bind(R.id.get_batching_data_tv)
    TextView getBatchingDataTv;
    @Bind(R.id.get_batching_last_date_tv)
    TextView getBatchingLastDateTv;

    /**
     * These are snapshots of the inputs, refreshed by saveInputs before each use; they reach
     * KitchenSettings only when isSwitchEnabled runs.
     */
    private String url;
    private String account;
    private String password;

    private void saveInputs() {
        // Every space is stripped from the url, so " ab c " becomes "abc"; account and password
        // are kept exactly as typed, spaces included.
        url = urlEt.getText().toString().replaceAll(" ", "");
        account = accountEt.getText().toString();
        password = passwordEt.getText().toString();
    }

    public FragmentDeploy() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_setting_deploy, container, false);
        // Binds the fields before onViewCreated reads and fills them.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected boolean isSwitchEnabled() {
        // Re-reads the fields so the stored values match what is on screen, even if the fetch
        // button was never pressed.
        saveInputs();
        KitchenSettings.setBatchingUrl(url);
        KitchenSettings.setBatchingAccount(account);
        KitchenSettings.setBatchingPassword(password);

        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each hint is the please_input template filled with the field's label. The same strings
        // are reused below as the toast for that field when it is left empty.
        final String urlHint = formatResString(R.string.please_input, getResString(R.string.server_url));
        final String accountHint = formatResString(R.string.please_input, getResString(R.string.kds_account));
        final String passwordHint = formatResString(R.string.please_input, getResString(R.string.kds_password));

        urlEt.setHint(urlHint);
        accountEt.setHint(accountHint);
        passwordEt.setHint(passwordHint);

        urlEt.setText(KitchenSettings.getBatchingUrl());
        accountEt.setText(KitchenSettings.getBatchingAccount());
        passwordEt.setText(KitchenSettings.getBatchingPassword());

        // The last-date line stays hidden until a date has been stored.
        if (TextUtils.isEmpty(KitchenSettings.getBatchingLastDate())) {
            getBatchingLastDateTv.setVisibility(View.GONE);
        } else {
            getBatchingLastDateTv.setVisibility(View.VISIBLE);
            getBatchingLastDateTv.setText(formatResString(R.string.get_batching_last_date_time, KitchenSettings.getBatchingLastDate()));
        }

        getBatchingDataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInputs();
                DialogGetBatchingData dialog = DialogGetBatchingData.create(getContext());

                // The checks run in the order url, account, password, so only the first empty
                // field is reported, and nothing is passed to the dialog.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast(context, urlHint);
                    return;
                }

                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(context, accountHint);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(context, passwordHint);
                    return;
                }

                dialog.setUrl(url);
                dialog.setAccount(account);
                dialog.setPassword(password);

                // The callback ignores the returned Intent; whenever it is invoked, the current
                // date-time is saved and shown immediately.
                dialog.setIntentListener(new BaseDialog.IntentCallback() {
                    @Override
                    public void onIntentResult(Intent data) {
                        String datetime = DateUtil.currentDateTime();
                        KitchenSettings.setBatchingLastDate(datetime);
                        getBatchingLastDateTv.setText(formatResString(R.string.get_batching_last_date_time, datetime));
                        getBatchingLastDateTv.setVisibility(View.VISIBLE);
                    }
                });

                // The dialog is shown only after all three values have passed the checks and been
                // set on it.
                dialog.show();
            }
        });

    }
}
