/*
 * Shows one network image in a cancelable full-screen dialog, loaded through the shared Volley
 * ImageLoader, and closes when the content layout is tapped. Instances come from the static
 * factory, whose create just calls the constructor with the context and the image URL.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;


import app.util.ImageLoaderUtil;

import com.android.volley.toolbox.NetworkImageView;
import com.torvovan.R;

public final class ImageFullScreenDialog extends BaseDialog {
    /**
     * The only ImageDialogFactory, because its constructor is private.
     */
    public static final ImageDialogFactory factory = new ImageDialogFactory();
    private String imageUrl;

    public ImageFullScreenDialog(Context context, String str) {
        super(context, R.style.fullscreenDialog);
        this.imageUrl = str;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_show_product_img_full_screen);
        setCancelable(true);
        ((NetworkImageView) findViewById(R.id.img_iv)).setImageUrl(this.imageUrl, ImageLoaderUtil.getImageLoader());
        ((LinearLayout) findViewById(R.id.main_content_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The content layout fills the dialog, so tapping anywhere on the image closes it.
                ImageFullScreenDialog.this.dismiss();
            }
        });
    }

    public static final class ImageDialogFactory {
        private ImageDialogFactory() {
        }

        public final ImageFullScreenDialog create(Context context, String str) {
            return new ImageFullScreenDialog(context, str);
        }
    }
}
