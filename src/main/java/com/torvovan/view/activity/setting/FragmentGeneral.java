/*
 * Settings page for general kitchen options: start on boot, two alert tones, a name prefix, the
 * account and device binding, area names and UI size. onCreateView inflates the layout and binds
 * the widgets, onViewCreated fills them from KitchenSettings and installs the size listener, and
 * onViewClicked handles taps by opening dialogs or the ringtone panel. KitchenSettings is the
 * shared store: each change is written there first, and the affected labels or rows are then
 * rebuilt from it. The prefix text is saved only when isSwitchEnabled is called.
 */
package com.torvovan.view.activity.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.ToastUtil;
import app.kitchen.adapter2.RingtoneAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.mo.UiSizeType;
import com.torvovan.view.activity.WelcomeActivity;
import com.torvovan.view.dialog.DialogAccountLoginNew;
import com.torvovan.view.dialog.DialogAddAreaName;
import com.torvovan.view.dialog.DialogCustomer;
import com.torvovan.view.dialog.DialogSetClientNo;

/**
 * context and rootView are not declared in this class; they come from BaseSettingFragment.
 */
public class FragmentGeneral extends BaseSettingFragment {

    /**
     * These fields are filled by the generated binder in onCreateView and are null again after
     * onDestroyView, so they must not be used outside that window.
     */
    @Bind(R.id.is_start_in_boot_iv)
    CheckBox isStartInBootIv;
    @Bind(R.id.is_start_in_boot_ll)
    LinearLayout isStartInBootLl;
    @Bind(R.id.select_warn_tone_tv)
    TextView selectWarnToneTv;
    @Bind(R.id.is_playvoice_ll)
    LinearLayout isPlayvoiceLl;
    @Bind(R.id.select_warn_tone_for_order_change_tv)
    TextView selectWarnToneForOrderChangeTv;
    @Bind(R.id.name_number_prefix_et)
    EditText nameNumberPrefixEt;
    @Bind(R.id.client_no_tv)
    TextView clientNoTv;
    @Bind(R.id.client_no_del_iv)
    ImageView clientNoDelIv;
    @Bind(R.id.set_client_no_tv)
    TextView setClientNoTv;
    @Bind(R.id.add_area_name_ll)
    LinearLayout addAreaNameLl;
    @Bind(R.id.add_area_name_tv)
    TextView addAreaNameTv;
    @Bind(R.id.ring_save_tv)
    TextView ringSaveTv;
    @Bind(R.id.ring_select_lv)
    ListView ringSelectLv;
    @Bind(R.id.ring_select_ll)
    LinearLayout ringSelectLl;
    @Bind(R.id.ui_show_size_sp)
    Spinner uiShowSizeSp;



