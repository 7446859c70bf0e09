/*
 * Decides what a back press does for either a Calculator or an F_2 owner, with the kind fixed by
 * the constructor used. For the Calculator, back first hides a visible keypadOperators panel with
 * CalcUtils.slideOutView and finishes the activity only when that panel is not visible, so a shown
 * keypad costs one extra press.
 */
package app.calculator.input;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.F_2;

import com.norlefen.elementarycomplexcalculator.Calculator;
import com.norlefen.elementarycomplexcalculator.R;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;

public final class BackPressHandler extends OnBackPressedCallback {
    public Function0 cancelCallback;
    public int kind;
    public Object owner;
    public boolean enabled;
    public final CopyOnWriteArrayList cancellables;

    /**
     * Starts the callback enabled or disabled as given and mirrors that flag in the enabled field;
     * the Calculator constructor passes true and the F_2 one passes false.
     */
    public BackPressHandler(boolean bl) {
        super(bl);
        this.enabled = bl;
        this.cancellables = new CopyOnWriteArrayList<>();
    }

    @Override
    public void handleOnBackPressed() {
        handleBack();
    }

    public final void handleBack() {
        Object object = this.owner;
        switch (this.kind) {
            case 0: {
                Calculator calculator = (Calculator)object;
                View view = calculator.findViewById(R.id.keypadOperators);
                if (view.getVisibility() == View.VISIBLE) {
                    CalcUtils.slideOutView(view);
                } else {
                    calculator.finish();
                }
                return;
            }
            default: {
                F_2 fragmentManager = (F_2)object;
                // y(true) runs before the owner's h.enabled flag is read, and that flag chooses
                // M() over g.d().
                fragmentManager.y(true);
                if (fragmentManager.h.enabled) {
                    fragmentManager.M();
                } else {
                    fragmentManager.g.d();
                }
                return;
            }
        }
    }

    public BackPressHandler(Calculator calculator) {
        this(true);
        this.kind = 0;
        this.owner = calculator;
    }

    public BackPressHandler(F_2 fragmentManager) {
        this(false);
        this.kind = 1;
        this.owner = fragmentManager;
    }
}
