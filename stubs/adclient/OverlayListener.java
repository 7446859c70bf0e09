// Stand-in for the ads SDK's overlay listener: told when the overlay closes.
package adclient;

public interface OverlayListener {
    void notifyClosed();
}
