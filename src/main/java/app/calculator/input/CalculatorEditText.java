/*
 * Text field for the calculator that never opens the soft keyboard on focus and routes every touch
 * through TouchDispatcher into performClick. A click records the field in the static
 * Calculator.focusedInput, slides the keypadOperators panel up into view if it was hidden, and
 * keeps the caret from resting directly after a degree sign.
 */
package app.calculator.input;

import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.norlefen.elementarycomplexcalculator.Calculator;
import com.norlefen.elementarycomplexcalculator.R;
import com.google.android.material.textfield.TextInputEditText;

public final class CalculatorEditText extends TextInputEditText {
    public final Calculator calculator;

    public CalculatorEditText(Calculator calculator) {
        super(calculator, null);
        this.calculator = calculator;
        this.setShowSoftInputOnFocus(false);
        this.setOnTouchListener(new TouchDispatcher(this, 0));
    }

    /**
     * Gives an empty string for empty or all-blank text. Example: "  12 " has start 0 and end 4;
     * start moves to 2, end then drops to 3, and the result is "12".
     */
    public final String getTextAsString() {
        Editable editable = this.getText();
        if (editable != null) {
            String string2 = editable.toString();
            // Trim characters up to and including space from both ends.
            int end = string2.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                boolean blank = string2.charAt(startFound ? end : start) <= ' ';
                if (!startFound) {
                    if (!blank) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!blank) {
                        break;
                    }
                    end--;
                }
            }
            return string2.subSequence(start, end + 1).toString();
        }
        return "null";
    }

    @Override
    public final boolean performClick() {
        Calculator.focusedInput = this;
        Calculator calculator = this.calculator;
        View view = calculator.findViewById(R.id.keypadOperators);
        if (view.getVisibility() != View.VISIBLE) {
            int n2 = view.getHeight();
            // Starts one full panel height below its resting place and moves up to 0 over 350 ms;
            // with fillAfter false the view ends at its laid-out position, where the following
            // setVisibility leaves it.
            Animation animation = new TranslateAnimation(0.0f, 0.0f, (float)n2, 0.0f);
            animation.setDuration(350L);
            animation.setFillAfter(false);
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
        if (this.getTextAsString().contains("°")) {
            // Example: text "30°" with the caret at 3 gives indexOf 2, and 2 + 1 matches the
            // caret, so the selection moves to 2, before the degree sign; a caret at 0 or anywhere
            // else is left alone.
            int n3 = Math.min(this.getSelectionStart(), this.getSelectionEnd());
            if (n3 > 0 && this.getSelectionStart() == this.getTextAsString().indexOf("°") + 1) {
                this.setSelection(n3 - 1);
            }
        }
        return super.performClick();
    }
}
