/*
 * Touch listener with two behaviours picked by kind: kind 0 makes every touch on a
 * CalculatorEditText run its performClick, and any other kind times ACTION_UP events for a g2.i_2
 * target.
 */
package app.calculator.input;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatcher(Object object, int n2) {
        this.kind = n2;
        this.target = object;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                CalculatorEditText calculatorEditText = (CalculatorEditText)this.target;
                // The view handles the event itself first, then performClick runs for every
                // action, not only ACTION_UP; returning true marks the event consumed, so the
                // framework does not pass it to onTouchEvent a second time.
                view.onTouchEvent(motionEvent);
                calculatorEditText.performClick();
                return true;
            }
            default: {
                g2.i_2 dropdownDelegate = (g2.i_2)this.target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    long l2 = System.currentTimeMillis() - dropdownDelegate.o;
                    // An interval outside 0 to 300 ms, including a negative one, clears m before
                    // u() runs; for example 120 ms leaves m as it was. Afterwards m is set to true
                    // and o is stamped again.
                    if (!(0L <= l2 && l2 <= 300L)) {
                        dropdownDelegate.m = false;
                    }
                    dropdownDelegate.u();
                    dropdownDelegate.m = true;
                    dropdownDelegate.o = System.currentTimeMillis();
                }
                // Returning false lets the view go on handling the event.
                return false;
            }
        }
    }
}
