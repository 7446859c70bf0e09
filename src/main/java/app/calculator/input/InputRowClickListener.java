/*
 * Routes one button click to an editing action on the shared focused field
 * (Calculator.focusedInput) or on the owner row, chosen by kind. The delete, clear and cursor
 * kinds act on whichever field last took focus, which may belong to another row. Kind 7 empties
 * the owner row, and kind 8 loads the last answer from the Calculator answer fields into it. Kind
 * 8 then reads back what recalculate left in those same shared fields.
 */
package app.calculator.input;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.norlefen.elementarycomplexcalculator.Calculator;

/**
 * Click listener of the complex input row.  {@code kind} picks which action the click performs.
 */
public final class InputRowClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick; 0 to 11 have their own cases and any other value inserts a
     * function like 1.
     */
    public final int kind;
    /**
     * The row whose fields and cached re, im, norm and arg the actions use; each case's
     * type-pattern switch on it always matches, but a null owner makes the switch throw
     * NullPointerException before any action runs.
     */
    public final ComplexInputRow owner;

    public InputRowClickListener(ComplexInputRow owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Every case ends in break, so exactly one action runs per click.
     */
    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: switch (owner) { case ComplexInputRow it -> {
                    // Switching between rectangular and polar form is refused while either field
                    // shows an error.
                    if (it.getEt1().getError() != null || it.getEt2().getError() != null) {
                        it.showError("Values/expressions in error cannot be converted.");
                    } else {
                        // The flag flips first, so the field layout shown afterwards matches the
                        // new mode.
                        it.polarInputMode = !it.polarInputMode;
                        if (it.polarInputMode) it.showPolarFields(); else it.showRectangularFields();
                    }
                }
            }
            break;
            case 1: switch (owner) { case ComplexInputRow it -> ComplexInputRow.insertFunction(v); }
            break;
            // Clears only the focused field's text, unlike kind 7, which empties both fields of
            // the row and zeroes its cached numbers.
            case 2: switch (owner) { case ComplexInputRow it -> Calculator.focusedInput.setText(""); }
            break;
            case 3: switch (owner) { case ComplexInputRow it -> {
                    // Delete the selection, or the character after the cursor.
                    final CalculatorEditText input = Calculator.focusedInput;
                    // Covers both a null input and empty text, so the code below never
                    // dereferences a null input.
                    if ("".equals(input != null ? input.getTextAsString() : null)) break;
                    // Selection start can come after end when selecting backwards; min and max put
                    // the pair in order.
                    final int start = Math.min(input.getSelectionStart(), input.getSelectionEnd());
                    final int end = Math.max(input.getSelectionStart(), input.getSelectionEnd());
                    final Editable editable = input.getText();
                    if (editable == null) break;
                    if (start < end) editable.replace(start, end, "");
                    // A deleted selection counts as the whole action, so no extra character goes.
                    // With a bare cursor at the end of the text there is nothing after it to
                    // delete.
                    if (start != end || end >= editable.length()) break;
                    // With text "123" and the cursor at 1, this removes index 1 and leaves "13".
                    editable.replace(start, end + 1, "");
                }
            }
            break;
            case 4: switch (owner) { case ComplexInputRow it -> {
                    // Delete the selection, or the character before the cursor.
                    final CalculatorEditText input = Calculator.focusedInput;
                    if ("".equals(input != null ? input.getTextAsString() : null)) break;
                    final int start = Math.min(input.getSelectionStart(), input.getSelectionEnd());
                    final int end = Math.max(input.getSelectionStart(), input.getSelectionEnd());
                    final Editable editable = input.getText();
                    if (editable == null) break;
                    if (start < end) editable.replace(start, end, "");
                    // A bare cursor at position 0 has nothing before it to delete.
                    if (start != end || start <= 0) break;
                    // With text "1923" and the cursor at 2, this removes the "9" at index 1 and
                    // leaves "123".
                    editable.replace(end - 1, end, "");
                }
            }
            break;
            case 5: switch (owner) { case ComplexInputRow it -> {
                    final CalculatorEditText input = Calculator.focusedInput;
                    // Steps right from the far end of any selection, collapsing it. At the end of
                    // the text nothing moves.
                    final int selection = Math.max(input.getSelectionStart(), input.getSelectionEnd());
                    // With text "13" and the cursor at 1, the cursor moves to 2, so the next
                    // insert lands after the "3".
                    if (selection < input.getText().length()) input.setSelection(selection + 1);
                }
            }
            break;
            case 6: switch (owner) { case ComplexInputRow it -> {
                    final CalculatorEditText input = Calculator.focusedInput;
                    final int start = Math.min(input.getSelectionStart(), input.getSelectionEnd());
                    // Steps left from the near end of any selection. At position 0 nothing moves.
                    if (start > 0) input.setSelection(start - 1);
                }
            }
            break;
            case 7: switch (owner) { case ComplexInputRow it -> {
                    it.dimCalculatorButton();
                    final CalculatorEditText realEditText = it.getEt1();
                    final TextView imagEditText = it.getEt2();
                    realEditText.setText(""); imagEditText.setText("");
                    realEditText.setError(null); imagEditText.setError(null);
                    // All four cached values are zeroed, so the row reads as 0 + i 0 rather than
                    // keeping its previous number.
                    it.re = 0.0; it.im = 0.0; it.norm = 0.0; it.arg = 0.0;
                    it.getTvAlternative().setText("");
                    final CalculatorEditText input = Calculator.focusedInput;
                    // Focus moves to the real field only if the shared input was neither row
                    // field; otherwise it stays put.
                    if (input != realEditText && input != imagEditText) { Calculator.focusedInput = realEditText; realEditText.requestFocus(); }
                }
            }
            break;
            case 8: switch (owner) { case ComplexInputRow it -> {
                    it.dimCalculatorButton();
                    it.re = Calculator.answerReal;
                    it.im = Calculator.answerImag;
                    it.norm = Calculator.answerNorm;
                    it.arg = Calculator.answerArg;
                    // formatNumber groups digits with commas, for example "1,234,567"; they are
                    // stripped so the field receives "1234567" as plain input text.
                    final String re = CalcUtils.formatNumber(it.re, 4).replace(",", "");
                    final String im = CalcUtils.formatNumber(it.im, 4).replace(",", "");
                    final String norm = CalcUtils.formatNumber(it.norm, 4).replace(",", "");
                    double argN = it.arg;
                    String arg = CalcUtils.formatNumber(it.arg, 4).replace(",", "");
                    // Converts the stored radian argument for display, e.g. 1.5707963 becomes 90°.
                    if (!Calculator.isRadians) arg = CalcUtils.formatNumber(argN * 180.0 / Math.PI, 4) + "°";
                    final CalculatorEditText realEditText = it.getEt1();
                    final PolarInputWatcher reWatcher = it.reWatcher;
                    // The watchers come off while both fields are set, so recalculate does not run
                    // on a half-updated pair. It runs once below.
                    realEditText.removeTextChangedListener(reWatcher);
                    final TextView imagEditText = it.getEt2();
                    final PolarInputWatcher imWatcher = it.twEt2;
                    imagEditText.removeTextChangedListener(imWatcher);
                    realEditText.setError(null); imagEditText.setError(null);
                    // In polar mode the fields take norm and arg; otherwise they take re and im.
                    if (it.polarInputMode) { realEditText.setText(norm); imagEditText.setText(arg); }
                    else { realEditText.setText(re); imagEditText.setText(im); }
                    realEditText.addTextChangedListener(reWatcher);
                    imagEditText.addTextChangedListener(imWatcher);
                    it.recalculate();
                    // The cached values are read back after recalculate, so they hold whatever it
                    // left in the answer fields.
                    it.re = Calculator.answerReal;
                    it.im = Calculator.answerImag;
                    it.norm = Calculator.answerNorm;
                    it.arg = Calculator.answerArg;
                }
            }
            break;
            // Kinds 9, 10 and 11 all insert the button's text.
            case 9: switch (owner) { case ComplexInputRow it -> ComplexInputRow.insertButtonText(v); }
            break;
            case 10: switch (owner) { case ComplexInputRow it -> ComplexInputRow.insertButtonText(v); }
            break;
            case 11: switch (owner) { case ComplexInputRow it -> ComplexInputRow.insertButtonText(v); }
            break;
            // Any kind outside 0 to 11 lands here and behaves like kind 1.
            default: switch (owner) { case ComplexInputRow it -> ComplexInputRow.insertFunction(v); }
            break;
        }
    }
}
