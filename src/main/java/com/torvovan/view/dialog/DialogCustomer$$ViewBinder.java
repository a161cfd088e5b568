/*
 * Wires a DialogCustomer: the info text view and both buttons are found, cast and stored in
 * fields. The two buttons also forward clicks to the target's onClick through a debouncing
 * listener. unbind clears all three fields.
 */
package com.torvovan.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogCustomer$$ViewBinder<T extends com.torvovan.view.dialog.DialogCustomer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_long_tv, "field 'infoLongTv'");
    target.infoLongTv = finder.castView(view, R.id.info_long_tv, "field 'infoLongTv'");
    // One lookup serves both the field and the click wiring, which is why the description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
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
    // Only the references are cleared; the listeners remain on the views.
    target.infoLongTv = null;
    target.commitBtn = null;
    target.cancelBtn = null;
  }
}