    /**
     * Rebuilds the area list from stored names, one inflated row per name, each with its own
     * delete button.
     */
    private void refreshAreaNames() {
        // Clearing first is required; without it every refresh would append a second copy of all
        // rows.
        addAreaNameLl.removeAllViews();

        for (String areaName : KitchenSettings.getAreaNames()) {
            LinearLayout areaNameLl = (LinearLayout) View.inflate(context, R.layout.item_area_name, null);
            TextView areaNameTv = (TextView) areaNameLl.findViewById(R.id.area_name_tv);
            ImageView delIv = (ImageView) areaNameLl.findViewById(R.id.del_area_name_iv);

            areaNameTv.setText(areaName);
            // The listener captures this iteration's areaName, so each delete button removes only
            // its own row's name.
            delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KitchenSettings.removeAreaName(areaName);
                    // After a delete the whole list is rebuilt from the store, not just the one
                    // row removed.
                    refreshAreaNames();
                }
            });
            addAreaNameLl.addView(areaNameLl);
        }
    }

    /**
     * An empty or null client number counts as no device bound: the label is blanked and the
     * delete icon is hidden so it cannot be tapped.
     */
    private void refreshClientNo() {
        if (!TextUtils.isEmpty(KitchenSettings.getClientNo())) {
            // The label shows both the login account and the device name, separated by a bar.
            clientNoTv.setText("登录账号：" + KitchenSettings.getLoginAccount() +
                    "  |  设备名称：" + KitchenSettings.getClientNo());
            clientNoDelIv.setVisibility(View.VISIBLE);
        } else {
            clientNoTv.setText("");
            clientNoDelIv.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the inherited rootView field and returned to the framework.
        rootView = inflater.inflate(R.layout.item_setting_general, container, false);
        // Binding must happen here, before onViewCreated reads any field.
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls every widget field so the detached view tree is not
        // retained.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean isSwitchEnabled() {
        // The prefix is stored with all spaces removed, e.g. " A 1 " is saved as "A1". Because the
        // method returns true in every case, leaving this page is never blocked.
        KitchenSettings.setKdsNumberNamePrefix(nameNumberPrefixEt.getText().toString().replace(" ", ""));
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isStartInBootIv.setChecked(KitchenSettings.isStartInBoot());
        // The stored tone is a comma-separated string and only its first piece is shown. A value
        // without a comma still yields one element, so index 0 exists.
        String[] ringResult = KitchenSettings.getRingSelectWithDefault(context.getString(R.string.text_follow_system)).split(",");
        selectWarnToneTv.setText(ringResult[0]);

        String[] orderChangeRingResult = KitchenSettings.getRingSelectOrderChangeWithDefault(context.getString(R.string.text_warning_tone_one)).split(",");
        selectWarnToneForOrderChangeTv.setText(orderChangeRingResult[0]);

        nameNumberPrefixEt.setText(KitchenSettings.getKdsNumberNamePrefix());
        refreshClientNo();
        refreshAreaNames();

        // The spinner is set to the stored index before the listener is attached. Spinner may
        // still report that initial selection, which the guard in onItemSelected ignores.
        uiShowSizeSp.setSelection(KitchenSettings.getUiSizeIndex());
        uiShowSizeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing the size already in effect does nothing; this also prevents a restart
                // when the spinner reports its initial selection.
                if (position == KitchenSettings.getUiSizeIndex()) {
                    return;
                }

                // The index is saved before the restart so the new activities read the new size.
                KitchenSettings.setUiSizeIndex(position);
                UiSizeType uiSizeType = UiSizeType.getType(position);

                // Scale the original density by the chosen UI size, then restart the app
                int targetSize = KitchenSettings.getKdsOriginalTargetDensityDpi();
                // Each case scales the original density rather than the current one, so repeated
                // changes never compound. For example, 320 dpi becomes 272 for 较小 and 416 for 最大,
                // with the (int) cast truncating. A type matched by no case keeps the original
                // value.
                switch (uiSizeType) {
                    case 较小:
                        targetSize = (int) (KitchenSettings.getKdsOriginalTargetDensityDpi() * 0.85);
                        break;
                    case 最小:
                        targetSize = (int) (KitchenSettings.getKdsOriginalTargetDensityDpi() * 0.7);
                        break;
                    case 较大:
                        targetSize = (int) (KitchenSettings.getKdsOriginalTargetDensityDpi() * 1.15);
                        break;
                    case 最大:
                        targetSize = (int) (KitchenSettings.getKdsOriginalTargetDensityDpi() * 1.3);
                        break;
                    case 标准:
                        targetSize = KitchenSettings.getKdsOriginalTargetDensityDpi();
                        break;
                }

                KitchenSettings.setKdsTargetDensityDpi(targetSize);
                // All activities are finished before WelcomeActivity starts, so no screen stays on
                // the old density.
                ManagerApp.finishAllActivities();

                startActivity(new Intent(context, WelcomeActivity.class));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * One handler serves all seven clickable ids, and it is also the method the generated binder
     * calls.
     */
    @OnClick({R.id.set_client_no_tv, R.id.add_area_name_tv, R.id.is_start_in_boot_iv, R.id.client_no_del_iv, R.id.ring_save_tv,
            R.id.select_warn_tone_for_order_change_tv, R.id.select_warn_tone_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_client_no_tv:
                // A device name can only be set after login. Without an account, the login dialog
                // opens with a toast, and the device dialog does not open.
                if (TextUtils.isEmpty(KitchenSettings.getLoginAccount())) {
                    DialogAccountLoginNew loginNewDialog = DialogAccountLoginNew.create(context);
                    loginNewDialog.show();

                    ToastUtil.show(context, "请先登录账号");
                    return;
                }

                Dialog dialog = DialogSetClientNo.create(context);
                dialog.show();

                // Refreshing on dismiss updates the label however the dialog closes, whether by
                // saving or cancelling.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        refreshClientNo();
                    }
                });
                break;
            case R.id.add_area_name_tv:
                final DialogAddAreaName addAreaDialog = DialogAddAreaName.create(context);

                addAreaDialog.show();

                // The commit button's click is replaced here. An empty name shows a toast and
                // leaves the dialog open; a valid name is stored, the dialog closes and the rows
                // are rebuilt.
                addAreaDialog.getCommitBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String areaName = addAreaDialog.getAreaNameEt().getText().toString();

                        if (TextUtils.isEmpty(areaName)) {
                            ToastUtil.show(context, "请填写区域名称");
                            return;
                        }

                        KitchenSettings.addAreaName(areaName);
                        addAreaDialog.dismiss();
                        refreshAreaNames();
                    }
                });
                break;
            case R.id.is_start_in_boot_iv:
                // The CheckBox has already toggled by the time the click arrives, so isChecked
                // gives the new state to store.
                KitchenSettings.setStartInBoot(isStartInBootIv.isChecked());
                break;
            case R.id.client_no_del_iv:
                final DialogCustomer delClientNoDialog = DialogCustomer.create(context);

                delClientNoDialog.show();
                delClientNoDialog.getInfoLongTv().setText("确认注销该设备号？");
                delClientNoDialog.getCommitBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting an empty string unbinds the device, and refreshClientNo then
                        // blanks the label and hides the delete icon.
                        KitchenSettings.setClientNo("");
                        refreshClientNo();
                        delClientNoDialog.dismiss();
                    }
                });

                delClientNoDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delClientNoDialog.dismiss();
                    }
                });
                break;
            case R.id.select_warn_tone_tv:
                // Both tone pickers share the same list, panel and labels; only the int passed to
                // the adapter differs (80 here, 81 for order change).
                RingtoneAdapter manager = new RingtoneAdapter(context, 80, ringSelectLv, selectWarnToneTv, selectWarnToneForOrderChangeTv);

                ringSelectLv.setAdapter(manager);
                // The panel is made visible before the animation starts so the animation plays on
                // a shown view.
                ringSelectLl.setVisibility(View.VISIBLE);
                Animation selectNotiAni = AnimationUtils.loadAnimation(context, R.anim.scale_left);

                ringSelectLl.startAnimation(selectNotiAni);
                break;
            case R.id.select_warn_tone_for_order_change_tv:
                RingtoneAdapter orderChangeManager = new RingtoneAdapter(context, 81, ringSelectLv, selectWarnToneTv, selectWarnToneForOrderChangeTv);

                ringSelectLv.setAdapter(orderChangeManager);
                ringSelectLl.setVisibility(View.VISIBLE);
                Animation selectOrderChangeNotiAni = AnimationUtils.loadAnimation(context, R.anim.scale_left);

                ringSelectLl.startAnimation(selectOrderChangeNotiAni);
                break;
            case R.id.ring_save_tv:
                // The panel is hidden only when the closing animation ends, because hiding it at
                // once would cut the animation off. This button only closes the panel.
                Animation ani = AnimationUtils.loadAnimation(context, R.anim.scale_right);

                ani.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ringSelectLl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ringSelectLl.startAnimation(ani);
                break;
        }
    }
}
