package b.k.a;

import android.content.Context;

/**
 * Stand-in for the analytics SDK that BaseActivity reports page pauses and resumes to. The SDK
 * cannot be told from the code (only its obfuscated name is left), so this records nothing.
 */
public class b_2 {
    /** A page was paused. */
    public static void a(Context context) {
    }

    /** A page was resumed. */
    public static void b(Context context) {
    }
}
