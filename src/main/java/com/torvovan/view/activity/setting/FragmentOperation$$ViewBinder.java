/*
 * Connects the operation settings fragment to its layout. bind looks up each required view in the
 * inflated root and casts it into the fragment field of the same name. Each checkbox also gets a
 * debouncing click listener that hands the clicked view to the fragment's onViewClicked; spinners
 * and edit texts only get their field set. unbind clears every field that bind set. The fragment
 * reaches these through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDetach, and
 * the fields here must match its @Bind fields and @OnClick ids one for one.
 */
package com.torvovan.view.activity.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

/**
 * Binds the operation page's view fields and sends the checkbox clicks to onViewClicked.
 */
public class FragmentOperation$$ViewBinder<T extends FragmentOperation> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view the fragment passes to ButterKnife.bind. findRequiredView throws when
   * its id is absent and puts the quoted description in the message, so a layout missing any of
   * these views fails at bind time rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each checkbox's listener must therefore be attached
    // right after its own lookup, before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.operate_model_sp, "field 'operateModelSp'");
    // castView casts to the field's declared type. A layout element of another type fails here
    // with the same description.
    target.operateModelSp = finder.castView(view, R.id.operate_model_sp, "field 'operateModelSp'");
    view = finder.findRequiredView(source, R.id.is_order_single_show_iv, "field 'isOrderSingleShowIv' and method 'onViewClicked'");
    target.isOrderSingleShowIv = finder.castView(view, R.id.is_order_single_show_iv, "field 'isOrderSingleShowIv'");
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a fast double tap writes the setting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view on lets the single onViewClicked pick the setting by getId.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_page_button_scroll_enable_iv, "field 'isPageButtonScrollEnableIv' and method 'onViewClicked'");
    target.isPageButtonScrollEnableIv = finder.castView(view, R.id.is_page_button_scroll_enable_iv, "field 'isPageButtonScrollEnableIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Edit texts get no listener. Their contents are read and saved in the fragment's
    // isSwitchEnabled when the page is left.
    view = finder.findRequiredView(source, R.id.order_item_view_height_et, "field 'orderItemViewHeightEt'");
    target.orderItemViewHeightEt = finder.castView(view, R.id.order_item_view_height_et, "field 'orderItemViewHeightEt'");
    // Spinners get no listener here either. The fragment attaches item-selected listeners itself,
    // after restoring each stored selection.
    view = finder.findRequiredView(source, R.id.dish_show_size_sp, "field 'dishShowSizeSp'");
    target.dishShowSizeSp = finder.castView(view, R.id.dish_show_size_sp, "field 'dishShowSizeSp'");
    view = finder.findRequiredView(source, R.id.is_combine_food_model_iv, "field 'isCombineFoodModelIv' and method 'onViewClicked'");
    target.isCombineFoodModelIv = finder.castView(view, R.id.is_combine_food_model_iv, "field 'isCombineFoodModelIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_call_in_food_model_iv, "field 'isCallInFoodModelIv' and method 'onViewClicked'");
    target.isCallInFoodModelIv = finder.castView(view, R.id.is_call_in_food_model_iv, "field 'isCallInFoodModelIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_batch_in_food_combine_model_iv, "field 'isBatchInFoodCombineModelIv' and method 'onViewClicked'");
    target.isBatchInFoodCombineModelIv = finder.castView(view, R.id.is_batch_in_food_combine_model_iv, "field 'isBatchInFoodCombineModelIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_the_same_food_show_together_iv, "field 'isTheSameFoodShowTogetherIv' and method 'onViewClicked'");
    target.isTheSameFoodShowTogetherIv = finder.castView(view, R.id.is_the_same_food_show_together_iv, "field 'isTheSameFoodShowTogetherIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_product_merge_part_finish_iv, "field 'isProductMergePartFinishIv' and method 'onViewClicked'");
    target.isProductMergePartFinishIv = finder.castView(view, R.id.is_product_merge_part_finish_iv, "field 'isProductMergePartFinishIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.product_max_merge_sp, "field 'productMaxMergeSp'");
    target.productMaxMergeSp = finder.castView(view, R.id.product_max_merge_sp, "field 'productMaxMergeSp'");
    view = finder.findRequiredView(source, R.id.is_chase_product_front_show_iv, "field 'isChaseProductFrontShowIv' and method 'onViewClicked'");
    target.isChaseProductFrontShowIv = finder.castView(view, R.id.is_chase_product_front_show_iv, "field 'isChaseProductFrontShowIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_quick_product_front_show_iv, "field 'isQuickProductFrontShowIv' and method 'onViewClicked'");
    target.isQuickProductFrontShowIv = finder.castView(view, R.id.is_quick_product_front_show_iv, "field 'isQuickProductFrontShowIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_count_chef_efficient_iv, "field 'isCountChefEfficientIv' and method 'onViewClicked'");
    target.isCountChefEfficientIv = finder.castView(view, R.id.is_count_chef_efficient_iv, "field 'isCountChefEfficientIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This box only switches the alarm on or off. The minutes come from timeoutMinuteEt, which has
    // no listener and is saved with the other typed values.
    view = finder.findRequiredView(source, R.id.is_timeout_alarm_iv, "field 'isTimeoutAlarmIv' and method 'onViewClicked'");
    target.isTimeoutAlarmIv = finder.castView(view, R.id.is_timeout_alarm_iv, "field 'isTimeoutAlarmIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.timeout_minute_et, "field 'timeoutMinuteEt'");
    target.timeoutMinuteEt = finder.castView(view, R.id.timeout_minute_et, "field 'timeoutMinuteEt'");
    view = finder.findRequiredView(source, R.id.is_sync_mark_no_to_mini_program_iv, "field 'isSyncMarkNoToMiniProgramIv' and method 'onViewClicked'");
    target.isSyncMarkNoToMiniProgramIv = finder.castView(view, R.id.is_sync_mark_no_to_mini_program_iv, "field 'isSyncMarkNoToMiniProgramIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_meal_notice_sp, "field 'wxMealNoticeSp'");
    target.wxMealNoticeSp = finder.castView(view, R.id.wx_meal_notice_sp, "field 'wxMealNoticeSp'");
    // Device type is an index spinner. Both printer address fields below are bound whichever type
    // is chosen.
    view = finder.findRequiredView(source, R.id.device_type_sp, "field 'deviceTypeSp'");
    target.deviceTypeSp = finder.castView(view, R.id.device_type_sp, "field 'deviceTypeSp'");
    view = finder.findRequiredView(source, R.id.pos_print_ip_et, "field 'posPrintIpEt'");
    target.posPrintIpEt = finder.castView(view, R.id.pos_print_ip_et, "field 'posPrintIpEt'");
    view = finder.findRequiredView(source, R.id.label_print_ip_et, "field 'labelPrintIpEt'");
    target.labelPrintIpEt = finder.castView(view, R.id.label_print_ip_et, "field 'labelPrintIpEt'");
    // This is the thirteenth box given a listener, matching the thirteen ids in the fragment's
    // @OnClick. A box missing from either list would have no listener or no case to save it.
    view = finder.findRequiredView(source, R.id.is_print_text_plus_iv, "field 'isPrintTextPlusIv' and method 'onViewClicked'");
    target.isPrintTextPlusIv = finder.castView(view, R.id.is_print_text_plus_iv, "field 'isPrintTextPlusIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind from the fragment's onDetach. It clears the same 22 fields
   * that bind set and leaves the listeners on the views untouched; reading any of these fields
   * afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.operateModelSp = null;
    target.isOrderSingleShowIv = null;
    target.isPageButtonScrollEnableIv = null;
    target.orderItemViewHeightEt = null;
    target.dishShowSizeSp = null;
    target.isCombineFoodModelIv = null;
    target.isCallInFoodModelIv = null;
    target.isBatchInFoodCombineModelIv = null;
    target.isTheSameFoodShowTogetherIv = null;
    target.isProductMergePartFinishIv = null;
    target.productMaxMergeSp = null;
    target.isChaseProductFrontShowIv = null;
    target.isQuickProductFrontShowIv = null;
    target.isCountChefEfficientIv = null;
    target.isTimeoutAlarmIv = null;
    target.timeoutMinuteEt = null;
    target.isSyncMarkNoToMiniProgramIv = null;
    target.wxMealNoticeSp = null;
    target.deviceTypeSp = null;
    target.posPrintIpEt = null;
    target.labelPrintIpEt = null;
    target.isPrintTextPlusIv = null;
  }
}
