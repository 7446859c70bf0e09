// Stand-in for the ads SDK's AdOverlayInfoParcel: what an ad overlay shows and whom it tells.
package com.google.android.gms.ads.internal.overlay;

import adclient.OverlayListener;
import adoverlay.OverlayConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.Lj;

public class AdOverlayInfoParcel implements Parcelable {
    public OverlayConfig f;
    public OverlayListener g;
    public Object h;
    public ActivityHolder i;
    public Intent n;
    public int p;
    public Version r;
    public Lj z;

    public interface ActivityHolder {
        Activity f();
    }

    public static class Version {
        public boolean i;
    }

    public static final Creator<AdOverlayInfoParcel> CREATOR = new Creator<>() {
        @Override
        public AdOverlayInfoParcel createFromParcel(Parcel in) {
            AdOverlayInfoParcel info = new AdOverlayInfoParcel();
            info.p = in.readInt();
            info.r = new Version();
            info.r.i = in.readInt() != 0;
            info.n = in.readTypedObject(Intent.CREATOR);
            return info;
        }

        @Override
        public AdOverlayInfoParcel[] newArray(int size) {
            return new AdOverlayInfoParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only p, the flag r.i and the intent n cross the parcel, so f, g, h, i and z come back
        // null, unlike the SDK class, which also parcels its listeners.
        out.writeInt(p);
        out.writeInt(r != null && r.i ? 1 : 0);
        out.writeTypedObject(n, flags);
    }
}
