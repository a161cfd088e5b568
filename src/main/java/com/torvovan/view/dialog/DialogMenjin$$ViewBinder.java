/*
 * Hooks DialogMenjin's commit and cancel buttons to its onClick through ButterKnife. No fields are
 * bound, so unbind has nothing to clear.
 */
package com.torvovan.view.dialog;

import butterknife.ButterKnife;

import com.torvovan.R;

public class DialogMenjin$$ViewBinder<T extends com.torvovan.view.dialog.DialogMenjin> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        // findRequiredView fails with the quoted text when the id is absent, so dialog_menjin must
        // contain both button ids.
        view = (android.view.View) (finder.findRequiredView(source, R.id.commit_btn, "method 'onClick'"));
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (android.view.View) (finder.findRequiredView(source, R.id.cancel_btn, "method 'onClick'"));
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
