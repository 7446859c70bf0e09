// Stand-in for the ads SDK's remote mediation listener (R8 name): b clicked, c closed, p impression, q opened.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface hb {
    void b() throws RemoteException;

    void c() throws RemoteException;

    void p() throws RemoteException;

    void q() throws RemoteException;
}
