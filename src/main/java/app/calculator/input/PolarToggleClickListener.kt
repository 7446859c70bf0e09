/*
 * Flips between the two angle modes and redraws everything that depends on the angle unit.
 * CalcUtils.polarMode toggles and Calculator.isRadians is set to its opposite, so polar mode here
 * means degrees, shown on the button as d in white. Each row then shows its angle again, and the
 * answer is refreshed.
 */
package app.calculator.input

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.norlefen.elementarycomplexcalculator.Calculator
import com.norlefen.elementarycomplexcalculator.R

class PolarToggleClickListener(private val button: Button, private val calculator: Calculator, private val first: ComplexInputRow, private val second: ComplexInputRow) : View.OnClickListener
{
  override fun onClick(v: View)
  {
    CalcUtils.polarMode = !CalcUtils.polarMode
    Calculator.isRadians = !CalcUtils.polarMode
    // Styles the button according to the new mode, as restoreState does
    if (!CalcUtils.polarMode)
    {
      button.setTextColor(calculator.blackColor)
      button.setText(R.string.rad_letter_r)
    }
    else
    {
      button.setTextColor(calculator.whiteColor)
      button.setText(R.string.deg_letter_d)
    }
    if (first.polarInputMode)
    {
      // The watcher is detached while the angle text is rewritten, so setText does not fire twEt2,
      // and is then reattached.
      first.et2.removeTextChangedListener(first.twEt2)
      first.et2.setText(first.angleText())
      first.et2.addTextChangedListener(first.twEt2)
    }
    else
    {
      first.showPolarResult()
    }
    if (second.polarInputMode)
    {
      second.et2.removeTextChangedListener(second.twEt2)
      second.et2.setText(second.angleText())
      second.et2.addTextChangedListener(second.twEt2)
    }
    else
    {
      second.showPolarResult()
    }
    val answerScroller1 = calculator.findViewById<View>(R.id.result_panel)
    // The result panel's alpha is saved here and restored after updateAnswerDisplay.
    val answerAlpha = answerScroller1.alpha.toDouble()
    val polarAnswerDisplay = calculator.findViewById<TextView>(R.id.polar_coordinates)
    // Among the labels set by the operation listeners, only the power label contains ^, so that
    // answer is recomputed before the refresh.
    if (polarAnswerDisplay.text.toString().contains("^"))
    {
      calculator.powerComplex(first, second)
    }
    calculator.updateAnswerDisplay()
    answerScroller1.alpha = answerAlpha.toFloat()
  }
}
