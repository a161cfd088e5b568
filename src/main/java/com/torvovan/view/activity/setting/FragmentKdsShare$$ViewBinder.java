/*
 * Binds the KDS sharing settings views into FragmentKdsShare and routes clicks on its help text
 * and add-IP button to the fragment's onViewClicked. Each view is found by id as a required view,
 * cast, and stored in a package-visible field; unbind clears those same five fields.
 */
package com.torvovan.view.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class FragmentKdsShare$$ViewBinder<T extends FragmentKdsShare> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.kdsLocalNameEt = finder.castView((View) finder.findRequiredView(source, R.id.kds_local_name_et, "field 'kdsLocalNameEt'"), R.id.kds_local_name_et, "field 'kdsLocalNameEt'");
        // One required-view lookup feeds both the field cast and the click listener, so the same
        // view object gets the listener. The description string names both uses for the error
        // raised when the id is absent.
        View view = (View) finder.findRequiredView(source, R.id.kds_share_help_info_tv, "field 'kdsShareHelpInfoTv' and method 'onViewClicked'");
        target.kdsShareHelpInfoTv = (TextView) finder.castView(view, R.id.kds_share_help_info_tv, "field 'kdsShareHelpInfoTv'");
        // DebouncingOnClickListener hands doClick to onViewClicked, which switches on the clicked
        // view's id to tell the help text apart from the add button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.kdsShareIpEt = finder.castView((View) finder.findRequiredView(source, R.id.kds_share_ip_et, "field 'kdsShareIpEt'"), R.id.kds_share_ip_et, "field 'kdsShareIpEt'");
        view = (View) finder.findRequiredView(source, R.id.add_share_kds_ip_tv, "field 'addShareKdsIpTv' and method 'onViewClicked'");
        target.addShareKdsIpTv = (TextView) finder.castView(view, R.id.add_share_kds_ip_tv, "field 'addShareKdsIpTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.kdsShareIpLl = finder.castView((View) finder.findRequiredView(source, R.id.kds_share_ip_ll, "field 'kdsShareIpLl'"), R.id.kds_share_ip_ll, "field 'kdsShareIpLl'");
    }

    /**
     * Nulls only the fields assigned in bind. Click listeners set on the views are not removed
     * here.
     */
    public void unbind(T target) {
        target.kdsLocalNameEt = null;
        target.kdsShareHelpInfoTv = null;
        target.kdsShareIpEt = null;
        target.addShareKdsIpTv = null;
        target.kdsShareIpLl = null;
    }
}
