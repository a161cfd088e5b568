/*
 * Shows the kitchen board's operation settings and writes changes back through KitchenSettings.
 * onCreateView inflates the layout and binds the view fields. onViewCreated then copies each
 * stored value into its widget and, for the spinners, attaches a listener only after the restored
 * selection is set. Checkbox clicks all go to onViewClicked, which stores the box's new state by
 * id. isSwitchEnabled, overriding the base settings fragment, checks the printer addresses and
 * either saves the typed values or refuses. onDetach unbinds, so the view fields are null
 * afterwards.
 */
package com.torvovan.view.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import app.common.ToastUtil;
import app.util.DeviceInfo2;
import app.util.StringUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;

/**
 * Settings page for the kitchen board: whole-order or dish mode, how orders and dishes are shown
 * and merged, the timeout alarm, the meal notice, and the printer type and addresses. Switches and
 * spinners are saved as they change; the typed values when the page is left.
 */
public class FragmentOperation extends BaseSettingFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and reset to null by unbind in onDetach. The
     * methods below read these fields, so they must only run between those two calls.
     */
    @Bind(R.id.operate_model_sp)
    Spinner operateModelSp;
    @Bind(R.id.is_order_single_show_iv)
    CheckBox isOrderSingleShowIv;
    @Bind(R.id.is_page_button_scroll_enable_iv)
    CheckBox isPageButtonScrollEnableIv;
    @Bind(R.id.order_item_view_height_et)
    EditText orderItemViewHeightEt;
    @Bind(R.id.dish_show_size_sp)
    Spinner dishShowSizeSp;
    @Bind(R.id.is_combine_food_model_iv)
    CheckBox isCombineFoodModelIv;
    @Bind(R.id.is_call_in_food_model_iv)
    CheckBox isCallInFoodModelIv;
    @Bind(R.id.is_batch_in_food_combine_model_iv)
    CheckBox isBatchInFoodCombineModelIv;
    @Bind(R.id.is_the_same_food_show_together_iv)
    CheckBox isTheSameFoodShowTogetherIv;
    @Bind(R.id.is_product_merge_part_finish_iv)
    CheckBox isProductMergePartFinishIv;
    @Bind(R.id.product_max_merge_sp)
    Spinner productMaxMergeSp;
    @Bind(R.id.is_chase_product_front_show_iv)
    CheckBox isChaseProductFrontShowIv;
    @Bind(R.id.is_quick_product_front_show_iv)
    CheckBox isQuickProductFrontShowIv;
    @Bind(R.id.is_count_chef_efficient_iv)
    CheckBox isCountChefEfficientIv;
    @Bind(R.id.is_timeout_alarm_iv)
    CheckBox isTimeoutAlarmIv;
    @Bind(R.id.timeout_minute_et)
    EditText timeoutMinuteEt;
    @Bind(R.id.is_sync_mark_no_to_mini_program_iv)
    CheckBox isSyncMarkNoToMiniProgramIv;
    @Bind(R.id.wx_meal_notice_sp)
    Spinner wxMealNoticeSp;
    @Bind(R.id.device_type_sp)
    Spinner deviceTypeSp;
    @Bind(R.id.pos_print_ip_et)
    EditText posPrintIpEt;
    @Bind(R.id.label_print_ip_et)
    EditText labelPrintIpEt;
    @Bind(R.id.is_print_text_plus_iv)
    CheckBox isPrintTextPlusIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.item_setting_operation, container, false);
        // Must come after inflate, since binding looks up every id in rootView and throws if one
        // is missing.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after super.onDetach. From here on all bound fields are null.
        ButterKnife.unbind(this);
    }

    /**
     * Returning false keeps the user on this page. Returning true lets the switch go ahead once
     * the typed values are saved.
     */
    @Override
    public boolean isSwitchEnabled() {
        // An empty printer IP is allowed and saved as empty; a non-empty one must be a valid IP or
        // leaving is refused.
        String posPrintIp = posPrintIpEt.getText().toString().trim();
        // Both addresses are trimmed first, so surrounding spaces neither fail the IP check nor
        // end up stored.
        String labelPrintIp = labelPrintIpEt.getText().toString().trim();
        if ((StringUtil.hasValue(posPrintIp) && !DeviceInfo2.isValidIp(posPrintIp))
                || (StringUtil.hasValue(labelPrintIp) && !DeviceInfo2.isValidIp(labelPrintIp))) {
            // The check runs before any write, so one bad address means neither address is saved,
            // and neither are the timeout and height below.
            ToastUtil.show(context, context.getString(R.string.print_ip_input_error));
            return false;
        }
        // Reached only when each address is either empty or valid.
        KitchenSettings.setPosPrintIp(posPrintIp);
        KitchenSettings.setLabelPrintIp(labelPrintIp);
        // The fields take digits only; an empty minute falls back to the default on read, an empty
        // height keeps the stored one.
        KitchenSettings.setTimeoutMinute(timeoutMinuteEt.getText().toString());
        // Read untrimmed; only the empty case is guarded.
        String height = orderItemViewHeightEt.getText().toString();
        if (!TextUtils.isEmpty(height)) {
            // parseInt throws NumberFormatException for a digit string beyond int range, for
            // example any eleven-digit value.
            KitchenSettings.setOrderItemViewHeight(Integer.parseInt(height));
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 整单模式 / 菜品模式: the stored value is the mode text itself.
        final String[] operateModels = context.getResources().getStringArray(R.array.operate_model_sp_str);
        // This is a linear search by text. When the stored text matches no entry, setSelection is
        // never called and the spinner keeps its default position.
        for (int i = 0; i < operateModels.length; i++) {
            if (KitchenSettings.getOperateModel().equals(operateModels[i])) {
                operateModelSp.setSelection(i);
                break;
            }
        }
        // Attached after setSelection, but a Spinner reports its selection on the next layout. So
        // this usually runs once when the page appears and writes back the restored value.
        operateModelSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array read above, so the stored value is the entry's
                // text; for example, position 1 stores the second mode text.
                KitchenSettings.setOperateModel(operateModels[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        isOrderSingleShowIv.setChecked(KitchenSettings.isOrderSingleShow());
        isPageButtonScrollEnableIv.setChecked(KitchenSettings.isPageButtonScrollEnable());
        // Shown as a number. If the user clears it, the stored height is kept when the page is
        // left.
        orderItemViewHeightEt.setText(String.valueOf(KitchenSettings.getOrderItemViewHeight()));

        // The stored value is used directly as the spinner position, so the stored indices and the
        // entries of this spinner's array must stay in the same order.
        dishShowSizeSp.setSelection(KitchenSettings.getDishShowSize());
        dishShowSizeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                KitchenSettings.setDishShowSize(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        isCombineFoodModelIv.setChecked(KitchenSettings.isCombineFoodModel());
        isCallInFoodModelIv.setChecked(KitchenSettings.isCallInFoodModel());
        isBatchInFoodCombineModelIv.setChecked(KitchenSettings.isBatchInFoodCombineModel());
        isTheSameFoodShowTogetherIv.setChecked(KitchenSettings.isTheSameFoodShowTogether());
        isProductMergePartFinishIv.setChecked(KitchenSettings.isProductMergePartFinish());

        // The position is the index into array_product_max_merge; 0 means no limit.
        productMaxMergeSp.setSelection(KitchenSettings.getProductMaxMerge());
        productMaxMergeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the index, not the limit itself. Reordering the array would change what
                // every stored value means.
                KitchenSettings.setProductMaxMerge(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        isChaseProductFrontShowIv.setChecked(KitchenSettings.isChaseProductFrontShow());
        isQuickProductFrontShowIv.setChecked(KitchenSettings.isQuickProductFrontShow());
        isCountChefEfficientIv.setChecked(KitchenSettings.isCountChefEfficient());
        isTimeoutAlarmIv.setChecked(KitchenSettings.isTimeoutAlarm());
        // Minutes are kept as text; whatever is typed is saved back unchanged on leaving, empty
        // included.
        timeoutMinuteEt.setText(KitchenSettings.getTimeoutMinute());
        isSyncMarkNoToMiniProgramIv.setChecked(KitchenSettings.isSyncMarkNoToMiniProgram());

        // 0 no notice, 1 on call, 2 on completion.
        wxMealNoticeSp.setSelection(KitchenSettings.getWxMealNoticeIndex());
        // The first-layout callback reports the restored index, which equals getWxMealNoticeIndex,
        // so nothing is written when the page appears.
        wxMealNoticeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-selecting the current index stores nothing, so an unset value keeps its
                // run-type default.
                if (position == KitchenSettings.getWxMealNoticeIndex()) {
                    return;
                }
                // Any other index is written. Moving to another value and back therefore ends with
                // the first index stored explicitly.
                KitchenSettings.setWxMealNoticeIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 0 receipt printer, 1 label printer.
        deviceTypeSp.setSelection(KitchenSettings.getDeviceType());
        deviceTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored. Both IP fields are saved on leaving, whichever type is
                // chosen.
                KitchenSettings.setDeviceType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restored last. isSwitchEnabled reads these same fields back when the page is left.
        posPrintIpEt.setText(KitchenSettings.getPosPrintIp());
        labelPrintIpEt.setText(KitchenSettings.getLabelPrintIp());
        isPrintTextPlusIv.setChecked(KitchenSettings.isPrintTextPlusIv());
    }

    /**
     * These thirteen ids are the checkboxes given listeners in the view binder; spinners and edit
     * texts are not listed.
     */
    @OnClick({R.id.is_order_single_show_iv, R.id.is_page_button_scroll_enable_iv, R.id.is_combine_food_model_iv,
            R.id.is_call_in_food_model_iv, R.id.is_batch_in_food_combine_model_iv, R.id.is_the_same_food_show_together_iv,
            R.id.is_product_merge_part_finish_iv, R.id.is_chase_product_front_show_iv, R.id.is_quick_product_front_show_iv,
            R.id.is_count_chef_efficient_iv, R.id.is_timeout_alarm_iv, R.id.is_sync_mark_no_to_mini_program_iv,
            R.id.is_print_text_plus_iv})
    public void onViewClicked(View view) {
        // A CheckBox flips its own state before its click listener runs, so isChecked already
        // returns the new value and each case stores it directly.
        switch (view.getId()) {
            case R.id.is_order_single_show_iv:
                KitchenSettings.setOrderSingleShow(isOrderSingleShowIv.isChecked());
                break;
            case R.id.is_page_button_scroll_enable_iv:
                KitchenSettings.setPageButtonScrollEnable(isPageButtonScrollEnableIv.isChecked());
                break;
            case R.id.is_combine_food_model_iv:
                KitchenSettings.setCombineFoodModel(isCombineFoodModelIv.isChecked());
                break;
            case R.id.is_call_in_food_model_iv:
                KitchenSettings.setCallInFoodModel(isCallInFoodModelIv.isChecked());
                break;
            case R.id.is_batch_in_food_combine_model_iv:
                KitchenSettings.setBatchInFoodCombineModel(isBatchInFoodCombineModelIv.isChecked());
                break;
            case R.id.is_the_same_food_show_together_iv:
                KitchenSettings.setTheSameFoodShowTogether(isTheSameFoodShowTogetherIv.isChecked());
                break;
            case R.id.is_product_merge_part_finish_iv:
                KitchenSettings.setProductMergePartFinish(isProductMergePartFinishIv.isChecked());
                break;
            case R.id.is_chase_product_front_show_iv:
                KitchenSettings.setChaseProductFrontShow(isChaseProductFrontShowIv.isChecked());
                break;
            case R.id.is_quick_product_front_show_iv:
                KitchenSettings.setQuickProductFrontShow(isQuickProductFrontShowIv.isChecked());
                break;
            case R.id.is_count_chef_efficient_iv:
                KitchenSettings.setCountChefEfficient(isCountChefEfficientIv.isChecked());
                break;
            case R.id.is_timeout_alarm_iv:
                KitchenSettings.setTimeoutAlarm(isTimeoutAlarmIv.isChecked());
                break;
            case R.id.is_sync_mark_no_to_mini_program_iv:
                KitchenSettings.setSyncMarkNoToMiniProgram(isSyncMarkNoToMiniProgramIv.isChecked());
                break;
            // An id outside these cases would fall through the switch with no write, but every
            // listed id has its own case.
            case R.id.is_print_text_plus_iv:
                KitchenSettings.setPrintTextPlusIv(isPrintTextPlusIv.isChecked());
                break;
        }
    }
}
