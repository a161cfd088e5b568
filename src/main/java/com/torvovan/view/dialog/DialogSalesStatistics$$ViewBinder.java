/*
 * Connects the sales-statistics dialog's list, its four parameter spinners and its get button to
 * the dialog's fields. Clicks on the get and return views are sent to onViewClicked. return_tv is
 * looked up only to attach its listener and has no field, so unbind clears six fields and leaves
 * it alone.
 */
package com.torvovan.view.dialog;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogSalesStatistics$$ViewBinder<T extends DialogSalesStatistics> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The spinners and the list have no listener. They are only stored so the dialog can read
        // the selections and fill the list.
        view = finder.findRequiredView(source, R.id.sales_rv, "field 'salesRv'");
        target.salesRv = finder.castView(view, R.id.sales_rv, "field 'salesRv'");
        view = finder.findRequiredView(source, R.id.date_periods_sp, "field 'datePeriodsSp'");
        target.datePeriodsSp = finder.castView(view, R.id.date_periods_sp, "field 'datePeriodsSp'");
        view = finder.findRequiredView(source, R.id.time_periods_sp, "field 'timePeriodsSp'");
        target.timePeriodsSp = finder.castView(view, R.id.time_periods_sp, "field 'timePeriodsSp'");
        view = finder.findRequiredView(source, R.id.count_qty_sp, "field 'countQtySp'");
        target.countQtySp = finder.castView(view, R.id.count_qty_sp, "field 'countQtySp'");
        view = finder.findRequiredView(source, R.id.offset_periods_sp, "field 'offsetPeriodsSp'");
        target.offsetPeriodsSp = finder.castView(view, R.id.offset_periods_sp, "field 'offsetPeriodsSp'");
        // get_tv is both stored and listened to, because the dialog also fires performClick on it
        // to load cached data when it opens.
        view = finder.findRequiredView(source, R.id.get_tv, "field 'getTv' and method 'onViewClicked'");
        target.getTv = finder.castView(view, R.id.get_tv, "field 'getTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // return_tv is required in the layout even though no field keeps it.
        view = finder.findRequiredView(source, R.id.return_tv, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the six stored fields are cleared. The click listeners stay attached to their
        // views.
        target.salesRv = null;
        target.datePeriodsSp = null;
        target.timePeriodsSp = null;
        target.countQtySp = null;
        target.offsetPeriodsSp = null;
        target.getTv = null;
    }
}
