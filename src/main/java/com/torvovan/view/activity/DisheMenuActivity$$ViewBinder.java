/*
 * Connects the five views of the dish menu layout to DisheMenuActivity's fields, and later clears
 * them. bind looks up each id in the source with findRequiredView, which reports the given field
 * description when the view is missing, then casts the view to the field's widget type. unbind
 * sets the same five fields back to null so the activity no longer holds the views.
 */
package com.torvovan.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.torvovan.R;

public class DisheMenuActivity$$ViewBinder<T extends com.torvovan.view.activity.DisheMenuActivity> implements butterknife.ButterKnife.ViewBinder<T> {

	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		// Each view is found before it is cast, and the description string names the field in any
		// error raised for that id.
		view = finder.findRequiredView(source, R.id.dish_menu_vv, "field 'dishMenuVv'");
		target.dishMenuVv = (VideoView) finder.castView(view, R.id.dish_menu_vv, "field 'dishMenuVv'");
		view = finder.findRequiredView(source, R.id.dish_menu_iv, "field 'dishMenuIv'");
		target.dishMenuIv = (ImageView) finder.castView(view, R.id.dish_menu_iv, "field 'dishMenuIv'");
		view = finder.findRequiredView(source, R.id.download_dish_menu_btn, "field 'downloadDishMenuBtn'");
		target.downloadDishMenuBtn = (Button) finder.castView(view, R.id.download_dish_menu_btn, "field 'downloadDishMenuBtn'");
		view = finder.findRequiredView(source, R.id.shade_ll, "field 'shadeLl'");
		target.shadeLl = (LinearLayout) finder.castView(view, R.id.shade_ll, "field 'shadeLl'");
		view = finder.findRequiredView(source, R.id.dish_menu_ll, "field 'dishMenuLl'");
		target.dishMenuLl = (LinearLayout) finder.castView(view, R.id.dish_menu_ll, "field 'dishMenuLl'");
	}

	@Override public void unbind(T target) {

		target.dishMenuVv = null;
		target.dishMenuIv = null;
		target.downloadDishMenuBtn = null;
		target.shadeLl = null;
		target.dishMenuLl = null;
	}
}
