/*
 * Wires a DialogAddTaste to its views: each required view is found by id in the source, cast and
 * stored in the matching field of the target. The commit and cancel buttons also get click
 * listeners that forward to the target's onClick. unbind clears the same five fields, so bind must
 * run before the dialog reads them.
 */
package com.torvovan.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogAddTaste$$ViewBinder<T extends com.torvovan.view.dialog.DialogAddTaste> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no view with this id, the lookup fails and its message names the field
    // from this description string.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.taste_name_et, "field 'tasteNameEt'");
    target.tasteNameEt = finder.castView(view, R.id.taste_name_et, "field 'tasteNameEt'");
    view = finder.findRequiredView(source, R.id.taste_color_sp, "field 'tasteColorSp'");
    target.tasteColorSp = finder.castView(view, R.id.taste_color_sp, "field 'tasteColorSp'");
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    // The debouncing listener drops rapid repeat clicks, so a double tap on commit does not add
    // the same taste twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.titleTv = null;
    target.tasteNameEt = null;
    target.tasteColorSp = null;
    target.commitBtn = null;
    target.cancelBtn = null;
  }
}
