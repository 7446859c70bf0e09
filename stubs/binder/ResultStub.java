// Stand-in for Play services' result binder: the service answers the callback through it.
package binder;

import android.os.Binder;

import tasks.ResultCallback;

public class ResultStub extends Binder {
    public final ResultCallback callback;

    public ResultStub(ResultCallback callback) {
        this.callback = callback;
    }
}
