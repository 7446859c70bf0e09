/*
 * Zero-argument factory for ComplexInputRow values: kinds 0 and 1 build a fresh row for the
 * Calculator owner with two different label strings, and any other kind gets one from J_2.d on the
 * owner.
 */
package app.calculator.input;

import androidx.lifecycle.J_2;
import androidx.lifecycle.ViewModelStoreOwner;

import com.norlefen.elementarycomplexcalculator.Calculator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelInitializer
extends Lambda<ComplexInputRow>
implements Function0<ComplexInputRow> {
    public final int kind;
    public final ViewModelStoreOwner owner;

    public ViewModelInitializer(ViewModelStoreOwner owner, int kind) {
        // The 0 passed to Lambda is the arity, matching Function0.
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final ComplexInputRow invoke() {
        switch (this.kind) {
            case 0: {
                // The owner must be a Calculator for kinds 0 and 1, or the cast throws
                // ClassCastException.
                return new ComplexInputRow((Calculator)this.owner, "\u2081");
            }
            case 1: {
                return new ComplexInputRow((Calculator)this.owner, "\u2082");
            }
            default: {
                return (ComplexInputRow)J_2.d(this.owner);
            }
        }
    }
}
