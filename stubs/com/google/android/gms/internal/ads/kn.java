// Stand-in for the ads SDK's signal requester (R8 name): it logs load failures.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.LoadAdError;

public class kn {
    public static String B3(LoadAdError error) {
        return error.message;
    }

    public void C3(String message, String requestId) {
        X0.h_2.b(requestId + ": " + message);
    }
}
