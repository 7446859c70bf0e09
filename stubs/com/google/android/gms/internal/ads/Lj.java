// Stand-in for the ads SDK's ad click listener (R8 name).
package com.google.android.gms.internal.ads;

public interface Lj {
    void Q0();
}
