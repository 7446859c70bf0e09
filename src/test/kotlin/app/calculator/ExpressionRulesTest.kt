/*
 * Checks ExpressionCalc's named functions, gamma, digamma, zeta and signed powers, along with
 * CalcUtils.formatNumber output. The angle unit and the significant-digits flag are global, so
 * each assertion sees whatever was set last.
 */
package app.calculator

import app.calculator.ExpressionCalc.digamma
import app.calculator.ExpressionCalc.evaluateFunction
import app.calculator.ExpressionCalc.gammaFunction
import app.calculator.ExpressionCalc.signedPow
import app.calculator.input.CalcUtils
import com.norlefen.elementarycomplexcalculator.Calculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI
import kotlin.math.acosh
import kotlin.math.asinh
import kotlin.math.atanh
import kotlin.math.cosh
import kotlin.math.sinh
import kotlin.math.sqrt
import kotlin.math.tanh

@RunWith(RobolectricTestRunner::class)
class ExpressionRulesTest {

    /**
     * Uses the function name as the assertion message and a default tolerance of 1e-12; a delta of
     * 0.0 demands an exact result.
     */
    private fun check(expected: Double, name: String, x: Double, delta: Double = 1e-12) =
        assertEquals(name, expected, evaluateFunction(name, x), delta)

    @Test
    fun functions() {
        CalcUtils.polarMode = true // degrees
        check(135.0, "acot", -1.0)
        check(135.0, "cot⁻¹", -1.0)
        check(45.0, "acot", 1.0)
        check(90.0, "asin", 1.0)
        check(60.0, "cos⁻¹", 0.5)
        check(60.0, "asec", 2.0)
        check(30.0, "csc⁻¹", 2.0)
        // The zero tolerance requires exactly 0, whereas Math.cos(Math.PI / 2) alone gives about
        // 6.1e-17.
        check(0.0, "cos", 90.0, 0.0)
        check(2.0, "ceil", 2.0, 0.0)
        check(2.0, "lint", 2.0, 0.0)
        CalcUtils.polarMode = false // radians
        check(3 * PI / 4, "acot", -1.0)
        check(PI / 4, "tan⁻¹", 1.0)
        check(sinh(1.0), "sinh", 1.0)
        check(cosh(1.0), "cosh", 1.0)
        check(1 / tanh(1.0), "coth", 1.0)
        check(1 / cosh(1.0), "sech", 1.0)
        check(asinh(1.0), "sinh⁻¹", 1.0)
        check(acosh(2.0), "acosh", 2.0)
        check(atanh(0.5), "tanh⁻¹", 0.5)
        // The reciprocal identities are checked: acoth(2) = atanh(1/2), asech(0.5) = acosh(2), and
        // acsch(1) = asinh(1).
        check(atanh(0.5), "acoth", 2.0)
        check(acosh(2.0), "asech", 0.5)
        check(asinh(1.0), "acsch", 1.0)

        // Γ(0.5) = √π is checked only to 1e-3, while "γ" of 5 must equal 4! = 24 exactly and "!"
        // of 5 must give 120.
        assertEquals(sqrt(PI), gammaFunction(0.5), 1e-3)
        check(24.0, "γ", 5.0, 0.0)
        check(120.0, "!", 5.0, 0.0)
        // ψ(1) is minus the Euler–Mascheroni constant, and ψ(2) = 1 − 0.5772… = 0.4228.
        assertEquals(-0.5772156649, digamma(1.0), 1e-9)
        check(1 - 0.5772156649, "ψ", 2.0, 1e-3)
        check(PI * PI / 6, "ζ", 2.0)
        // Zeta has exact values at its trivial zero −2 and at 0 (−1/2); ζ(−1) = −1/12 is checked
        // only to 1e-4.
        check(0.0, "ζ", -2.0, 0.0)
        check(-0.5, "ζ", 0.0, 0.0)
        check(1.2020569, "ζ", 3.0, 1e-4)
        check(-1.0 / 12, "ζ", -1.0, 1e-4)
        check(1.0083492774, "ζ", 7.0, 1e-9)

        // Odd roots of negatives stay real: ∛(−8) = −2 and (−8)^(2/3) = (−2)² = 4, while the even
        // root (−8)^0.5 gives NaN.
        assertEquals(-2.0, signedPow(-8.0, 1.0 / 3), 1e-12)
        assertEquals(4.0, signedPow(-8.0, 2.0 / 3), 1e-12)
        assertEquals(-8.0, signedPow(-2.0, 3.0), 0.0)
        assertTrue(signedPow(-8.0, 0.5).isNaN())
    }

    @Test
    fun formatNumberBranches() {
        Calculator.isSignificantDigits = false
        val decimals = listOf(
            Double.NaN to "Indeterminate", Double.POSITIVE_INFINITY to "∞", Double.NEGATIVE_INFINITY to "-∞",
            1234567.0 to "1,234,567", -1e16 to "-10,000,000,000,000,000", 1.5e20 to "1.5E20",
            1234.56789 to "1,234.5679", 0.1 + 0.2 to "0.3", -0.0001 to "-0.0001",
            0.00001234 to "12.34E-06", -1e-20 to "0")
        for ((value, shown) in decimals) assertEquals(shown, CalcUtils.formatNumber(value, 4))
        // The flag is reset in finally, so a failed assertion does not carry significant-digit
        // mode into other tests.
        Calculator.isSignificantDigits = true
        try {
            val significant = listOf(200.0 / 3 to "66.6667", -123456.0 to "-123,456",
                1.2e10 to "1.20000E10", 0.000123456789 to "0.000123457")
            for ((value, shown) in significant) assertEquals(shown, CalcUtils.formatNumber(value, 6))
        } finally {
            Calculator.isSignificantDigits = false
        }
    }
}
