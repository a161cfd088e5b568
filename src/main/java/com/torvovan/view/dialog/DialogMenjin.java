/*
 * A dialog that edits three URLs kept in OptionStore under menjin_url, xiaoci_url and open_url.
 * onCreate fills the fields with the stored values, or with empty text when a value is missing.
 * Commit saves all three only when every trimmed value is non-empty. The class extends Dialog
 * directly, and getInstance reuses one static dialog for as long as callers pass the same context.
 */
package com.torvovan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.OptionStore;

import app.common.ToastUtil;

public class DialogMenjin extends Dialog {

    /**
     * Holds the most recently created dialog for getInstance.
     */
    private static DialogMenjin instance;
    private Context context;
    private EditText menjinUrlEt;
    private EditText xiaociUrlEt;
    private EditText openUrlEt;

    public DialogMenjin(Context context) {
        super(context, R.style.customerDialog);
        this.context = context;
    }

    /**
     * The caller's Context is kept while later calls pass the same one. A call with a different
     * context gets a new dialog bound to that context.
     */
    public static DialogMenjin getInstance(Context context) {
        // Contexts are compared by reference, so a distinct context object always gets a fresh
        // dialog even if it stands for the same screen.
        if (instance == null || instance.context != context) {
            instance = new DialogMenjin(context);
        }

        return instance;
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // Trimming makes whitespace-only input count as empty.
                String menjinUrl = menjinUrlEt.getText().toString().trim();
                String xiaociUrl = xiaociUrlEt.getText().toString().trim();
                String openUrl = openUrlEt.getText().toString().trim();
                // All or nothing: if any field is empty, nothing is written and the dialog stays
                // open. Example: menjin and open filled but xiaoci holding only spaces trims to
                // empty, so only the toast shows and the stored values are unchanged.
                if (!TextUtils.isEmpty(menjinUrl) && !TextUtils.isEmpty(xiaociUrl) && !TextUtils.isEmpty(openUrl)) {
                    OptionStore.putValue("menjin_url", menjinUrl);
                    OptionStore.putValue("xiaoci_url", xiaociUrl);
                    OptionStore.putValue("open_url", openUrl);
                    dismiss();
                } else {
                    ToastUtil.show(context, "请输入url");
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menjin);

        // Attaches the click listeners through the generated binder; the edit texts are then
        // looked up by hand below.
        ButterKnife.bind(this);

        TextView infoTv = (TextView) findViewById(R.id.info_tv);
        Button commitBtn = (Button) findViewById(R.id.commit_btn);
        Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
        ScrollView infoSw = (ScrollView) findViewById(R.id.info_sw);
        TextView infoLongTv = (TextView) findViewById(R.id.info_long_tv);

        // Assigned only here, after setContentView. onClick reads these fields, so it relies on
        // onCreate having run.
        menjinUrlEt = (EditText) findViewById(R.id.menjin_url_et);
        xiaociUrlEt = (EditText) findViewById(R.id.xiaoci_url_et);
        openUrlEt = (EditText) findViewById(R.id.open_url_et);

        menjinUrlEt.setText(OptionStore.getValueOrDefault("menjin_url", ""));
        xiaociUrlEt.setText(OptionStore.getValueOrDefault("xiaoci_url", ""));
        openUrlEt.setText(OptionStore.getValueOrDefault("open_url", ""));

    }
}
