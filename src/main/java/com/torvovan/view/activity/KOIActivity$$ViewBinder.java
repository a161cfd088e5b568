/*
 * Looks up the required result_tv view in the given source, casts it and stores it in the
 * activity's resultTv field; unbind clears that field so the view is no longer held.
 */
package com.torvovan.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvovan.R;

public class KOIActivity$$ViewBinder<T extends KOIActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.result_tv, "field 'resultTv'");
    target.resultTv = finder.castView(view, R.id.result_tv, "field 'resultTv'");
  }

  @Override
  public void unbind(T target) {
    target.resultTv = null;
  }
}
