/*
 * A Runnable that does one of two jobs, chosen by kind. Kind 0 wires the calculator's operator
 * buttons, precision slider and isSig checkbox to listeners that share the two ComplexInputRow
 * objects passed in. Any other kind prepares an emoji font load: it obtains a config from the
 * owner, hands the supplied ThreadPoolExecutor to the config's loader, and starts the load with a
 * wrapper around the callback. Any failure along that path is reported to the callback and shuts
 * the executor down.
 */
package app.calculator.input;

import android.widget.Button;
import android.widget.CheckBox;

import androidx.emoji2.text.r_2;

import com.norlefen.elementarycomplexcalculator.Calculator;
import com.norlefen.elementarycomplexcalculator.R;
import com.google.android.material.slider.Slider;

import java.util.concurrent.ThreadPoolExecutor;

public final class SetupTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object firstCallback;
    public final Object secondCallback;

    /**
     * The three objects mean different things by kind: a Calculator and two ComplexInputRow values
     * for kind 0, otherwise an m_2 owner, an f_2 callback and a ThreadPoolExecutor; a mismatch
     * shows up as a ClassCastException inside run().
     */
    public SetupTask(Object object, Object object2, Object object3, int n2) {
        this.kind = n2;
        this.owner = object;
        this.firstCallback = object2;
        this.secondCallback = object3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Calculator calculator = (Calculator)this.owner;
                ComplexInputRow c1 = (ComplexInputRow)this.firstCallback;
                ComplexInputRow c2 = (ComplexInputRow)this.secondCallback;
                Button button = calculator.findViewById(R.id.drg);
                // Short clicks pass the rows as c1 then c2, with codes 3, 4, 5, 0, 1 and 2 for
                // plus, minus, multiply, divide, power and add.
                button.setOnClickListener(new PolarToggleClickListener(button, calculator, c1, c2));
                calculator.findViewById(R.id.plus_btn).setOnClickListener(new ComplexOpClickListener(calculator, c1, c2, 3));
                calculator.findViewById(R.id.minus_btn).setOnClickListener(new ComplexOpClickListener(calculator, c1, c2, 4));
                // Long clicks on minus, divide and power pass the rows in reverse order, c2 then
                // c1, while the add long click keeps c1 then c2; minus uses code 3 here instead of
                // its short-click 4.
                calculator.findViewById(R.id.minus_btn).setOnLongClickListener(new ComplexOpLongClickListener(calculator, c2, c1, 3));
                calculator.findViewById(R.id.multiply_btn).setOnClickListener(new ComplexOpClickListener(calculator, c1, c2, 5));
                calculator.findViewById(R.id.divide_btn).setOnClickListener(new ComplexOpClickListener(calculator, c1, c2, 0));
                calculator.findViewById(R.id.divide_btn).setOnLongClickListener(new ComplexOpLongClickListener(calculator, c2, c1, 0));
                calculator.findViewById(R.id.power_btn).setOnClickListener(new ComplexOpClickListener(calculator, c1, c2, 1));
                calculator.findViewById(R.id.power_btn).setOnLongClickListener(new ComplexOpLongClickListener(calculator, c2, c1, 1));
                calculator.findViewById(R.id.add_btn).setOnClickListener(new ComplexOpClickListener(calculator, c1, c2, 2));
                calculator.findViewById(R.id.add_btn).setOnLongClickListener(new ComplexOpLongClickListener(calculator, c1, c2, 2));
                Slider slider = calculator.findViewById(R.id.skbDec);
                PrecisionSlider precisionSlider = new PrecisionSlider(calculator);
                slider.addOnChangeListener(precisionSlider);
                ((CheckBox)calculator.findViewById(R.id.isSig)).setOnCheckedChangeListener(new CheckedChangeDispatcher(calculator, 0));
                return;
            }
            default: {
                androidx.emoji2.text.m_2 fontLoader = (androidx.emoji2.text.m_2)this.owner;
                w1.f_2 loaderCallback = (w1.f_2)this.firstCallback;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor)this.secondCallback;
                try {
                    androidx.emoji2.text.g config = u1.a_2.m(fontLoader.f);
                    if (config == null) {
                        // A null config becomes a RuntimeException so that it reaches the same
                        // catch block as any other failure.
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    r_2 metadataLoader = (r_2)config.b;
                    // The executor is stored under the loader's i lock before b(...) is called to
                    // start the load.
                    synchronized (metadataLoader.i) {
                        metadataLoader.k = threadPoolExecutor;
                    }
                    ((androidx.emoji2.text.j_2)config.b).b(new androidx.emoji2.text.l_2(loaderCallback, threadPoolExecutor));
                }
                catch (Throwable throwable) {
                    // On any Throwable, including one thrown by b(...), U on the callback receives
                    // it and the executor is shut down; on success the executor stays running and
                    // goes to the l_2 wrapper along with the callback.
                    loaderCallback.U(throwable);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
        }
    }
}
