// Stand-in for emoji2's config (R8 name): b is its metadata loader.
package androidx.emoji2.text;

public class g {
    public final j_2 b;

    public g(j_2 b) {
        this.b = b;
    }
}
