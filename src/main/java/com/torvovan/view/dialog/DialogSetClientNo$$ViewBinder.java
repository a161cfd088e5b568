/*
 * Connects the device-number dialog's text field and its two buttons to that dialog's fields. Both
 * button clicks go to onClick, and unbind clears all three references.
 */
package com.torvovan.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogSetClientNo$$ViewBinder<T extends DialogSetClientNo> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text field is only stored for later reading and gets no listener.
        view = finder.findRequiredView(source, R.id.client_no_et, "field 'clientNoEt'");
        target.clientNoEt = finder.castView(view, R.id.client_no_et, "field 'clientNoEt'");
        view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
        target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
        // Commit and cancel share one handler, and the dialog tells them apart by view id.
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
    }

    @Override
    public void unbind(T target) {
        // The listeners on the two buttons stay attached after the fields are cleared.
        target.clientNoEt = null;
        target.commitBtn = null;
        target.cancelBtn = null;
    }
}
