/*
 * Calls Calculator's powerComplex and divideComplex directly on set values and reads the result
 * from the static answer fields. The toast text is checked after each indeterminate form.
 */
package com.norlefen.elementarycomplexcalculator

import app.calculator.input.ComplexInputRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.hypot

@RunWith(RobolectricTestRunner::class)
class OperationRulesTest : ScreenBase() {
    private val inf = Double.POSITIVE_INFINITY
    /**
     * Reads the result pair that the last operation stored in Calculator's static fields.
     */
    private fun answer2() = Calculator.answerReal to Calculator.answerImag

    /**
     * Writes the row's cached numbers directly, bypassing its text fields; arg is left as it was.
     */
    private fun set(row: ComplexInputRow, re: Double, im: Double) {
        row.re = re
        row.im = im
        row.norm = hypot(re, im)
    }

    private fun pow(r1: Double, i1: Double, r2: Double, i2: Double = 0.0): Pair<Double, Double> {
        set(z1, r1, i1)
        set(z2, r2, i2)
        a.powerComplex(z1, z2)
        return answer2()
    }

    private fun div(r1: Double, i1: Double, r2: Double, i2: Double): Pair<Double, Double> {
        a.divideComplex(r1, i1, r2, i2)
        return answer2()
    }

    @Test
    fun powerEdgeCases() {
        // Integer powers of i cycle with period 4: i² = −1, i³ = −i, and i⁻¹ = −i.
        val powersOfI = mapOf(2.0 to (-1.0 to 0.0), 3.0 to (0.0 to -1.0), 4.0 to (1.0 to 0.0),
            5.0 to (0.0 to 1.0), -1.0 to (0.0 to -1.0), -2.0 to (-1.0 to 0.0))
        for ((n, value) in powersOfI) assertEquals("i^$n", value, pow(0.0, 1.0, n))
        // 0^0 gives NaN with a toast. 0 raised to 2 + i gives 0, 0^−2 gives ∞, and an exponent
        // with a zero real part gives NaN.
        assertTrue(pow(0.0, 0.0, 0.0).first.isNaN())
        assertEquals("Indeterminate form 0^0", toast())
        assertEquals(0.0 to 0.0, pow(0.0, 0.0, 2.0, 1.0))
        assertEquals(inf to 0.0, pow(0.0, 0.0, -2.0))
        assertTrue(pow(0.0, 0.0, 0.0, 1.0).first.isNaN())
        // Real bases to infinite powers: 1^∞ = 1, a base above 1 goes to ∞ (or to 0 for −∞), 0.5^∞
        // = 0, and a negative base gives NaN.
        assertEquals(1.0 to 0.0, pow(1.0, 0.0, inf))
        assertEquals(inf to 0.0, pow(2.0, 0.0, inf))
        assertEquals(0.0 to 0.0, pow(2.0, 0.0, -inf))
        assertEquals(0.0 to 0.0, pow(0.5, 0.0, inf))
        assertTrue(pow(-1.0, 0.0, inf).first.isNaN())
        assertTrue(pow(-2.0, 0.0, inf).first.isNaN())
        assertEquals(inf to 0.0, pow(inf, 0.0, inf))
        assertTrue(pow(0.0, inf, inf).first.isNaN())
        assertEquals("Indeterminate form ∞^∞", toast())
        assertTrue(pow(Double.NaN, 0.0, 1.0).first.isNaN())
        assertEquals("Indeterminate forms in input", toast())
    }

    @Test
    fun divisionEdgeCases() {
        // 0/0 and ∞/∞ give NaN with a toast. A nonzero number over 0 puts a signed infinity in the
        // nonzero part: −3/0 = −∞, and 2i/0 = i∞.
        assertTrue(div(0.0, 0.0, 0.0, 0.0).first.isNaN())
        assertEquals("Indeterminate form 0/0", toast())
        assertTrue(div(inf, 0.0, inf, 0.0).first.isNaN())
        assertEquals("Indeterminate form ∞/∞", toast())
        assertEquals(-inf to 0.0, div(-3.0, 0.0, 0.0, 0.0))
        assertEquals(0.0 to inf, div(0.0, 2.0, 0.0, 0.0))
        assertEquals(0.0 to 0.0, div(3.0, 4.0, inf, 0.0))
        // (6 + 8i)/(3 + 4i) = 2, since the numerator is exactly twice the denominator.
        assertEquals(2.0 to 0.0, div(6.0, 8.0, 3.0, 4.0))
    }

    @Test
    fun evaluateErrorMessages() {
        // Setting the text runs the field's evaluation; the returned value is the error text
        // marked on the field, or null if there is none.
        fun error(s: String): String? {
            z1.et1.setText(s)
            return z1.et1.error?.toString()
        }
        // Unbalanced parentheses show "(? ?)", empty parentheses show "()", an unknown name is
        // echoed back, and a trailing operator shows "+___".
        assertEquals("(? ?)", error("(3"))
        assertEquals("(? ?)", error("3)("))
        assertEquals("()", error("2*()"))
        assertEquals("abc", error("3+abc"))
        assertEquals("+___", error("3+"))
        assertEquals("~", error("1 + 2 ~ 3"))
        // A variable or an imaginary part leaves no field error and is reported by toast instead;
        // "3i" also leaves re as NaN.
        assertNull(error("2x"))
        assertEquals("The parts of complex numbers cannot contain variables.", toast())
        assertNull(error("asin(1)"))
        // The start-up unit is degrees, so asin(1) gives 90.
        assertEquals(90.0, z1.re, 1e-12)
        assertNull(error("3i"))
        assertEquals("The parts of complex numbers must be real.", toast())
        assertTrue(z1.re.isNaN())
    }
}
