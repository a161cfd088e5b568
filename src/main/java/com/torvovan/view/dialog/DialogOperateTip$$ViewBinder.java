/*
 * Binds DialogOperateTip's title text, info text and both buttons into its fields through
 * ButterKnife, and sends clicks on either button to the dialog's onClick. unbind sets all four
 * fields back to null.
 */
package com.torvovan.view.dialog;

import butterknife.ButterKnife;

import com.torvovan.R;

public class DialogOperateTip$$ViewBinder<T extends com.torvovan.view.dialog.DialogOperateTip> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = (android.view.View) (finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"));
        target.titleTv = (android.widget.TextView) (finder.castView(view, R.id.title_tv, "field 'titleTv'"));
        view = (android.view.View) (finder.findRequiredView(source, R.id.info_tv, "field 'infoTv'"));
        target.infoTv = (android.widget.TextView) (finder.castView(view, R.id.info_tv, "field 'infoTv'"));
        // The same looked-up view is stored as commitBtn and given the click listener, so one
        // lookup serves both uses named in the description.
        view = (android.view.View) (finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'"));
        target.commitBtn = (android.widget.Button) (finder.castView(view, R.id.commit_btn, "field 'commitBtn'"));
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (android.view.View) (finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'"));
        // castView fails with the quoted description if cancel_btn is not a Button.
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
        target.titleTv = null;
        target.infoTv = null;
        // Only the fields are cleared; the listeners attached in bind stay on the views.
        target.commitBtn = null;
        target.cancelBtn = null;
    }
}
