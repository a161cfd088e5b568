/*
 * Lets the user type a taste name and pick a color, then stores the pair in the kitchen settings.
 * onCreate inflates the layout, sizes the window and binds the view fields, so onClick can rely on
 * them only once the dialog has been created. Commit with a non-blank name saves a TasteColor and
 * notifies the listener with null; blank names and cancel just close the dialog.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.TasteColor;

public class DialogAddTaste extends BaseDialog {

    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.taste_name_et)
    EditText tasteNameEt;
    @Bind(R.id.taste_color_sp)
    Spinner tasteColorSp;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;

    /**
     * Kept so onClick can read the color-code array from resources.
     */
    private Context context;

    public DialogAddTaste(Context context) {
        super(context, R.style.customerDialog);
        this.context = context;
        setCancelable(true);
    }

    public static DialogAddTaste create(Context context) {
        return new DialogAddTaste(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_taste);
        adjustWindowLayout(this);
        // Binding must follow setContentView, because the views it looks up only exist after the
        // layout is inflated.
        ButterKnife.bind(this);
    }



    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.commit_btn:
                // Trimming makes a name of only spaces count as empty, so it is not saved.
                String tasteName = tasteNameEt.getText().toString().trim();
                if (!TextUtils.isEmpty(tasteName)) {
                    // The spinner position indexes array_color_code, so the spinner's entries must
                    // be in the same order as that array; position 2 takes the third code.
                    KitchenSettings.addTasteColor(new TasteColor(tasteName,context.getResources().getTextArray(R.array.array_color_code)[tasteColorSp.getSelectedItemPosition()].toString()));
                    notifyIntentListener(null);
                }
                dismiss();
                break;
        }
    }
}
