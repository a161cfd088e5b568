/*
 * Connects the FragmentGeneral view fields to widgets in a given view tree and sends taps on seven
 * of them to the fragment's single onViewClicked handler. bind looks up each id through the
 * Finder, casts the result to the field's type and stores it. Where the description string names a
 * method, bind also attaches a debounced click listener. unbind nulls the same fifteen fields so
 * the fragment holds no views after its tree is gone. bind must run before the fragment reads any
 * field, and unbind after the view is destroyed.
 */
package com.torvovan.view.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

/**
 * T is bounded to FragmentGeneral so the binder can assign its package-private fields and call
 * onViewClicked directly.
 */
public class FragmentGeneral$$ViewBinder<T extends com.torvovan.view.activity.setting.FragmentGeneral> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each widget is needed only between its
    // find and its cast.
    View view;
    view = finder.findRequiredView(source, R.id.is_start_in_boot_iv, "field 'isStartInBootIv' and method 'onViewClicked'");
    target.isStartInBootIv = finder.castView(view, R.id.is_start_in_boot_iv, "field 'isStartInBootIv'");
    // DebouncingOnClickListener suppresses a rapid repeat tap, so a quick double tap calls
    // onViewClicked once rather than opening a dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same handler, which tells the widgets apart by v.getId().
        target.onViewClicked(v);
      }
    });
    // Container layouts get a field but no listener, because the fragment only fills or shows
    // them.
    view = finder.findRequiredView(source, R.id.is_start_in_boot_ll, "field 'isStartInBootLl'");
    target.isStartInBootLl = finder.castView(view, R.id.is_start_in_boot_ll, "field 'isStartInBootLl'");
    view = finder.findRequiredView(source, R.id.select_warn_tone_tv, "field 'selectWarnToneTv' and method 'onViewClicked'");
    target.selectWarnToneTv = finder.castView(view, R.id.select_warn_tone_tv, "field 'selectWarnToneTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.is_playvoice_ll, "field 'isPlayvoiceLl'");
    target.isPlayvoiceLl = finder.castView(view, R.id.is_playvoice_ll, "field 'isPlayvoiceLl'");
    view = finder.findRequiredView(source, R.id.select_warn_tone_for_order_change_tv, "field 'selectWarnToneForOrderChangeTv' and method 'onViewClicked'");
    target.selectWarnToneForOrderChangeTv = finder.castView(view, R.id.select_warn_tone_for_order_change_tv, "field 'selectWarnToneForOrderChangeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The prefix EditText has no click binding; its text is read only when the fragment's
    // isSwitchEnabled runs.
    view = finder.findRequiredView(source, R.id.name_number_prefix_et, "field 'nameNumberPrefixEt'");
    target.nameNumberPrefixEt = finder.castView(view, R.id.name_number_prefix_et, "field 'nameNumberPrefixEt'");
    view = finder.findRequiredView(source, R.id.client_no_tv, "field 'clientNoTv'");
    target.clientNoTv = finder.castView(view, R.id.client_no_tv, "field 'clientNoTv'");
    view = finder.findRequiredView(source, R.id.client_no_del_iv, "field 'clientNoDelIv' and method 'onViewClicked'");
    target.clientNoDelIv = finder.castView(view, R.id.client_no_del_iv, "field 'clientNoDelIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.set_client_no_tv, "field 'setClientNoTv' and method 'onViewClicked'");
    target.setClientNoTv = finder.castView(view, R.id.set_client_no_tv, "field 'setClientNoTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_area_name_ll, "field 'addAreaNameLl'");
    target.addAreaNameLl = finder.castView(view, R.id.add_area_name_ll, "field 'addAreaNameLl'");
    view = finder.findRequiredView(source, R.id.add_area_name_tv, "field 'addAreaNameTv' and method 'onViewClicked'");
    target.addAreaNameTv = finder.castView(view, R.id.add_area_name_tv, "field 'addAreaNameTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ring_save_tv, "field 'ringSaveTv' and method 'onViewClicked'");
    target.ringSaveTv = finder.castView(view, R.id.ring_save_tv, "field 'ringSaveTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list and its surrounding panel are bound separately: the list receives a ringtone
    // adapter, and the panel is shown or hidden with an animation.
    view = finder.findRequiredView(source, R.id.ring_select_lv, "field 'ringSelectLv'");
    target.ringSelectLv = finder.castView(view, R.id.ring_select_lv, "field 'ringSelectLv'");
    view = finder.findRequiredView(source, R.id.ring_select_ll, "field 'ringSelectLl'");
    target.ringSelectLl = finder.castView(view, R.id.ring_select_ll, "field 'ringSelectLl'");
    // The spinner has no click binding here; its item-selected listener is installed by the
    // fragment in onViewCreated.
    view = finder.findRequiredView(source, R.id.ui_show_size_sp, "field 'uiShowSizeSp'");
    target.uiShowSizeSp = finder.castView(view, R.id.ui_show_size_sp, "field 'uiShowSizeSp'");
  }

  @Override
  public void unbind(T target) {
    target.isStartInBootIv = null;
    target.isStartInBootLl = null;
    target.selectWarnToneTv = null;
    target.isPlayvoiceLl = null;
    target.selectWarnToneForOrderChangeTv = null;
    target.nameNumberPrefixEt = null;
    target.clientNoTv = null;
    target.clientNoDelIv = null;
    target.setClientNoTv = null;
    target.addAreaNameLl = null;
    target.addAreaNameTv = null;
    target.ringSaveTv = null;
    target.ringSelectLv = null;
    target.ringSelectLl = null;
    target.uiShowSizeSp = null;
  }
}
