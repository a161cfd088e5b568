/*
 * Binds the run mode settings views into FragmentRunModel and sends clicks on the run-type
 * description and the add-product-name button to its onViewClicked. Each view is fetched as a
 * required view, cast to its field's type, and stored on the target. unbind nulls all six fields.
 */
package com.torvovan.view.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class FragmentRunModel$$ViewBinder<T extends FragmentRunModel> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This lookup serves both the runTypeDescTv field and its click listener. Its message
        // names the field and the method, for the error raised if the id is missing.
        View view = (View) finder.findRequiredView(source, R.id.run_type_desc_tv, "field 'runTypeDescTv' and method 'onViewClicked'");
        target.runTypeDescTv = (TextView) finder.castView(view, R.id.run_type_desc_tv, "field 'runTypeDescTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The spinner, ADS IP field and ADS container are bound as fields only. Their listeners
        // are attached by the fragment itself.
        target.selectAdsKdsSp = finder.castView((View) finder.findRequiredView(source, R.id.select_ads_kds_sp, "field 'selectAdsKdsSp'"), R.id.select_ads_kds_sp, "field 'selectAdsKdsSp'");
        target.adsIpEt = finder.castView((View) finder.findRequiredView(source, R.id.ads_ip_et, "field 'adsIpEt'"), R.id.ads_ip_et, "field 'adsIpEt'");
        target.adsLl = finder.castView((View) finder.findRequiredView(source, R.id.ads_ll, "field 'adsLl'"), R.id.ads_ll, "field 'adsLl'");
        // The shared view variable is reused for the second clickable view, the add-product-name
        // button.
        view = (View) finder.findRequiredView(source, R.id.add_product_name_tv, "field 'addProductNameTv' and method 'onViewClicked'");
        target.addProductNameTv = (TextView) finder.castView(view, R.id.add_product_name_tv, "field 'addProductNameTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.productNameLl = finder.castView((View) finder.findRequiredView(source, R.id.product_name_ll, "field 'productNameLl'"), R.id.product_name_ll, "field 'productNameLl'");
    }

    /**
     * Clears only the bound fields. The listeners stay attached to the detached views.
     */
    public void unbind(T target) {
        target.runTypeDescTv = null;
        target.selectAdsKdsSp = null;
        target.adsIpEt = null;
        target.adsLl = null;
        target.addProductNameTv = null;
        target.productNameLl = null;
    }
}
