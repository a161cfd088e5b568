/*
 * Binds WelcomeActivity's views from a layout source: each field is looked up by resource id, cast
 * to its declared type and assigned directly, which is why the target fields cannot be private.
 * The four run-type entries also get click listeners that all forward to onViewClicked. unbind
 * sets every bound field back to null so the target no longer holds references to the views.
 */
package com.torvovan.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

/**
 * T is bounded by WelcomeActivity, so the same binder also serves any subclass of it.
 */
public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws an exception naming the quoted field when the id is not found in
		// source, so a layout missing any of these ids stops binding at that point.
		view = finder.findRequiredView(source, R.id.welcome_iv, "field 'welcomeIv'");
		target.welcomeIv = finder.castView(view, R.id.welcome_iv, "field 'welcomeIv'");
		view = finder.findRequiredView(source, R.id.kds_run_type_iv, "field 'kdsRunTypeIv'");
		target.kdsRunTypeIv = finder.castView(view, R.id.kds_run_type_iv, "field 'kdsRunTypeIv'");
		// The description also names onViewClicked because this one lookup serves both the field
		// and the click binding.
		view = finder.findRequiredView(source, R.id.kds_run_type_ll, "field 'kdsRunTypeLl' and method 'onViewClicked'");
		target.kdsRunTypeLl = finder.castView(view, R.id.kds_run_type_ll, "field 'kdsRunTypeLl'");
		// DebouncingOnClickListener drops a repeat click that arrives before its posted re-enable
		// has run on the main thread, which limits rapid repeated launches from one entry.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.ads_run_type_iv, "field 'adsRunTypeIv'");
		target.adsRunTypeIv = finder.castView(view, R.id.ads_run_type_iv, "field 'adsRunTypeIv'");
		view = finder.findRequiredView(source, R.id.ads_run_type_ll, "field 'adsRunTypeLl' and method 'onViewClicked'");
		target.adsRunTypeLl = finder.castView(view, R.id.ads_run_type_ll, "field 'adsRunTypeLl'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_run_type_iv, "field 'tvRunTypeIv'");
		target.tvRunTypeIv = finder.castView(view, R.id.tv_run_type_iv, "field 'tvRunTypeIv'");
		view = finder.findRequiredView(source, R.id.tv_run_type_ll, "field 'tvRunTypeLl' and method 'onViewClicked'");
		target.tvRunTypeLl = finder.castView(view, R.id.tv_run_type_ll, "field 'tvRunTypeLl'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.menu_run_type_iv, "field 'menuRunTypeIv'");
		target.menuRunTypeIv = finder.castView(view, R.id.menu_run_type_iv, "field 'menuRunTypeIv'");
		view = finder.findRequiredView(source, R.id.menu_run_type_ll, "field 'menuRunTypeLl' and method 'onViewClicked'");
		target.menuRunTypeLl = finder.castView(view, R.id.menu_run_type_ll, "field 'menuRunTypeLl'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		// The picker container gets no listener; the activity only changes its visibility.
		view = finder.findRequiredView(source, R.id.run_type_select_ll, "field 'runTypeSelectLl'");
		target.runTypeSelectLl = finder.castView(view, R.id.run_type_select_ll, "field 'runTypeSelectLl'");
	}

	/**
	 * Every field assigned in bind is nulled here, in the same order.
	 */
	@Override
	public void unbind(T target) {
		target.welcomeIv = null;
		target.kdsRunTypeIv = null;
		target.kdsRunTypeLl = null;
		target.adsRunTypeIv = null;
		target.adsRunTypeLl = null;
		target.tvRunTypeIv = null;
		target.tvRunTypeLl = null;
		target.menuRunTypeIv = null;
		target.menuRunTypeLl = null;
		target.runTypeSelectLl = null;
	}
}
