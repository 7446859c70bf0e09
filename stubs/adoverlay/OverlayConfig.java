// Stand-in for the ads SDK's overlay launch settings.
package adoverlay;

public class OverlayConfig {
    public boolean fullScreen;
    public Renderer renderer;
}
