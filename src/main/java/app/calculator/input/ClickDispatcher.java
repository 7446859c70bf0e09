/*
 * Routes a click to one of several handlers chosen by kind, casting target to the type that branch
 * needs. Kind 0 calls openProApp on a Calculator, kind 2 empties an EditText held by a g2.d
 * object, kind 3 calls u() on a g2.i_2, and any kind with no case falls out of the switch into a
 * t_2 handler that toggles password masking.
 */
package app.calculator.input;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlefen.elementarycomplexcalculator.Calculator;

import g2.t_2;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object object = this.target;
        switch (this.kind) {
            case 0: {
                Calculator calculator = (Calculator)object;
                calculator.openProApp();
                return;
            }
            case 1: {
                ((com.google.android.material.datepicker.l_2)object).L();
                throw null;
            }
            case 2: {
                g2.d clearDelegate = (g2.d)object;
                EditText editText = clearDelegate.i;
                // With no EditText nothing happens, not even q(); with one, the text is cleared
                // when an Editable exists and q() runs either way.
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    clearDelegate.q();
                }
                return;
            }
            case 3: {
                ((g2.i_2)object).u();
                return;
            }
        }
        t_2 toggleDelegate = (t_2)object;
        TextView textView = toggleDelegate.f;
        if (textView != null) {
            // The selection end is read before the transformation changes and put back afterwards;
            // a negative value, which getSelectionEnd gives when there is no selection, is not
            // restored.
            int selectionEnd = textView.getSelectionEnd();
            TextView textView2 = toggleDelegate.f;
            // Masked text becomes plain and anything else becomes masked, so repeated clicks
            // alternate between the two.
            if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                toggleDelegate.f.setTransformationMethod(null);
            } else {
                toggleDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            if (selectionEnd >= 0) {
                toggleDelegate.f.setSelection(selectionEnd);
            }
            toggleDelegate.q();
        }
    }
}
