/*
 * Handles long presses on the operation buttons, with mode choosing the branch: 0 divides, 1 takes
 * a power, 2 gives the reciprocal of the parallel combination, and every other mode subtracts.
 * Each branch returns true so the long press counts as handled.
 */
package app.calculator.input

import android.view.View
import android.widget.TextView
import com.norlefen.elementarycomplexcalculator.Calculator
import com.norlefen.elementarycomplexcalculator.R

class ComplexOpLongClickListener(private val calculator: Calculator, private val first: ComplexInputRow, private val second: ComplexInputRow, private val mode: Int) : View.OnLongClickListener
{
  override fun onLongClick(v: View): Boolean
  {
    when (mode)
    {
      0    ->
      {
        calculator.divideComplex(first.re, first.im, second.re, second.im)
        Calculator.toPolar(Calculator.answerReal, Calculator.answerImag)
        calculator.updateAnswerDisplay()
        calculator.findViewById<TextView>(R.id.polar_coordinates).setText("Ans = Z\u2082 \u00f7 Z\u2081")
        return true
      }
      1    ->
      {
        // The label is written after powerComplex, so it replaces any text set during that call.
        calculator.powerComplex(first, second)
        calculator.findViewById<TextView>(R.id.polar_coordinates).setText("Ans = Z\u2082 ^ Z\u2081")
        return true
      }
      2    ->
      {
        // Inverse of the parallel combination: (Z1 + Z2) / (Z1 * Z2)
        Calculator.answerReal = first.re + second.re
        Calculator.answerImag = first.im + second.im
        val re = Calculator.answerReal
        val im = Calculator.answerImag
        Calculator.multiplyComplex(first.re, first.im, second.re, second.im)
        calculator.divideComplex(re, im, Calculator.answerReal, Calculator.answerImag)
        calculator.findViewById<TextView>(R.id.polar_coordinates).setText("Ans = 1/(Z\u2081 \u2225 Z\u2082)")
        Calculator.toPolar(Calculator.answerReal, Calculator.answerImag)
        calculator.updateAnswerDisplay()
        return true
      }
      else ->
      {
        calculator.findViewById<TextView>(R.id.polar_coordinates).setText("Ans = Z\u2082 \u2212 Z\u2081")
        Calculator.answerReal = first.re - second.re
        Calculator.answerImag = first.im - second.im
        Calculator.toPolar(Calculator.answerReal, Calculator.answerImag)
        calculator.updateAnswerDisplay()
        return true
      }
    }
  }
}
