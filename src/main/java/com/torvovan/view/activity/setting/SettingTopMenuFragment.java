/*
 * Provides the settings screen's top bar with three actions: going back, wiping local data after
 * confirmation, and a popup that shows the device's local IP with a help link and a log upload
 * entry. ButterKnife binds the views in onCreateView and unbinds them in onDetach. The host
 * activity is captured as context2 in onViewCreated and used by every click handler, so clicks
 * depend on that having run. A confirmed wipe drops the base database tables and posts a bus event
 * so subscribers learn that local orders were cleared.
 */
package com.torvovan.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.DeviceInfo2;
import app.kitchen.adapter.KdsLogKt;
import app.ui.BaseFragment;
import app.database.DatabaseProvider;
import app.common.ToastUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.LogUploader;
import com.torvovan.otto.BakeMainEvent;
import com.torvovan.otto.BusProvider;
import com.torvovan.view.dialog.BaseDialog;
import com.torvovan.view.dialog.DialogCustomer;

public class SettingTopMenuFragment extends BaseFragment {

    @Bind(R.id.return_tv)
    TextView returnTv;
    @Bind(R.id.date_clear_tv)
    TextView dateClearTv;
    @Bind(R.id.local_ip_str_tv)
    TextView localIpStrTv;

    /**
     * Set in onViewCreated. Dialogs, toasts, the popup inflation and the help intent all use it.
     */
    private Context context2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_top_menu, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context2 = getActivity();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.return_tv, R.id.date_clear_tv, R.id.local_ip_str_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_tv:
                // Delegates to the host activity's back handling, so in SettingActivity a page
                // that refuses switching also blocks this button.
                getActivity().onBackPressed();
                break;
            case R.id.date_clear_tv:
                final DialogCustomer dialog = DialogCustomer.create(context2);
                dialog.show();
                dialog.getInfoLongTv().setText(context2.getString(R.string.dialog_wipe_data_warn));

                dialog.getCommitBtn().setText(R.string.btn_confirm);
                dialog.getCancelBtn().setText(R.string.btn_cancel);
                dialog.getCommitBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tables are dropped before the dialog closes, and the toast, log line
                        // and bus event follow only on this confirm path; cancel just dismisses
                        // the dialog.
                        DatabaseProvider.dropBaseTables();
                        dialog.dismiss();
                        ToastUtil.show(context2, context2.getString(R.string.wipe_date_success));
                        KdsLogKt.logText(context2.getString(R.string.wipe_date_success));
                        BusProvider.getInstance().post(new BakeMainEvent(BakeMainEvent.EVENT_TYPE_CLEAR_LOCAL_ORDER));
                    }
                });
                dialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.local_ip_str_tv:
                // Inflated without a parent because the PopupWindow owns it, and a fresh layout
                // and popup are built on every click.
                LinearLayout whatLayout = (LinearLayout) LayoutInflater.from(context2).inflate(R.layout.popup_ip_address, null);
                TextView whatIpInfoTv = (TextView) whatLayout.findViewById(R.id.local_ip_address_tv);
                TextView useDescTv = (TextView) whatLayout.findViewById(R.id.use_desc_tv);
                TextView upLogTv = (TextView) whatLayout.findViewById(R.id.up_log_tv);

                upLogTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmUploadLog();
                    }
                });

                useDescTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a fixed help page through ACTION_VIEW, leaving it to whichever app
                        // handles the URI.
                        Uri uri = Uri.parse("https://help.example/kb/356");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context2.startActivity(intent);
                    }
                });
                whatIpInfoTv.setText(DeviceInfo2.getLocalIp());

                // The popup wraps its content. Being focusable and outside-touchable with a
                // background set lets a touch outside it or the back key dismiss it, and it opens
                // just below the IP label.
                PopupWindow wPopup = new PopupWindow(whatLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                wPopup.setFocusable(true);
                wPopup.setOutsideTouchable(true);
                wPopup.setBackgroundDrawable(context2.getResources().getDrawable(R.drawable.ip_pop_bg));
                wPopup.showAsDropDown(localIpStrTv);
                break;
        }
    }

    /**
     * The upload and its toast run only inside the dialog's intent callback, after the dialog is
     * dismissed, so nothing is uploaded unless that callback fires.
     */
    private void confirmUploadLog() {
        final DialogCustomer dialog = DialogCustomer.create(context2);
        dialog.show();
        dialog.getInfoLongTv().setText("确定上传本地日志？");
        dialog.setIntentListener(new BaseDialog.IntentCallback() {
            @Override
            public void onIntentResult(Intent intent) {
                dialog.dismiss();
                LogUploader.backupAndUploadLogs(context2);
                ToastUtil.show(context2, "日志已上传");
            }
        });

    }
}
