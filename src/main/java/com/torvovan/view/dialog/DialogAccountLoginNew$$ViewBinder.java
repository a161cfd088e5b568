/*
 * ButterKnife view binder for DialogAccountLoginNew. bind looks up each required view by id in the
 * source and casts it into the dialog's package-visible fields. Clicks on the commit, cancel and
 * mode-switch views go to the dialog's single onClick, and unbind clears the same eight fields.
 * The fields are assigned directly, so they must stay non-private in the dialog.
 */
package com.torvovan.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogAccountLoginNew$$ViewBinder<T extends DialogAccountLoginNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and the quoted field
    // description goes into the message.
    view = finder.findRequiredView(source, R.id.account_et, "field 'accountEt'");
    target.accountEt = finder.castView(view, R.id.account_et, "field 'accountEt'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    // The debouncing listener filters rapid repeat clicks before they reach onClick, on top of the
    // dialog's own two-second check on commit.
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
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.job_number_et, "field 'jobNumberEt'");
    target.jobNumberEt = finder.castView(view, R.id.job_number_et, "field 'jobNumberEt'");
    view = finder.findRequiredView(source, R.id.job_number_ll, "field 'jobNumberLl'");
    target.jobNumberLl = finder.castView(view, R.id.job_number_ll, "field 'jobNumberLl'");
    view = finder.findRequiredView(source, R.id.account_job_number_tv, "field 'accountJobNumberTv' and method 'onClick'");
    target.accountJobNumberTv = finder.castView(view, R.id.account_job_number_tv, "field 'accountJobNumberTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears the fields set in bind; the click listeners already set on the views stay attached.
   */
  @Override
  public void unbind(T target) {
    target.accountEt = null;
    target.passwordEt = null;
    target.commitBtn = null;
    target.cancelBtn = null;
    target.titleTv = null;
    target.jobNumberEt = null;
    target.jobNumberLl = null;
    target.accountJobNumberTv = null;
  }
}
