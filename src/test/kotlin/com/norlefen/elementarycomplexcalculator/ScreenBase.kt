/*
 * Launches Calculator as the app does before every test and offers helpers to find keys by label,
 * type with them, tap by id and read the answer lines. Tests that relaunch reassign a, and z1 and
 * z2 follow it because they are re-read on every access.
 */
package com.norlefen.elementarycomplexcalculator

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.calculator.input.CalculatorEditText
import app.calculator.input.ComplexInputRow
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Starts Calculator as the app does and drives it through its buttons. */
abstract class ScreenBase {
    lateinit var controller: ActivityController<Calculator>
    lateinit var a: Calculator
    val z1: ComplexInputRow get() = a.getPanel1()
    val z2: ComplexInputRow get() = a.getPanel2()

    @Before
    fun start() {
        controller = launch()
        a = controller.get()
    }

    /**
     * setup runs the activity through create, start and resume; the 500 ms idle then lets delayed
     * start-up work finish.
     */
    fun launch(): ActivityController<Calculator> =
        Robolectric.buildActivity(Calculator::class.java).setup().also { idle(500) }

    fun idle(ms: Long = 0) {
        // With the default 0, only tasks that are already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    fun <T : View> get(id: Int): T = a.findViewById<T>(id)!!
    fun view(id: Int): View = get(id)
    fun text(id: Int) = get<TextView>(id).text.toString()
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The view showing [label] under [root]. */
    fun find(root: View, label: String): View? {
        if (root is TextView && root.text.toString() == label) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), label)?.let { return it }
        return null
    }

    /**
     * Searches only the keypad, and !! makes the test fail at once if no key has that label.
     */
    fun key(vararg labels: String) = labels.forEach { find(view(R.id.keypadOperators), it)!!.performClick() }

    /** Taps [field], then one key per character ('-' is the "−" key). */
    fun type(field: CalculatorEditText, s: String) {
        field.performClick()
        // Each character is one key, so "C-2" taps C, then the "−" key, then 2.
        s.forEach { key(if (it == '-') "−" else "$it") }
    }

    fun enter(row: ComplexInputRow, re: String, im: String) {
        type(row.et1, re)
        type(row.et2, im)
    }

    fun tap(id: Int) {
        view(id).performClick()
        // Idling after the click lets work posted by the click run before the caller asserts.
        idle()
    }

    fun answer() = listOf(text(R.id.polar_coordinates), text(R.id.ans_rect), text(R.id.ans_polar))
}
