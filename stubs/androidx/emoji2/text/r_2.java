// Stand-in for emoji2's font metadata loader (R8 name): this build has no font loading, so it fails.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public class r_2 implements j_2 {
    public final Object i = new Object();
    public ThreadPoolExecutor k;

    @Override
    public void b(l_2 callback) {
        callback.U(new UnsupportedOperationException("No emoji font loader"));
    }
}
