// Stand-in for the ads SDK's MobileAds: there are no mediation adapters, so it completes with none.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public final class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object adapterStatus);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Reports an empty map; the SDK passes an InitializationStatus.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections.emptyMap()));
        }
    }
}
