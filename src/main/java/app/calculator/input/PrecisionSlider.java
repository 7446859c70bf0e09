/*
 * Reads the static Calculator.isSignificantDigits flag, set by CheckedChangeDispatcher, to choose
 * the unit word, and stores the new digit count in the static Calculator.ansDecimals.
 */
package app.calculator.input;

import android.view.View;
import android.widget.TextView;

import com.norlefen.elementarycomplexcalculator.Calculator;
import com.norlefen.elementarycomplexcalculator.R;
import com.google.android.material.slider.Slider;

/*
 * Slider change listener: shows the chosen number of digits and refreshes the answer.
 */
public final class PrecisionSlider implements Slider.OnChangeListener {
    public final Calculator calculator;

    public PrecisionSlider(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        updatePrecision(slider, value);
    }

    public final void updatePrecision(Object object, float n2) {
        Slider slider = (Slider)object;
        Calculator calculator = this.calculator;
        String string2 = Calculator.isSignificantDigits ? " significant" : " decimal";
        TextView view = calculator.findViewById(R.id.ans_tv);
        StringBuilder builder = new StringBuilder();
        double d = n2;
        // A NaN value is rejected before anything changes, so neither the label nor ansDecimals is
        // updated.
        if (Double.isNaN(d)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // The label rounds while ansDecimals truncates: a value of 7.6 shows "8 significant" or "8
        // decimal" but stores 7.
        view.setText(builder.append(Math.round(d)).append(string2).toString());
        Calculator.ansDecimals = (int)n2;
        View answerView = calculator.findViewById(R.id.result_panel);
        // Same alpha save and restore as in CheckedChangeDispatcher, so the result panel keeps its
        // alpha across updateAnswerDisplay.
        float f4 = answerView.getAlpha();
        calculator.updateAnswerDisplay();
        answerView.setAlpha(f4);
    }
}
