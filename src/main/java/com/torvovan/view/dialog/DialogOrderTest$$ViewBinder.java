/*
 * Binds DialogOrderTest's title text, its editable info field and both buttons through
 * ButterKnife, and routes clicks on either button to the dialog's onClick. unbind nulls all four
 * fields.
 */
package com.torvovan.view.dialog;

import butterknife.ButterKnife;

import com.torvovan.R;

public class DialogOrderTest$$ViewBinder<T extends com.torvovan.view.dialog.DialogOrderTest> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = (android.view.View) (finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"));
        target.titleTv = (android.widget.TextView) (finder.castView(view, R.id.title_tv, "field 'titleTv'"));
        view = (android.view.View) (finder.findRequiredView(source, R.id.info_tv, "field 'infoTv'"));
        // info_tv is cast to EditText, so castView fails with the quoted description unless the
        // layout's view there is an EditText.
        target.infoTv = (android.widget.EditText) (finder.castView(view, R.id.info_tv, "field 'infoTv'"));
        // One lookup serves both as the commitBtn field and as the click source.
        view = (android.view.View) (finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'"));
        target.commitBtn = (android.widget.Button) (finder.castView(view, R.id.commit_btn, "field 'commitBtn'"));
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (android.view.View) (finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'"));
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
        target.commitBtn = null;
        // Listeners set in bind are left on the views; only the fields are cleared.
        target.cancelBtn = null;
    }
}
