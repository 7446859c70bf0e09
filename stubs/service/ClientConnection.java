// Stand-in for Play services' connected client: gives the bound service.
package service;

import android.os.IInterface;

import api.ApiClient;

public class ClientConnection implements ApiClient {
    private final IInterface service;

    public ClientConnection(IInterface service) {
        this.service = service;
    }

    public IInterface getService() {
        return service;
    }
}
