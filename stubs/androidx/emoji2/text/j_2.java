// Stand-in for emoji2's metadata loader (R8 name).
package androidx.emoji2.text;

public interface j_2 {
    void b(l_2 callback);
}
