/*
 * Non-cancelable dialog that reuses the download progress layout, labels it with the sending text,
 * and exposes its ProgressBar so callers can drive the progress themselves.
 */
package com.torvovan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvovan.R;

public class DownloadProgressDialog extends Dialog {
    /**
     * Replaced on every create call, so it refers to the most recently created dialog.
     */
    private static DownloadProgressDialog instance;
    private ProgressBar progressBar;
    private TextView progressText;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.customerDialog);
        setCancelable(false);
    }

    public static DownloadProgressDialog create(Context context) {
        instance = new DownloadProgressDialog(context);
        return instance;
    }

    /**
     * Returns null until onCreate has run, that is, until the dialog is first shown.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_progress);
        progressText = (TextView) findViewById(R.id.progress_tv);
        progressBar = (ProgressBar) findViewById(R.id.down_pb);
        progressText.setText(R.string.text_in_send);
    }

}
