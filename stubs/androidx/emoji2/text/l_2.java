// Stand-in for emoji2's load callback (R8 name): tells the callback, then shuts the executor down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public class l_2 implements w1.f_2 {
    private final w1.f_2 callback;
    private final ThreadPoolExecutor executor;

    public l_2(w1.f_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void U(Throwable thrown) {
        try {
            callback.U(thrown);
        } finally {
            executor.shutdown();
        }
    }
}
