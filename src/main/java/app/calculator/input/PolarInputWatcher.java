/*
 * Recalculates a ComplexInputRow after every change to a watched field. Watchers with a kind other
 * than 0 also append a degree sign after each edit, but only while the row is in polar mode and
 * Calculator is set to degrees. The cursor is then moved to the length of the trimmed text, before
 * that sign, so typing continues in the number.
 */
package app.calculator.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.norlefen.elementarycomplexcalculator.Calculator;

/**
 * Text watcher of the complex input row.  {@code kind} picks how a change is handled.
 */
public final class PolarInputWatcher implements TextWatcher {
    /**
     * 0 means recalculation only, and any other value also enables the degree suffix.
     */
    public final int kind;
    public final ComplexInputRow owner;

    public PolarInputWatcher(ComplexInputRow owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Nothing to do before a change.
    }

    @Override public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both branches call recalculate, so kind makes no difference in this callback.
        switch (kind) {
            case 0: switch (owner) { case ComplexInputRow it -> it.recalculate(); }
            break;
            default: switch (owner) { case ComplexInputRow it -> it.recalculate(); }
            break;
        }
    }

    @Override public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
            break;
            // Only acts in polar mode with degrees selected, and only when the text holds no "°"
            // yet.
            default: switch (owner) { case ComplexInputRow it -> { if (it.polarInputMode && !Calculator.isRadians && !editable.toString().contains("°")) {
                            final String text = editable.toString();
                            // Trim characters up to ' ' from both ends.
                            int start = 0;
                            int end = text.length() - 1;
                            boolean startFound = false;
                            while (start <= end) {
                                final boolean blank = text.charAt(startFound ? end : start) <= ' ';
                                if (!startFound) {
                                    if (!blank) {
                                        startFound = true;
                                    } else {
                                        start++;
                                    }
                                    continue;
                                }
                                if (!blank) {
                                    break;
                                }
                                end--;
                            }
                            final String trimmed = text.subSequence(start, end + 1).toString();
                            editable.append("°");
                            // For "30" the cursor goes to index 2, just before the "°" in "30°".
                            it.getEt2().setSelection(trimmed.length());
                        } } }
            break;
        }
    }
}
