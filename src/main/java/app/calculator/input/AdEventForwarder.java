/*
 * Relays ad lifecycle callbacks to one of three kinds of receiver, picked by kind at construction
 * and never changed afterwards. Kind 0 pairs a BaseAdView payload with a Calculator owner and
 * swaps between the ad view and the ad_fallback view when a load succeeds or fails. Kind 1 sends
 * clicked, closed, impression and opened events on to the g field of a yt owner through hb method
 * calls, and logs each step through X0.h_2. Every other kind, including the 2 set by the kn
 * constructor, reacts only to a load failure, handing the error text and a String payload to the
 * kn owner.
 */
package app.calculator.input;

import android.os.RemoteException;
import android.view.View;

import com.norlefen.elementarycomplexcalculator.Calculator;
import com.norlefen.elementarycomplexcalculator.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.hb;
import com.google.android.gms.internal.ads.kn;
import com.google.android.gms.internal.ads.yt;

import p1.x_2;

public final class AdEventForwarder extends AdListener {
    /**
     * Selects the branch in every callback; all values other than 0 and 1 take the default branch,
     * so for those kinds owner must be a kn and payload a String.
     */
    public final int kind;
    public final Object payload;
    public final Object owner;

    /**
     * Payload and owner are cast only when an event arrives, so a kind that does not match them
     * shows up later as a ClassCastException inside a callback rather than here.
     */
    public AdEventForwarder(Object object, int n2, Object object2) {
        this.kind = n2;
        this.payload = object;
        this.owner = object2;
    }

    public AdEventForwarder(kn kn2, String string2) {
        this.kind = 2;
        this.payload = string2;
        this.owner = kn2;
    }

    private final void reset() {
    }

    private final void release() {
    }

    private final void notifyChange() {
    }

    private final void clearState() {
    }

    @Override
    public void onAdClicked() {
        switch (this.kind) {
            case 0: {
                return;
            }
            case 1: {
                yt listener = (yt)this.owner;
                x_2.b("#008 Must be called on the main UI thread.");
                com.google.ads.mediation.a_2 mapper = (com.google.ads.mediation.a_2)listener.h;
                // When i is null, a click is forwarded only if the mapper exists and its n flag is
                // set; when i is non-null the gate is skipped and the click always goes through.
                if (listener.i == null) {
                    if (mapper == null) {
                        X0.h_2.i("#007 Could not call remote method.", null);
                        return;
                    }
                    if (!mapper.n) {
                        X0.h_2.b("Could not call onAdClicked since setOverrideClickHandling is not set to true");
                        return;
                    }
                }
                X0.h_2.b("Adapter called onAdClicked.");
                // A RemoteException from the forwarded call is logged and swallowed, so the
                // callback returns normally.
                try {
                    ((hb)listener.g).b();
                }
                catch (RemoteException remoteException) {
                    X0.h_2.i("#007 Could not call remote method.", remoteException);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onAdClosed() {
        switch (this.kind) {
            case 0: {
                return;
            }
            case 1: {
                yt listener = (yt)this.owner;
                x_2.b("#008 Must be called on the main UI thread.");
                X0.h_2.b("Adapter called onAdClosed.");
                try {
                    ((hb)listener.g).c();
                }
                catch (RemoteException remoteException) {
                    X0.h_2.i("#007 Could not call remote method.", remoteException);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            // On failure the payload view is hidden and the fallback view shown. onAdLoaded()
            // reverses this.
            case 0: {
                ((BaseAdView)this.payload).setVisibility(View.GONE);
                ((Calculator)this.owner).findViewById(R.id.ad_fallback).setVisibility(View.VISIBLE);
                return;
            }
            // Kind 1 passes the LoadAdError object itself to h on the owner, while the default
            // branch first turns it into a String with kn.B3.
            case 1: {
                ((yt)this.owner).h(error);
                return;
            }
            default: {
                String message = kn.B3(error);
                ((kn)this.owner).C3(message, (String)this.payload);
                return;
            }
        }
    }

    @Override
    public void onAdImpression() {
        switch (this.kind) {
            case 1: {
                yt listener = (yt)this.owner;
                x_2.b("#008 Must be called on the main UI thread.");
                com.google.ads.mediation.a_2 mapper = (com.google.ads.mediation.a_2)listener.h;
                // Same gate as in onAdClicked, but it checks the mapper's m flag instead of n.
                if (listener.i == null) {
                    if (mapper == null) {
                        X0.h_2.i("#007 Could not call remote method.", null);
                        return;
                    }
                    if (!mapper.m) {
                        X0.h_2.b("Could not call onAdImpression since setOverrideImpressionRecording is not set to true");
                        return;
                    }
                }
                X0.h_2.b("Adapter called onAdImpression.");
                try {
                    ((hb)listener.g).p();
                }
                catch (RemoteException remoteException) {
                    X0.h_2.i("#007 Could not call remote method.", remoteException);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onAdLoaded() {
        switch (this.kind) {
            // Only kind 0 acts on a successful load; every other kind ignores it.
            case 0: {
                ((BaseAdView)this.payload).setVisibility(View.VISIBLE);
                ((Calculator)this.owner).findViewById(R.id.ad_fallback).setVisibility(View.GONE);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onAdOpened() {
        switch (this.kind) {
            case 0: {
                return;
            }
            case 1: {
                yt listener = (yt)this.owner;
                x_2.b("#008 Must be called on the main UI thread.");
                X0.h_2.b("Adapter called onAdOpened.");
                try {
                    ((hb)listener.g).q();
                }
                catch (RemoteException remoteException) {
                    X0.h_2.i("#007 Could not call remote method.", remoteException);
                }
                return;
            }
            default: {
                return;
            }
        }
    }
}
