/*
 * Settings page for the run type, the ADS routing IP and a list of product names. Choosing a
 * spinner entry writes the run type to KitchenSettings at once and shows the ADS IP row only for
 * "KDS". isSwitchEnabled validates and saves the IP, then compares the run type with the value
 * captured in onViewCreated. If they differ, it shows a restart dialog and returns false.
 * Confirming clears the local data and exits the app, while cancelling puts back the old run type
 * and spinner position. Product names are added and removed in KitchenSettings immediately, each
 * time followed by a list rebuild.
 */
package com.torvovan.view.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.kitchen.adapter.KdsLogKt;
import app.database.DatabaseProvider;
import app.common.ToastUtil;
import app.util.DeviceInfo2;
import app.util.StringUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.sync.SocketSyncManager;
import com.torvovan.view.dialog.DialogAddProductName;
import com.torvovan.view.dialog.DialogCustomer;
import com.torvovan.view.dialog.RunTypeDescDialog;

public class FragmentRunModel extends BaseSettingFragment {
    @Bind(R.id.run_type_desc_tv)
    TextView runTypeDescTv;
    @Bind(R.id.select_ads_kds_sp)
    Spinner selectAdsKdsSp;
    @Bind(R.id.ads_ip_et)
    EditText adsIpEt;
    @Bind(R.id.ads_ll)
    LinearLayout adsLl;
    @Bind(R.id.add_product_name_tv)
    TextView addProductNameTv;
    @Bind(R.id.product_name_ll)
    LinearLayout productNameLl;

    /**
     * Run type stored when the view was created. isSwitchEnabled compares against it and the
     * cancel button restores it.
     */
    private String originalRunType;
    /**
     * Spinner position after the stored run type was restored. Cancel in the restart dialog
     * returns the spinner to it.
     */
    private int originalRunTypePosition;

