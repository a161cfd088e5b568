/*
 * Wires DialogGetBatchingData's views for ButterKnife. bind looks up each required view by id in
 * the source, casts it into the matching field of the dialog, and routes clicks on both buttons to
 * the dialog's single onClick. unbind clears only the three view fields and leaves the click
 * listeners on the views.
 */
package com.torvovan.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogGetBatchingData$$ViewBinder<T extends DialogGetBatchingData> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is not in the inflated
        // layout, so the layout must hold all five ids.
        view = (View) finder.findRequiredView(source, R.id.info_long_tv, "field 'infoLongTv'");
        target.infoLongTv = (TextView) finder.castView(view, R.id.info_long_tv, "field 'infoLongTv'");
        view = (View) finder.findRequiredView(source, R.id.opera_ll, "field 'operaLl'");
        target.operaLl = (LinearLayout) finder.castView(view, R.id.opera_ll, "field 'operaLl'");
        view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = (View) finder.findRequiredView(source, R.id.commit_btn, "method 'onClick'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap on commit reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.infoLongTv = null;
        target.operaLl = null;
        target.progressBar = null;
    }
}
