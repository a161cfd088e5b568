/*
 * Binds the settings activity's ten views by id into its fields and gives eight of them, the menu
 * items, debouncing click listeners that all forward to the same onViewClicked method, which then
 * switches on the clicked view's id. The menu layout and the content frame are bound as fields
 * only and get no listener. unbind nulls the same ten fields so the activity stops holding the
 * views.
 */
package com.torvovan.view.activity.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable view, because the same view is both cast into the
    // field and given the listener.
    View view;
    // The description string names the field and method and is used only in the error raised when
    // the id is missing from the source view, so bind stops at the first absent view.
    view = finder.findRequiredView(source, R.id.general_settings_tv, "field 'generalSettingsTv' and method 'onViewClicked'");
    target.generalSettingsTv = finder.castView(view, R.id.general_settings_tv, "field 'generalSettingsTv'");
    // A debouncing listener drops a repeat click that arrives while the previous one is still
    // being handled, so a quick double tap selects a page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_setting_tv, "field 'aboutSettingTv' and method 'onViewClicked'");
    target.aboutSettingTv = finder.castView(view, R.id.about_setting_tv, "field 'aboutSettingTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are only looked up and cast; SettingActivity reads the menu layout for its
    // startup animation and uses the frame id as the target of fragment replacement.
    target.settingMenuLl = finder.castView(finder.findRequiredView(source, R.id.setting_menu_ll, "field 'settingMenuLl'"), R.id.setting_menu_ll, "field 'settingMenuLl'");
    target.mainContentLl = finder.castView(finder.findRequiredView(source, R.id.main_content_ll, "field 'mainContentLl'"), R.id.main_content_ll, "field 'mainContentLl'");
    view = finder.findRequiredView(source, R.id.operation_model_tv, "field 'operationModelTv' and method 'onViewClicked'");
    target.operationModelTv = finder.castView(view, R.id.operation_model_tv, "field 'operationModelTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ads_kds_setting_tv, "field 'adsKdsSettingTv' and method 'onViewClicked'");
    target.adsKdsSettingTv = finder.castView(view, R.id.ads_kds_setting_tv, "field 'adsKdsSettingTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.kds_share_setting_tv, "field 'kdsShareSettingTv' and method 'onViewClicked'");
    target.kdsShareSettingTv = finder.castView(view, R.id.kds_share_setting_tv, "field 'kdsShareSettingTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.call_setting_tv, "field 'callSettingTv' and method 'onViewClicked'");
    target.callSettingTv = finder.castView(view, R.id.call_setting_tv, "field 'callSettingTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_setting_tv, "field 'adSettingTv' and method 'onViewClicked'");
    target.adSettingTv = finder.castView(view, R.id.ad_setting_tv, "field 'adSettingTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deploy_setting_tv, "field 'deploySettingTv' and method 'onViewClicked'");
    target.deploySettingTv = finder.castView(view, R.id.deploy_setting_tv, "field 'deploySettingTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field set in bind, including the two non-clickable layouts.
   */
  @Override public void unbind(T target) {
    target.generalSettingsTv = null;
    target.aboutSettingTv = null;
    target.settingMenuLl = null;
    target.mainContentLl = null;
    target.operationModelTv = null;
    target.adsKdsSettingTv = null;
    target.kdsShareSettingTv = null;
    target.callSettingTv = null;
    target.adSettingTv = null;
    target.deploySettingTv = null;
  }
}
