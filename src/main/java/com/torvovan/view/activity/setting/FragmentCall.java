/*
 * Shows the call settings page: the announcement text, a spinner for how many times to call, and a
 * checkbox for calling when an order is searched. On view creation the widgets are filled from
 * AppState and KitchenSettings. Later edits flow back through the spinner listener, the checkbox
 * click, and isSwitchEnabled, which saves the message. The test button speaks the current text
 * through TvCaller.
 */
package com.torvovan.view.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.socket.TvCaller;
import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;

public class FragmentCall extends BaseSettingFragment {

    @Bind(R.id.call_msg_et)
    EditText callMsgEt;
    @Bind(R.id.calling_iv)
    ImageView callingIv;
    @Bind(R.id.call_test_ib)
    ImageButton callTestIb;
    @Bind(R.id.select_speaker_sp)
    Spinner selectSpeakerSp;
    @Bind(R.id.call_number_sp)
    Spinner callNumberSp;
    @Bind(R.id.is_call_when_search_order_iv)
    CheckBox isCallWhenSearchOrderIv;

    public FragmentCall() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_setting_call, container, false);
        // Binding here makes the fields usable by the time onViewCreated runs; ButterKnife.unbind
        // in onDetach clears them again.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean isSwitchEnabled() {
        // The text goes both to the in-memory AppState default and to KitchenSettings; the test
        // button updates only AppState.
        AppState.defaultAnnouncement = callMsgEt.getText().toString();
        KitchenSettings.setCallMsg(callMsgEt.getText().toString());

        return true;
    }

    @OnClick({R.id.call_test_ib, R.id.is_call_when_search_order_iv})
    public void onViewClicked(View view) {
        // Both click targets share this method, and the view id picks the branch.
        switch (view.getId()) {
            case R.id.call_test_ib:
                // 测试叫号
                AppState.defaultAnnouncement = callMsgEt.getText().toString();
                // Speaks the text as currently typed, even before it has been saved to
                // KitchenSettings.
                TvCaller.playText(AppState.defaultAnnouncement);
                break;
            case R.id.is_call_when_search_order_iv:
                // A CheckBox toggles before its click listener fires, so isChecked already holds
                // the new state and the stored flag matches the box.
                KitchenSettings.setCallWhenSearchOrder(isCallWhenSearchOrderIv.isChecked());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        callMsgEt.setText(AppState.defaultAnnouncement);
        // In mode 1 the message is shown but cannot be edited.
        if (AppState.modeIndex == 1) {
            callMsgEt.setEnabled(false);
        }


        callNumberSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored call count is the array entry's text at the chosen position, read
                // from resources on each selection.
                String[] effectDurations = context.getResources().getStringArray(R.array.call_number_sp_str);
                KitchenSettings.setCallCount(effectDurations[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Positions are zero-based while counts start from one, so a stored count of 2 selects
        // position 1. Setting the selection after the listener is installed can fire
        // onItemSelected, which writes the same value back.
        callNumberSp.setSelection(KitchenSettings.getCallCount() - 1);

        // setChecked does not trigger the click listener, so loading the saved flag does not write
        // it back.
        isCallWhenSearchOrderIv.setChecked(KitchenSettings.isCallWhenSearchOrder());
    }
}
