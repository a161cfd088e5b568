/*
 * Settings page for naming this KDS and listing the IPs of other KDS devices it shares with.
 * onViewCreated fills the name field and builds the list rows. Adding an IP validates the input,
 * appends a ShareKds with an empty name to the shared list and rebuilds the rows. Each row's
 * delete icon removes its entry by position and rebuilds again. isSwitchEnabled writes the name
 * and the whole list to KitchenSettings and never blocks leaving the page.
 */
package com.torvovan.view.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DeviceInfo2;
import app.util.ListUtil;
import app.util.StringUtil;

import app.common.ui.PopupUtil;
import app.common.ToastUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.ShareKds;

/**
 * Settings page for the local KDS name and the list of other KDS devices to share with. The list
 * lives in AppState.shareKdsList and is only persisted when isSwitchEnabled runs.
 */
public class FragmentKdsShare extends BaseSettingFragment {
    @Bind(R.id.kds_local_name_et)
    EditText kdsLocalNameEt;
    @Bind(R.id.kds_share_help_info_tv)
    TextView kdsShareHelpInfoTv;
    @Bind(R.id.kds_share_ip_et)
    EditText kdsShareIpEt;
    @Bind(R.id.add_share_kds_ip_tv)
    TextView addShareKdsIpTv;
    @Bind(R.id.kds_share_ip_ll)
    LinearLayout kdsShareIpLl;

    @Override
    public View onCreateView(LayoutInflater localInflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // itself. rootView is a field set here for the base class.
        rootView = localInflater.inflate(R.layout.item_setting_kds_share, parent, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the bound view fields after the fragment leaves its activity.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean isSwitchEnabled() {
        // 校验本地KDS名称是否输入，输入则设置，为空则不变
        String localKdsName = this.kdsLocalNameEt.getText().toString().trim();
        // A blank or whitespace-only entry is trimmed to empty, so the stored name stays as it was
        // instead of being wiped.
        if (!TextUtils.isEmpty(localKdsName)) {
            KitchenSettings.setKdsLocalName(localKdsName);
        }
        // 设置其他共享KDS集合
        KitchenSettings.setKdsShare(AppState.shareKdsList);
        // Always true. Nothing entered here can keep the user on the page.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 刷新共享KDS列表
        refreshKdsShareList();
        // 获取本地KDS名称
        this.kdsLocalNameEt.setText(KitchenSettings.getKdsLocalName());
    }

    /**
     * Rebuilds every row from AppState.shareKdsList. Clearing the container first prevents rows
     * from piling up across repeated refreshes.
     */
    public void refreshKdsShareList() {
        // 清空原有数据
        kdsShareIpLl.removeAllViews();
        // 添加数据
        if (ListUtil.isNotEmpty(AppState.shareKdsList)) {
            for (int i = 0; i < AppState.shareKdsList.size(); i++) {
                // Passing a null parent lets the row be inflated standalone before addView
                // attaches it.
                LinearLayout childLl = (LinearLayout) View.inflate(context, R.layout.item_add_share_kds, null);
                TextView nameTv1 = childLl.findViewById(R.id.kds_share_name_tv);
                TextView nameTv2 = childLl.findViewById(R.id.kds_share_ip_tv);
                ImageView delImg = childLl.findViewById(R.id.kds_share_ip_del_iv);
                // The position is captured per row for the delete listener. Each deletion rebuilds
                // the whole list, so the captured positions of the remaining rows are renewed.
                // Example: deleting index 0 from three entries leaves two rows, now at indices 0
                // and 1.
                final int index = i;
                delImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除数据
                        AppState.shareKdsList.remove(index);
                        // 刷新列表
                        refreshKdsShareList();
                    }
                });
                nameTv1.setText(AppState.shareKdsList.get(i).getName());
                nameTv2.setText(AppState.shareKdsList.get(i).getIp());
                // The name view is filled and then hidden, so a row shows only its IP.
                nameTv1.setVisibility(View.GONE);
                kdsShareIpLl.addView(childLl);
            }
        }
    }

    @OnClick({R.id.add_share_kds_ip_tv, R.id.kds_share_help_info_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kds_share_help_info_tv:
                PopupUtil.showPopup(context, R.layout.popup_share_kds_help_info, kdsShareHelpInfoTv);
                break;
            case R.id.add_share_kds_ip_tv:
                // 获取输入的本地KDS名称
                String localKdsName = kdsLocalNameEt.getText().toString();
                // 获取IP
                String ip = kdsShareIpEt.getText().toString();
                // Adding an IP requires a local name to have been typed. The name itself is not
                // saved here.
                if (TextUtils.isEmpty(localKdsName)) {
                    ToastUtil.show(context, context.getString(R.string.text_input_kds_local_name));
                    return;
                }
                // 验证输入IP是否和本机IP一样
                if (ip.equals(DeviceInfo2.getLocalIp())) {
                    ToastUtil.show(context, context.getString(R.string.text_add_local_ip_error));
                    return;
                }
                // 验证IP是否为空和验证IP是否正确
                if (!StringUtil.hasValue(ip) || !DeviceInfo2.isValidIp(ip)) {
                    ToastUtil.show(context, context.getString(R.string.text_input_ip_error));
                    return;
                }
                // 验证是否IP已经存在
                boolean isExist = false;
                // Duplicates are found by exact string match on IP. The first match shows the
                // "already exists" toast and stops the loop.
                for (ShareKds kds : AppState.shareKdsList) {
                    if (kds.getIp().equals(ip)) {
                        ToastUtil.show(context, context.getString(R.string.text_kds_share_exist));
                        isExist = true;
                        break;
                    }
                }
                // 验证通过
                if (!isExist) {
                    // Entries added from this page carry an empty name.
                    AppState.shareKdsList.add(new ShareKds("", ip));
                    // 刷新列表
                    refreshKdsShareList();
                    ToastUtil.show(context, context.getString(R.string.text_share_kds_ip_add_success));
                    // The IP field is cleared only on success, so rejected input stays editable.
                    kdsShareIpEt.setText("");
                }
                break;
            default:
                break;
        }
    }
}