    @Override
    public View onCreateView(LayoutInflater localInflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = localInflater.inflate(R.layout.item_setting_run_model, parent, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean isSwitchEnabled() {
        // ADS设置-KDS路由IP
        String adsIp = adsIpEt.getText().toString();
        // An empty IP passes and is saved as empty. Only non-empty text must pass isValidIp.
        if (StringUtil.hasValue(adsIp) && !DeviceInfo2.isValidIp(adsIp)) {
            ToastUtil.show(context, context.getString(R.string.ads_ip_input_error));
            return false;
        }
        // The IP is saved before the run-type check, so it stays stored even when the restart
        // dialog then returns false.
        KitchenSettings.setAdsIp(adsIp);
        // 运行模式变更需重启
        if (!originalRunType.equals(KitchenSettings.getRunType())) {
            DialogCustomer dialogInfo = DialogCustomer.create(context);
            dialogInfo.show();
            dialogInfo.getInfoLongTv().setText(context.getString(R.string.dialog_switch_run_type_need_restart));
            dialogInfo.getCommitBtn().setText(R.string.btn_confirm);
            dialogInfo.getCancelBtn().setText(R.string.btn_cancel);
            dialogInfo.getCommitBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving to a new run type switches the dish-based operate mode to the
                    // whole-order mode.
                    if( KitchenSettings.getOperateModel().equals("菜品模式")){
                        KitchenSettings.setOperateModel("整单模式");
                    }
                    KitchenSettings.setLoginAccount(null);//清空账号
                    // Logged after the user was cleared, so the account shown is whatever
                    // getLoginAccount returns once the login user is null.
                    KdsLogKt.logText("清空登录账号：account=" + KitchenSettings.getLoginAccount() + ", reason=切换运行模式并清空本地数据");
                    // Order of teardown: drop all tables, reset the sync mark, stop socket sync
                    // and clear the dispatch configs. After that the dialog closes and the app
                    // saves and exits.
                    DatabaseProvider.dropAllTables();
                    KitchenSettings.setSyncMark("");
                    SocketSyncManager.getInstance().stop();
                    //清空Session
                    KitchenSettings.clearDispatchConfigs();
                    dialogInfo.dismiss();
                    ManagerApp.saveAndExit();
                }
            });
            dialogInfo.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner may fire its selection listener again, which rewrites the run
                    // type from the restored entry.
                    KitchenSettings.setRunType(originalRunType);
                    selectAdsKdsSp.setSelection(originalRunTypePosition);
                    dialogInfo.dismiss();
                }
            });
            // Returns false whenever the run type changed. The dialog buttons then decide between
            // restarting and reverting.
            return false;
        }
        return true;
    }

    @OnClick({R.id.run_type_desc_tv, R.id.add_product_name_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.run_type_desc_tv:
                RunTypeDescDialog.create(context).show();
                break;
            case R.id.add_product_name_tv:
                DialogAddProductName dialogAddProductName = DialogAddProductName.create(context);
                dialogAddProductName.show();
                dialogAddProductName.getCommitBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input is ignored and the dialog stays open.
                        String word = dialogAddProductName.getProductNameEt().getText().toString();
                        if (TextUtils.isEmpty(word)) {
                            return;
                        }
                        // 添加品名
                        KitchenSettings.addProductNameAds(word);
                        dialogAddProductName.dismiss();
                        // 刷新品名列表
                        refreshProductNameList();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured before the spinner listener is attached and before the selection is restored
        // below.
        originalRunType = KitchenSettings.getRunType();
        adsIpEt.setText(KitchenSettings.getAdsIp());
        // 运行类型选择
        selectAdsKdsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The "Digital Menu" entry is stored as "电子菜牌". Every other entry is stored as its
                // displayed text.
                String[] adsArr = context.getResources().getStringArray(R.array.ads_kds_sp_str);
                if( adsArr[position].equals("Digital Menu")){
                    KitchenSettings.setRunType("电子菜牌");
                }else {
                    KitchenSettings.setRunType(adsArr[position]);
                }
                // The ADS IP row is visible only when the run type is exactly "KDS".
                if (KitchenSettings.getRunType().equals("KDS")) {
                    adsLl.setVisibility(View.VISIBLE);
                } else {
                    adsLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 获取运行类型选择的数组
        String[] adsArr = context.getResources().getStringArray(R.array.ads_kds_sp_str);
        // Restores the spinner to the stored run type; stored "电子菜牌" also matches the English
        // "Digital Menu" entry.
        for (int i = 0; i < adsArr.length; i++) {
            if (KitchenSettings.getRunType().equals(adsArr[i])
                    || ("电子菜牌".equals(KitchenSettings.getRunType()) && "Digital Menu".equals(adsArr[i]))) {
                // The first matching entry wins. With no match, the spinner keeps its current
                // position.
                selectAdsKdsSp.setSelection(i);
                break;
            }
        }
        // Read after the restore loop, so it holds the matched position or, without a match, the
        // spinner's existing one.
        originalRunTypePosition = selectAdsKdsSp.getSelectedItemPosition();
        // 刷新品名列表
        refreshProductNameList();
    }

    /**
     * Rebuilds every row from KitchenSettings.getProductNameAds after clearing the container.
     * Deletion goes by name value, not position, followed by a full rebuild.
     */
    private void refreshProductNameList() {
        productNameLl.removeAllViews();
        for (final String productName : KitchenSettings.getProductNameAds()) {
            // Rows reuse the area-name item layout: its text view shows the product name and its
            // icon deletes it.
            LinearLayout childLl = (LinearLayout) View.inflate(context, R.layout.item_area_name, null);
            TextView areaNameTv = childLl.findViewById(R.id.area_name_tv);
            ImageView delImg = childLl.findViewById(R.id.del_area_name_iv);
            areaNameTv.setText(productName);
            delImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除数据
                    KitchenSettings.removeProductNameAds(productName);
                    // 刷新列表
                    refreshProductNameList();
                }
            });
            productNameLl.addView(childLl);
        }
    }
}
