/*
 * Connects DemoActivity's views to its fields. bind looks up four views by id and stores them in
 * the target, wiring clicks on the three buttons to target.onClick; unbind clears the fields
 * again. The fields are assigned directly, so they must stay non-private members of DemoActivity.
 */
package com.torvovan.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DemoActivity$$ViewBinder<T extends DemoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is not in the layout, so
        // binding stops at the first missing view.
        view = finder.findRequiredView(source, R.id.open_door, "field 'openDoor' and method 'onClick'");
        target.openDoor = finder.castView(view, R.id.open_door, "field 'openDoor'");
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick. All
        // three buttons share the same handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.get_token, "field 'getToken' and method 'onClick'");
        target.getToken = finder.castView(view, R.id.get_token, "field 'getToken'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The layout root is bound without any listener.
        view = finder.findRequiredView(source, R.id.activity_demo, "field 'activityDemo'");
        target.activityDemo = finder.castView(view, R.id.activity_demo, "field 'activityDemo'");
        view = finder.findRequiredView(source, R.id.suofa_btn, "field 'suofaBtn' and method 'onClick'");
        target.suofaBtn = finder.castView(view, R.id.suofa_btn, "field 'suofaBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.openDoor = null;
        target.getToken = null;
        target.activityDemo = null;
        target.suofaBtn = null;
    }
}
