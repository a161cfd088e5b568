/*
 * ButterKnife view binder for DialogAddAreaName. bind finds the title, the area-name field and the
 * two buttons by id and stores them in the dialog's fields. Clicks on both buttons go to the
 * dialog's onClick through a debouncing listener, and unbind sets the four fields back to null.
 */
package com.torvovan.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogAddAreaName$$ViewBinder<T extends DialogAddAreaName> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, with the quoted field description in its message.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.area_name_et, "field 'areaNameEt'");
    target.areaNameEt = finder.castView(view, R.id.area_name_et, "field 'areaNameEt'");
    // The commit button gets a listener too, but the dialog's onClick does nothing for it, so any
    // commit action must come from the caller.
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleTv = null;
    target.areaNameEt = null;
    target.commitBtn = null;
    target.cancelBtn = null;
  }
}
