/*
 * Reacts to the isSig checkbox by rewriting the unit word of the ans_tv label and setting the
 * static Calculator.isSignificantDigits flag, which PrecisionSlider reads when it relabels the
 * same view. It then redraws the answer while keeping the result_panel alpha as it was.
 */
package app.calculator.input;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norlefen.elementarycomplexcalculator.Calculator;
import com.norlefen.elementarycomplexcalculator.R;

/**
 * Mode 0 switches the calculator between significant and decimal digits. Other modes do nothing.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    /**
     * Held as a plain callback and cast to Calculator only inside mode 0, so any other object here
     * fails only when mode 0 runs.
     */
    public final KeyEvent.Callback target;

    public CheckedChangeDispatcher(KeyEvent.Callback callback, int n2) {
        this.mode = n2;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        KeyEvent.Callback callback = this.target;
        switch (this.mode) {
            case 0: {
                Calculator calculator = (Calculator)callback;
                TextView textView = calculator.findViewById(R.id.ans_tv);
                String string2 = textView.getText().toString();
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
                String trimmed = string2.subSequence(start, end + 1).toString();
                // Keeps the number before the first space, so the trimmed label must contain a
                // space; without one indexOf returns -1 and substring throws. Example: "  12
                // decimal " trims to "12 decimal", keeps "12" and, when checked, becomes "12
                // significant".
                String string3 = trimmed.substring(0, trimmed.indexOf(" "));
                if (bl) {
                    Calculator.isSignificantDigits = true;
                    textView.setText(string3.concat(" significant"));
                } else {
                    Calculator.isSignificantDigits = false;
                    textView.setText(string3.concat(" decimal"));
                }
                View answerView = calculator.findViewById(R.id.result_panel);
                // The alpha is read before updateAnswerDisplay and written back after it, so
                // whatever alpha that call leaves on the panel is replaced by the earlier value.
                float f4 = answerView.getAlpha();
                calculator.updateAnswerDisplay();
                answerView.setAlpha(f4);
                return;
            }
        }
    }
}
