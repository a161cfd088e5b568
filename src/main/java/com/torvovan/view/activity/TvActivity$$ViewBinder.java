/*
 * Attaches the activity's layout views to its fields and routes their clicks to the activity. bind
 * looks up each view by id, casts it to the field's type and stores it on the target. Four of the
 * views get a debouncing click listener that forwards to target.onClick. unbind clears the stored
 * references afterwards.
 */
package com.torvovan.view.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class TvActivity$$ViewBinder<T extends TvActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails at bind time when an id is missing from the inflated layout, and the
     * quoted description names the field or method in that error. So the layout must contain all
     * of these ids before bind runs.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shade_ll, "field 'shadeLl'");
        target.shadeLl = finder.castView(view, R.id.shade_ll, "field 'shadeLl'");
        view = finder.findRequiredView(source, R.id.operate_ll, "field 'operateLl'");
        target.operateLl = finder.castView(view, R.id.operate_ll, "field 'operateLl'");
        view = finder.findRequiredView(source, R.id.change_model_tv, "field 'changeModelTv' and method 'onClick'");
        target.changeModelTv = finder.castView(view, R.id.change_model_tv, "field 'changeModelTv'");
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a fast double press calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.remove_ad_tv, "field 'removeAdTv' and method 'onClick'");
        target.removeAdTv = finder.castView(view, R.id.remove_ad_tv, "field 'removeAdTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ip_pop_tv, "field 'ipPopTv'");
        target.ipPopTv = finder.castView(view, R.id.ip_pop_tv, "field 'ipPopTv'");
        view = finder.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
        target.okBtn = finder.castView(view, R.id.ok_btn, "field 'okBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ip_address_ll, "field 'ipAddressLl'");
        target.ipAddressLl = finder.castView(view, R.id.ip_address_ll, "field 'ipAddressLl'");
        view = finder.findRequiredView(source, R.id.prepare_lv, "field 'prepareLv'");
        target.prepareLv = finder.castView(view, R.id.prepare_lv, "field 'prepareLv'");
        view = finder.findRequiredView(source, R.id.prepare_gv, "field 'prepareGv'");
        target.prepareGv = finder.castView(view, R.id.prepare_gv, "field 'prepareGv'");
        view = finder.findRequiredView(source, R.id.prepare_ll, "field 'prepareLl'");
        target.prepareLl = finder.castView(view, R.id.prepare_ll, "field 'prepareLl'");
        view = finder.findRequiredView(source, R.id.wait_get_number_gv, "field 'waitGetNumberGv'");
        target.waitGetNumberGv = finder.castView(view, R.id.wait_get_number_gv, "field 'waitGetNumberGv'");
        view = finder.findRequiredView(source, R.id.extend_main_rl, "field 'extendMainRl'");
        target.extendMainRl = finder.castView(view, R.id.extend_main_rl, "field 'extendMainRl'");
        view = finder.findRequiredView(source, R.id.change_model_ll, "field 'changeModelLl'");
        target.changeModelLl = finder.castView(view, R.id.change_model_ll, "field 'changeModelLl'");
        // more_tv is bound only for its click, with no field, so unbind has nothing to clear for
        // it; the activity looks this view up itself in prepareData.
        view = finder.findRequiredView(source, R.id.more_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the same thirteen fields that bind assigned, so the target stops holding its views.
     * The click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.shadeLl = null;
        target.operateLl = null;
        target.changeModelTv = null;
        target.removeAdTv = null;
        target.ipPopTv = null;
        target.okBtn = null;
        target.ipAddressLl = null;
        target.prepareLv = null;
        target.prepareGv = null;
        target.prepareLl = null;
        target.waitGetNumberGv = null;
        target.extendMainRl = null;
        target.changeModelLl = null;
    }
}
