/*
 * Connects the three views of the free-trial dialog to that dialog's fields. It sends all of their
 * clicks to the one onClick method, where the dialog picks the action by view id. Each listener is
 * a ButterKnife DebouncingOnClickListener, so taps that come in too fast are merged into one.
 * unbind clears only the field references.
 */
package com.torvovan.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogRequestFreeTrial$$ViewBinder<T extends DialogRequestFreeTrial> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so each click listener is set on the view that was just
    // cast and stored.
    View view;
    // findRequiredView fails when the id is not in the inflated layout, and the description string
    // then names the field and method in the error.
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    // The commit, cancel and image listeners all call target.onClick with the clicked view, and
    // the dialog tells them apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.request_free_trial_iv, "field 'requestFreeTrialIv' and method 'onClick'");
    target.requestFreeTrialIv = finder.castView(view, R.id.request_free_trial_iv, "field 'requestFreeTrialIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listeners set in bind stay on the views.
    target.commitBtn = null;
    target.cancelBtn = null;
    target.requestFreeTrialIv = null;
  }
}
