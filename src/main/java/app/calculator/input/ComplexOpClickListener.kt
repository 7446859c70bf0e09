/*
 * Applies one binary operation to the two complex input rows when a button is tapped, with mode
 * choosing it: 0 divides, 1 raises to a power, 2 gives the parallel combination, 3 adds, 4
 * subtracts and any other value multiplies. Results pass through the shared Calculator.answerReal
 * and answerImag fields. Every branch except the power one then labels the answer, converts it
 * with Calculator.toPolar and refreshes the display.
 */
package app.calculator.input

import android.view.View
import android.widget.TextView
import com.norlefen.elementarycomplexcalculator.Calculator
import com.norlefen.elementarycomplexcalculator.R

class ComplexOpClickListener(private val calculator: Calculator, private val first: ComplexInputRow, private val second: ComplexInputRow, private val mode: Int) : View.OnClickListener
{
  override fun onClick(v: View)
  {
    when (mode)
    {
      0    ->
      {
        // The quotient is read back from the shared answer fields by the toPolar call below.
        calculator.divideComplex(first.re, first.im, second.re, second.im)
        calculator.findViewById<TextView>(R.id.polar_coordinates).setText("Ans = Z\u2081 \u00f7 Z\u2082")
        Calculator.toPolar(Calculator.answerReal, Calculator.answerImag)
        calculator.updateAnswerDisplay()
      }
      1    ->
      {
        calculator.powerComplex(first, second)
      }
      2    ->
      {
        // Parallel combination: (Z1 * Z2) / (Z1 + Z2)
        Calculator.answerReal = first.re + second.re
        Calculator.answerImag = first.im + second.im
        val re = Calculator.answerReal
        val im = Calculator.answerImag
        Calculator.multiplyComplex(first.re, first.im, second.re, second.im)
        calculator.divideComplex(Calculator.answerReal, Calculator.answerImag, re, im)
        calculator.findViewById<TextView>(R.id.polar_coordinates).setText("Ans = Z\u2081 \u2225 Z\u2082")
        Calculator.toPolar(Calculator.answerReal, Calculator.answerImag)
        calculator.updateAnswerDisplay()
      }
      3    ->
      {
        Calculator.answerReal = first.re + second.re
        Calculator.answerImag = first.im + second.im
        calculator.findViewById<TextView>(R.id.polar_coordinates).setText("Ans = Z\u2081 + Z\u2082")
        Calculator.toPolar(Calculator.answerReal, Calculator.answerImag)
        calculator.updateAnswerDisplay()
      }
      4    ->
      {
        Calculator.answerReal = first.re - second.re
        Calculator.answerImag = first.im - second.im
        calculator.findViewById<TextView>(R.id.polar_coordinates).setText("Ans = Z\u2081 \u2212 Z\u2082")
        Calculator.toPolar(Calculator.answerReal, Calculator.answerImag)
        calculator.updateAnswerDisplay()
      }
      else ->
      {
        Calculator.multiplyComplex(first.re, first.im, second.re, second.im)
        calculator.findViewById<TextView>(R.id.polar_coordinates).setText("Ans = Z\u2081 \u00d7 Z\u2082")
        Calculator.toPolar(Calculator.answerReal, Calculator.answerImag)
        calculator.updateAnswerDisplay()
      }
    }
  }
}
