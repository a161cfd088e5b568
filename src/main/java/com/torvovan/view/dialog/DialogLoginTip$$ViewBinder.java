/*
 * Binds DialogLoginTip's tip text view and both buttons into its fields through ButterKnife, and
 * routes clicks on either button to the dialog's onClick. unbind nulls the three fields.
 */
package com.torvovan.view.dialog;

import butterknife.ButterKnife;

import com.torvovan.R;

public class DialogLoginTip$$ViewBinder<T extends com.torvovan.view.dialog.DialogLoginTip> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = (android.view.View) (finder.findRequiredView(source, R.id.tip_str_tv, "field 'tipStrTv'"));
        target.tipStrTv = (android.widget.TextView) (finder.castView(view, R.id.tip_str_tv, "field 'tipStrTv'"));
        // One looked-up view serves both as the commitBtn field and as the click source, so the
        // description names both uses in case the id is missing.
        view = (android.view.View) (finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'"));
        target.commitBtn = (android.widget.Button) (finder.castView(view, R.id.commit_btn, "field 'commitBtn'"));
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (android.view.View) (finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'"));
        // castView fails with the quoted description if the view with this id is not a Button.
        target.cancelBtn = (android.widget.Button) (finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'"));
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the listeners set in bind stay on the views.
        target.tipStrTv = null;
        target.commitBtn = null;
        target.cancelBtn = null;
    }
}
