/*
 * Holds shared calculator state and two helpers: one turns a Double into display text, the other
 * slides a view off screen. When Calculator.isSignificantDigits is set, formatNumber rounds
 * exactly through BigDecimal and inserts commas by hand; otherwise it picks a US-locale
 * DecimalFormat pattern by magnitude. polarMode is flipped by PolarToggleClickListener, which
 * derives Calculator.isRadians from it.
 */
package app.calculator.input

import android.view.View
import android.view.animation.TranslateAnimation
import com.norlefen.elementarycomplexcalculator.Calculator
import java.math.BigDecimal
import java.math.MathContext
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.round as rint

object CalcUtils
{
  // Split on every slash into functionNames, so no name may contain a slash.
  private const val functions = "ln/exp/log2/log/E/\u03b3/\u0393/gma/!/\u03c8/\u03c81/psi/psi1/\u03b6/abs/qr/³√/√/sqrt/³√/asinh/asin/" +
                                "sinh/sin/acosh/acos/cosh/cos/atanh/atan/tanh/tan/asech/asec/sech/sec/" +
                                "acsch/acsc/csch/csc/acoth/acot/coth/cot/sinh⁻¹/sin⁻¹/cosh⁻¹/cos⁻¹/" +
                                "tanh⁻¹/tan⁻¹/sech⁻¹/sec⁻¹/csch⁻¹/csc⁻¹/coth⁻¹/cot⁻¹/" +
                                "floor/gint/round/ceil/lint/cis/re/im/dw/∠/end"
    @JvmField
    val functionNames = functions.split("/",ignoreCase = false,limit=0).toTypedArray()
  @JvmField
  var polarMode = false
  @JvmField
  var lastStoredValue = 0.0

  @JvmStatic
  fun formatNumber(valu: Double, significantDigits: Int): String
  {
    if (valu.isNaN()) return "Indeterminate"
    if (valu == java.lang.Double.POSITIVE_INFINITY) return "\u221e"
    if (valu == java.lang.Double.NEGATIVE_INFINITY) return "-\u221e"
    if (Calculator.isSignificantDigits)
    {
      val plainDisplay: String
      // BigDecimal(valu) keeps the exact binary value before rounding, and toString may use
      // exponent form: 1234567 at 3 digits gives 1.23E+6, shown as 1.23E6.
      var valuString = BigDecimal(valu).round(MathContext(significantDigits)).toString()
      if (valuString.indexOf("E") != -1)
      {
        plainDisplay = valuString.replace("+", "")
      }
      else
      {
        var fractionPart = ""
        val decimalLocation = valuString.indexOf(".")
        if (decimalLocation != -1)
        {
          fractionPart = valuString.substring(decimalLocation)
          valuString = valuString.substring(0, decimalLocation)
        }
        // Group the integer digits in threes with commas
        val intDigits = StringBuilder()
        val digitCount = valuString.length
        // A comma follows index i when (i + 1) % 3 equals this offset, except after a minus sign
        // or the last digit: "-123456" has offset 1, so the comma falls after index 3, giving
        // "-123,456".
        val commaOffset = digitCount % 3
        for (i in 0 until digitCount)
        {
          intDigits.append(valuString[i])
          if ((i + 1) % 3 == commaOffset && valuString[i] != '-' && i < digitCount - 1)
          {
            intDigits.append(',')
          }
        }
        plainDisplay = intDigits.toString() + fractionPart
      }
      return plainDisplay
    }
    val fractionDigits = StringBuilder()
    for (i in 1..significantDigits)
    {
      fractionDigits.append("#")
    }
    val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
    // Whole values inside these bounds get grouping and no fraction; zero lands here as "0".
    if (rint(valu) == valu && valu <= 922337203685477580.0 && valu >= -9.223372036854776E15)
    {
      formatter.applyPattern("#,###")
      return "" + formatter.format(valu)
    }
    else if (abs(valu) > 922337203685477580.0)
    {
      formatter.applyPattern("0.$fractionDigits" + "E00")
      return formatter.format(valu)
    }
    else if (Math.abs(valu) > 1 && Math.abs(valu) <= 922337203685477580.0)
    {
      formatter.applyPattern("#,###.$fractionDigits")
      return formatter.format(valu)
    }
    else if (Math.abs(valu) >= 10.0.pow(-1 * significantDigits))
    {
      formatter.applyPattern("0.$fractionDigits")
      return if (formatter.format(valu) == "-0")
        "0"
      else
        formatter.format(valu)
    }
    else if (Math.abs(valu) <= 10.0.pow(-4 * significantDigits))
    {
      formatter.applyPattern("0.$fractionDigits")
      return if (formatter.format(valu) == "-0")
      {
        "0"
      }
      else
      {
        formatter.format(valu)
      }
    }
    else
    {
      // Magnitudes between 10^(-4·significantDigits) and 10^-significantDigits use exponent
      // notation; the three optional integer digits keep the exponent a multiple of three.
      formatter.applyPattern("###.$fractionDigits" + "E00")
      return formatter.format(valu)
    }
  }
  @JvmStatic
  fun slideOutView(view: View)
  {
    if (view.visibility == View.GONE) return
    val i = Calculator.screenWidthPx.toInt()
    val viewWid = view.width
    val viewHi = view.height
    // A view as wide as the screen slides left and a narrower one slides right; both also drop by
    // their own height over 350 ms.
    val slideOut =
      if (viewWid == i)
        TranslateAnimation(0.toFloat(), -viewWid.toFloat(), 0.toFloat(), viewHi.toFloat())
      else
        TranslateAnimation(0.toFloat(), viewWid.toFloat(), 0.toFloat(), viewHi.toFloat())
    slideOut.duration = 350
    // With fillAfter false the end position is not kept, and the view is set GONE right after the
    // animation starts.
    slideOut.fillAfter = false
    view.startAnimation(slideOut)
    view.visibility = View.GONE
  }
}
