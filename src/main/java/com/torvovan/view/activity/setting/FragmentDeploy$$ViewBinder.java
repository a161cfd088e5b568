/*
 * Connects the five text fields of a FragmentDeploy to their views by resource id: server url,
 * account, password, the fetch trigger and the last-fetch date. unbind nulls those fields again.
 * No click listener is installed here; the fetch trigger gets its listener inside the fragment.
 */
package com.torvovan.view.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvovan.R;

public class FragmentDeploy$$ViewBinder<T extends FragmentDeploy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking any of these ids fails during bind rather
        // than leaving a null field.
        view = finder.findRequiredView(source, R.id.url_et, "field 'urlEt'");
        target.urlEt = finder.castView(view, R.id.url_et, "field 'urlEt'");
        view = finder.findRequiredView(source, R.id.account_et, "field 'accountEt'");
        target.accountEt = finder.castView(view, R.id.account_et, "field 'accountEt'");
        view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
        target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
        view = finder.findRequiredView(source, R.id.get_batching_data_tv, "field 'getBatchingDataTv'");
        target.getBatchingDataTv = finder.castView(view, R.id.get_batching_data_tv, "field 'getBatchingDataTv'");
        view = finder.findRequiredView(source, R.id.get_batching_last_date_tv, "field 'getBatchingLastDateTv'");
        target.getBatchingLastDateTv = finder.castView(view, R.id.get_batching_last_date_tv, "field 'getBatchingLastDateTv'");
    }

    @Override
    public void unbind(T target) {
        target.urlEt = null;
        target.accountEt = null;
        target.passwordEt = null;
        target.getBatchingDataTv = null;
        target.getBatchingLastDateTv = null;
    }
}
