/*
 * Shows short toasts by posting them to the main looper, so any thread may call it; the
 * resource-id overload and showToast both lead to the text overload.
 */
package app.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts shown from any thread.
 */
public class ToastUtil {
    public static void show(final Context context, final CharSequence text) {
        // A null context drops the request with no toast.
        if (context == null) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(Context context, int resId) {
        if (context != null) show(context, context.getString(resId));
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }
}
