// Stand-in for Play services' signature verifier setup: records the app context.
package app.calculator;

import android.content.Context;

public final class CertRegistry {
    private static Context context;

    public static synchronized void init(Context c) {
        if (context == null) {
            context = c.getApplicationContext();
        }
    }
}
