// Stand-in for the ads SDK's mediation adapter listener (R8 name): g the remote listener,
// h the native ad mapper, i the custom template ad.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.LoadAdError;

public class yt {
    public hb g;
    public com.google.ads.mediation.a_2 h;
    public Object i;

    public void h(LoadAdError error) {
        p1.x_2.b("#008 Must be called on the main UI thread.");
        X0.h_2.b("Adapter called onAdFailedToLoad: " + kn.B3(error));
    }
}
