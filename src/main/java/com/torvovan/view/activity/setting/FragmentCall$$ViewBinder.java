/*
 * Connects each widget field of a FragmentCall to the view with the matching resource id inside
 * the given source, and clears those fields again on unbind. bind looks up every view as required
 * and casts it to the field's type. For the test button and the search-order checkbox, it also
 * installs a click listener that forwards to the target's onViewClicked. unbind nulls the same six
 * fields so the fragment no longer holds the views.
 */
package com.torvovan.view.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class FragmentCall$$ViewBinder<T extends FragmentCall> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the source, and the quoted description
        // names the field (and, where there is one, the click method) in that error.
        view = finder.findRequiredView(source, R.id.call_msg_et, "field 'callMsgEt'");
        target.callMsgEt = finder.castView(view, R.id.call_msg_et, "field 'callMsgEt'");
        view = finder.findRequiredView(source, R.id.calling_iv, "field 'callingIv'");
        target.callingIv = finder.castView(view, R.id.calling_iv, "field 'callingIv'");
        view = finder.findRequiredView(source, R.id.call_test_ib, "field 'callTestIb' and method 'onViewClicked'");
        target.callTestIb = finder.castView(view, R.id.call_test_ib, "field 'callTestIb'");
        // The debouncing listener filters out rapid repeat clicks, so onViewClicked runs once per
        // burst. It captures target, which is why the parameter is final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_speaker_sp, "field 'selectSpeakerSp'");
        target.selectSpeakerSp = finder.castView(view, R.id.select_speaker_sp, "field 'selectSpeakerSp'");
        view = finder.findRequiredView(source, R.id.call_number_sp, "field 'callNumberSp'");
        target.callNumberSp = finder.castView(view, R.id.call_number_sp, "field 'callNumberSp'");
        view = finder.findRequiredView(source, R.id.is_call_when_search_order_iv, "field 'isCallWhenSearchOrderIv' and method 'onViewClicked'");
        target.isCallWhenSearchOrderIv = finder.castView(view, R.id.is_call_when_search_order_iv, "field 'isCallWhenSearchOrderIv'");
        // The checkbox gets the same forwarding listener, so both ids reach the single switch in
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners stay attached to the views.
        target.callMsgEt = null;
        target.callingIv = null;
        target.callTestIb = null;
        target.selectSpeakerSp = null;
        target.callNumberSp = null;
        target.isCallWhenSearchOrderIv = null;
    }
}
