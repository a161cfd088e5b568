/*
 * Holds a static prepare hook that accepts a Context and does nothing.
 */
package app.context;

import android.content.Context;

public class ContextUtil {

    public static void prepare(Context context) {
    }
}
