/*
 * Downloads an update package over HTTP into a fixed torvovan.apk file under
 * StoragePaths.downloadDir and turns the result into UI actions through the dialog's handler.
 * downloadApk does the blocking transfer in the caller's thread and reports through sendMessage:
 * 280 carries a percentage in arg1, 281 carries the SdkVersion on completion, and 282 signals an
 * exception. The handler exists only after onCreate, so the dialog must be shown before
 * downloadApk is called. On completion the file's MD5 is checked and the package installer is
 * launched; on failure or mismatch an error toast appears. Each of these outcomes finishes the
 * hosting activity and calls ManagerApp.saveAndExit.
 */
package com.torvovan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.FileUtil;

import com.torvovan.R;
import com.torvovan.manager.ManagerApp;
import com.torvovan.manager.StoragePaths;
import com.torvovan.mo.SdkVersion;
import com.torvovan.view.activity.BaseActivity;

import app.log.Logger2;
import app.common.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadDialog extends Dialog {
    /**
     * Cast to BaseActivity inside the handler, so it must be an activity of that type.
     */
    private Context context;
    private ProgressBar progressBar;
    private TextView progressText;
    private Handler handler;

    public DownloadDialog(Context context) {
        super(context, R.style.customerDialog);
        this.context = context;
        // Not cancelable, so back presses and outside taps cannot close it while a download runs.
        setCancelable(false);
    }

    /**
     * Queues to the handler so progress and result handling run on the handler's looper thread
     * instead of the downloading thread; it throws NullPointerException if onCreate has not run
     * yet.
     */
    private void sendMessage(int what, int arg1, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    public void downloadApk(SdkVersion sdkVersion) {
        String downloadUrl = sdkVersion.getUrl();
        HttpClient client = new DefaultHttpClient();
        // 绑定到请求 Request 对象
        HttpGet get = new HttpGet(downloadUrl);

        try {
            // 向服务器端请求并获取服务器返回的实体对象
            HttpResponse httpResponse = client.execute(get);
            HttpEntity entity = httpResponse.getEntity();
            // Kept as a float so the percentage below uses float division instead of integer
            // division.
            float length = entity.getContentLength();
            InputStream instream = entity.getContent();

            FileOutputStream fos = null;

            // With no content stream nothing is written, yet the completion message below is still
            // sent.
            if (instream != null) {
                File tmpFile = new File(StoragePaths.downloadDir);
                if (!tmpFile.exists()) {
                    tmpFile.mkdirs();
                }
                // Plain concatenation, so downloadDir must already end with a path separator.
                File file = new File(StoragePaths.downloadDir + "torvovan.apk");
                if (!file.exists()) {
                    file.createNewFile();
                }

                // 获取文件写入流对象
                fos = new FileOutputStream(file);

                // 每次读取数据大小
                byte[] buf = new byte[1024];
                // 读取得到的实际大小
                int ch = -1;
                // 读取进度
                float process = 0;
                // Each read of up to 1024 bytes is written and then followed by one progress
                // message, so a 1 MB body posts about a thousand messages.
                while ((ch = instream.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    process += ch;
                    // Example: after 512000 of 1024000 bytes, 51200000 / 1024000 = 50, which is
                    // shown as 50%.
                    int rate = (int) ((process * 100) / length);
                    sendMessage(280, rate, null);
                }
            }

            // 发送下载完成信息
            sendMessage(281, 0, sdkVersion);
            // fos stays null when no stream was returned, so flushing and closing happen only
            // after a file was opened.
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            // A failure in the request, the directory or file creation, or the writing lands here
            // and is reported as 282.
            Logger2.printException(e);
            sendMessage(282, 0, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_progress);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.down_pb);
        progressText = (TextView) findViewById(R.id.progress_tv);

        // Built with the no-argument constructor, so it is bound to the looper of the thread that
        // runs onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int i = msg.what;
                switch (i) {
                    case 280:
                        progressBar.setProgress(msg.arg1);
                        progressText.setText(context.getString(R.string.text_load_progress) + msg.arg1 + "%");
                        break;
                    case 282:
                        ToastUtil.showToast(context, context.getString(R.string.unknown_error_reinstall));
                        ((BaseActivity) context).finish();
                        ManagerApp.saveAndExit();
                        break;
                    case 281:
                        SdkVersion sdkVersion = (SdkVersion) msg.obj;
                        String newMd5 = null;
                        try {
                            // If hashing throws, newMd5 stays null.
                            newMd5 = FileUtil.getFileMd5(new File(StoragePaths.downloadDir + "torvovan.apk"));
                        } catch (IOException e) {
                            Logger2.printException(e);
                        }


                        // Installs when the server gave no checksum, or when the checksum equals
                        // the file's MD5 ignoring case, so an uppercase hex value matches a
                        // lowercase one.
                        if (TextUtils.isEmpty(sdkVersion.getMd5()) ||
                                (!TextUtils.isEmpty(sdkVersion.getMd5()) && newMd5.equalsIgnoreCase(sdkVersion.getMd5()))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // This MIME type routes the view intent to the system package
                            // installer.
                            intent.setDataAndType(Uri.fromFile(new File(StoragePaths.downloadDir + "torvovan.apk")), "application/vnd.android.package-archive");
                            context.startActivity(intent);
                            ((BaseActivity) context).finish();
                            ManagerApp.saveAndExit();

                        } else {
                            // A checksum mismatch is handled the same way as a download failure.
                            ToastUtil.showToast(context, context.getString(R.string.unknown_error_reinstall));
                            ((BaseActivity) context).finish();
                            ManagerApp.saveAndExit();
                        }

                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

}
