// Stand-in for a span callback interface; no member of it is called.
package spans;

public interface SpanCallback {
}
