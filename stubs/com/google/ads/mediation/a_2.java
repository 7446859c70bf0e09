// Stand-in for the ads SDK's native ad mapper (R8 name): m overrides impression recording, n click handling.
package com.google.ads.mediation;

public class a_2 {
    public boolean m;
    public boolean n;
}
