// Stand-in for the ads SDK's overlay renderer, handed on to the launcher.
package adoverlay;

public interface Renderer {
}
