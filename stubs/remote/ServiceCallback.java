// Stand-in for Play services' remote call.
package remote;

import api.ApiClient;

import tasks.ResultCallback;

public interface ServiceCallback {
    void execute(ApiClient client, ResultCallback callback);
}
