// Stand-in for the fragment manager R8 merged in, back handling only: it holds no fragments,
// so y (run pending actions) and M (pop the back stack) find nothing to do; g.d() passes back on.
package androidx.fragment.app;

import app.calculator.input.BackPressHandler;

public class F_2 {
    public final BackPressHandler h = new BackPressHandler(this);
    public Dispatcher g;

    public interface Dispatcher {
        void d();
    }

    public boolean y(boolean allowStateLoss) {
        return false;
    }

    public boolean M() {
        return false;
    }
}
