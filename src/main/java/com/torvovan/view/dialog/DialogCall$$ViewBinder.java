/*
 * Wires a DialogCall: the number input, the calling icon and the recent-items container are stored
 * in fields. Five clickable views (three source labels, the manual-call label and the manual-call
 * row) share one debouncing listener type that forwards to onViewClicked, which branches on the
 * view id. unbind clears only the three stored fields.
 */
package com.torvovan.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogCall$$ViewBinder<T extends com.torvovan.view.dialog.DialogCall> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_num_et, "field 'inputNumEt'");
    target.inputNumEt = finder.castView(view, R.id.input_num_et, "field 'inputNumEt'");
    view = finder.findRequiredView(source, R.id.calling_iv, "field 'callingIv'");
    target.callingIv = finder.castView(view, R.id.calling_iv, "field 'callingIv'");
    view = finder.findRequiredView(source, R.id.lately_item_ll, "field 'latelyItemLl'");
    target.latelyItemLl = finder.castView(view, R.id.lately_item_ll, "field 'latelyItemLl'");
    // From here on the views are only given listeners and are not kept in fields, which is why
    // unbind does not touch them.
    view = finder.findRequiredView(source, R.id.web_str_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.elema_str_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.meituan_str_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.manual_call_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.manual_call_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The five click-only views have no field, so only these three references are cleared.
    target.inputNumEt = null;
    target.callingIv = null;
    target.latelyItemLl = null;
  }
}
