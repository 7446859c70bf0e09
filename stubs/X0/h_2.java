// Stand-in for the ads SDK's logger (R8 name): hands on to android.util.Log.
package X0;

import android.util.Log;

public final class h_2 {
    public static void b(String message) {
        Log.d("Ads", message);
    }

    public static void i(String message, Throwable thrown) {
        Log.w("Ads", message, thrown);
    }
}
