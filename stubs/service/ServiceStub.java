// Stand-in for Play services' service proxy: wraps the remote binder.
package service;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceStub implements IInterface {
    public final IBinder remote;

    public ServiceStub(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
