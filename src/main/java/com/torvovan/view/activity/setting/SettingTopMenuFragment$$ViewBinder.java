/*
 * Binds the top menu fragment's three text views by id into its fields and gives each a debouncing
 * click listener that forwards to onViewClicked, which switches on the clicked view's id. unbind
 * is reached from the fragment's onDetach through ButterKnife.unbind and nulls the same three
 * fields.
 */
package com.torvovan.view.activity.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class SettingTopMenuFragment$$ViewBinder<T extends SettingTopMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error raised when the id is missing from the
    // inflated layout, so bind stops at the first absent view.
    view = finder.findRequiredView(source, R.id.return_tv, "field 'returnTv' and method 'onViewClicked'");
    target.returnTv = finder.castView(view, R.id.return_tv, "field 'returnTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.date_clear_tv, "field 'dateClearTv' and method 'onViewClicked'");
    target.dateClearTv = finder.castView(view, R.id.date_clear_tv, "field 'dateClearTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.local_ip_str_tv, "field 'localIpStrTv' and method 'onViewClicked'");
    target.localIpStrTv = finder.castView(view, R.id.local_ip_str_tv, "field 'localIpStrTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.returnTv = null;
    target.dateClearTv = null;
    target.localIpStrTv = null;
  }
}
