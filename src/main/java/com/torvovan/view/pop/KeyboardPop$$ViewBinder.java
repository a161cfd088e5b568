/*
 * Wires a KeyboardPop to the views of its inflated layout, in the form ButterKnife uses for a
 * generated binder. bind looks up each required view in the source and casts it into the matching
 * KeyboardPop field. For the thirteen key views and the scale row it also installs a debounced
 * click listener that forwards to the target's single onViewClicked method. unbind clears the same
 * eighteen fields so the popup stops holding its views.
 */
package com.torvovan.view.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class KeyboardPop$$ViewBinder<T extends KeyboardPop> implements ButterKnife.ViewBinder<T> {
    /**
     * Called from ButterKnife.bind with the popup as target and its inflated root as source. Each
     * lookup must succeed before the next field is set, so a missing id stops binding part way,
     * with the fields bound so far already assigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that also needs a click listener, so the listener is attached to
        // the view just cast into the field.
        View view;
        // findRequiredView fails with an exception naming this description when the layout has no
        // view with the id, rather than returning null.
        view = finder.findRequiredView(source, R.id.num_1, "field 'num1' and method 'onViewClicked'");
        // castView checks the view against the field's declared type, here a Button, and reports
        // the field name if the type does not match.
        target.num1 = finder.castView(view, R.id.num_1, "field 'num1'");
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a fast double tap does not enter a digit twice. Every key passes the
        // view itself, and onViewClicked tells the keys apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_2, "field 'num2' and method 'onViewClicked'");
        target.num2 = finder.castView(view, R.id.num_2, "field 'num2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_3, "field 'num3' and method 'onViewClicked'");
        target.num3 = finder.castView(view, R.id.num_3, "field 'num3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_4, "field 'num4' and method 'onViewClicked'");
        target.num4 = finder.castView(view, R.id.num_4, "field 'num4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_5, "field 'num5' and method 'onViewClicked'");
        target.num5 = finder.castView(view, R.id.num_5, "field 'num5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_6, "field 'num6' and method 'onViewClicked'");
        target.num6 = finder.castView(view, R.id.num_6, "field 'num6'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_7, "field 'num7' and method 'onViewClicked'");
        target.num7 = finder.castView(view, R.id.num_7, "field 'num7'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_8, "field 'num8' and method 'onViewClicked'");
        target.num8 = finder.castView(view, R.id.num_8, "field 'num8'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_9, "field 'num9' and method 'onViewClicked'");
        target.num9 = finder.castView(view, R.id.num_9, "field 'num9'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_0, "field 'num0' and method 'onViewClicked'");
        target.num0 = finder.castView(view, R.id.num_0, "field 'num0'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num_dot, "field 'numDot' and method 'onViewClicked'");
        target.numDot = finder.castView(view, R.id.num_dot, "field 'numDot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // numDel is cast as an ImageButton, matching its field type, unlike the other keys.
        view = finder.findRequiredView(source, R.id.num_del, "field 'numDel' and method 'onViewClicked'");
        target.numDel = finder.castView(view, R.id.num_del, "field 'numDel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The confirm key follows the same path, and onViewClicked turns it into KEY_CONFIRM.
        view = finder.findRequiredView(source, R.id.num_ok, "field 'numOk' and method 'onViewClicked'");
        target.numOk = finder.castView(view, R.id.num_ok, "field 'numOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // numScale is only bound, without a listener; its text is read when the enclosing scale
        // row is clicked.
        target.numScale = finder.castView(finder.findRequiredView(source, R.id.num_scale, "field 'numScale'"), R.id.num_scale, "field 'numScale'");
        // The click listener sits on the row container rather than on the label inside it.
        // onViewClicked then reads numScale's text as the value to enter.
        view = finder.findRequiredView(source, R.id.num_scale_ll, "field 'numScaleLl' and method 'onViewClicked'");
        target.numScaleLl = finder.castView(view, R.id.num_scale_ll, "field 'numScaleLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These last three are display-only fields with no listener.
        target.scaleValueEt = finder.castView(finder.findRequiredView(source, R.id.scale_value_et, "field 'scaleValueEt'"), R.id.scale_value_et, "field 'scaleValueEt'");
        target.scaleLogTv = finder.castView(finder.findRequiredView(source, R.id.scale_log_tv, "field 'scaleLogTv'"), R.id.scale_log_tv, "field 'scaleLogTv'");
        target.scaleLogLl = finder.castView(finder.findRequiredView(source, R.id.scale_log_ll, "field 'scaleLogLl'"), R.id.scale_log_ll, "field 'scaleLogLl'");
    }

    /**
     * Nulls every field that bind assigned, so the popup no longer references the views; the
     * listeners set on the views are left in place.
     */
    @Override
    public void unbind(T target) {
        target.num1 = null;
        target.num2 = null;
        target.num3 = null;
        target.num4 = null;
        target.num5 = null;
        target.num6 = null;
        target.num7 = null;
        target.num8 = null;
        target.num9 = null;
        target.num0 = null;
        target.numDot = null;
        target.numDel = null;
        target.numOk = null;
        target.numScale = null;
        target.numScaleLl = null;
        target.scaleValueEt = null;
        target.scaleLogTv = null;
        target.scaleLogLl = null;
    }
}
