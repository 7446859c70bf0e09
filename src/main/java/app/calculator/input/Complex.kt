/*
 * Builds one row of a complex-number form and turns the text of its two entry fields into doubles.
 * The row stores four numbers: re, im, norm and arg. recalculate refreshes all four from the
 * fields through evaluate, then writes the value in the other notation into tvAlternative. The
 * swap arrow flips polarInputMode and calls showPolarFields or showRectangularFields, which
 * rewrite both fields from the stored numbers, and then it recalculates. evaluate reports parse
 * errors on Calculator.focusedInput, so recalculate points that at each field in turn. The
 * companion helpers edit whichever field Calculator.focusedInput names, and init wires the
 * activity's keypad buttons to them.
 */
package app.calculator.input

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.calculator.ExpressionCalc
import com.norlefen.elementarycomplexcalculator.Calculator
import com.norlefen.elementarycomplexcalculator.R
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale
import java.util.StringTokenizer
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin

/**
 * This class is a View containing UI elements for entering complex numbers in rectangular
 * or polar format.
 */
@SuppressLint("ViewConstructor")
class ComplexInputRow(c: Calculator, private val suffix: String?) : LinearLayout(c) {
    /**
     * Material wrapper around et1 that carries its hint. The show methods switch the hint between
     * Re(Z…) and the ± modulus label.
     */
    private val realInput = TextInputLayout(c, null)
    /**
     * First entry field. It holds the real part in rectangular mode and the modulus in polar mode.
     */
    val et1 = CalculatorEditText(c)
    /**
     * Label between the two fields: "+ i" in rectangular mode, the angle string resource in polar
     * mode.
     */
    private val plusIText = TextView(c)
    /**
     * Material wrapper around et2 that carries the Im(Z…) or Arg(Z…) hint.
     */
    private val imagInput = TextInputLayout(c, null)
    /**
     * Second entry field. It holds the imaginary part in rectangular mode and the angle in polar
     * mode.
     */
    val et2 = CalculatorEditText(c)
    /**
     * Shows the row's value in the notation not being edited. It is dimmed to alpha 0.2 while
     * either field shows an error.
     */
    val tvAlternative = TextView(c)
    /**
     * Chooses how recalculate reads the fields. False means real and imaginary parts, true means
     * modulus and angle. The swap arrow flips it.
     */
    @JvmField
    var polarInputMode = false
    /**
     * Real part, reassigned on each recalculate call in both modes.
     */
    @JvmField
    var re = 0.0
    /**
     * Imaginary part, reassigned on each recalculate call in both modes.
     */
    @JvmField
    var im = 0.0
    /**
     * Modulus. In polar mode it is the first field's value, or 1.0 when that field is empty. In
     * rectangular mode it is hypot(re, im).
     */
    @JvmField
    var norm = 0.0
    /**
     * Angle in radians. In polar mode it is converted from degrees when Calculator.isRadians is
     * false. In rectangular mode it is atan2(im, re).
     */
    @JvmField
    var arg = 0.0

    // Recalculates when the first field changes
    private val plainReWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Reparses both fields, not just this one, because norm and arg depend on both parts.
            recalculate()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    // Recalculates when the second field changes
    private val plainImWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Same full refresh as for the first field.
            recalculate()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    // The row's watchers: both recalculate, and the angle's also appends "°" in degree mode
    @JvmField
    val reWatcher = PolarInputWatcher(this, 0)
    /**
     * Watcher for et2, built with 1 where reWatcher gets 0. The show methods detach and reattach
     * both watchers around their setText calls.
     */
    @JvmField
    val twEt2 = PolarInputWatcher(this, 1)

    /**
     * Re-derives re, im, norm and arg from the two fields and refreshes tvAlternative. It first
     * dims the calculate button and clears the fields' old errors, so any error present afterwards
     * was set during this pass. Example in polar degree mode with "2" and "90": norm is 2 and arg
     * is 90·π/180 ≈ 1.5708. re and im are computed from the unconverted 90 through
     * ExpressionCalc.cosine and sine.
     */
    fun recalculate() {
        dimCalculatorButton()
        // Clearing must happen before parsing, because the error checks further down read
        // et1.error and et2.error to decide whether to show a preview.
        et1.error = null
        et2.error = null
        if (polarInputMode) {
            // evaluate puts its error message on Calculator.focusedInput. So that is pointed at
            // each field while it is parsed and restored afterwards. Without the restore, keypad
            // insertions would keep going to et2.
            val formallyFocusedInput = Calculator.focusedInput
            Calculator.focusedInput = et1
            norm = evaluate(et1.textAsString)
            Calculator.focusedInput = et2
            arg = evaluate(et2.textAsString)
            // Keeps the angle as typed, before any degree conversion. The cosine and sine calls
            // below use this value, not arg.
            val angle = arg
            Calculator.focusedInput = formallyFocusedInput
            // In degree mode arg is stored in radians: 180 becomes π ≈ 3.1416, while angle stays
            // 180.
            if (!Calculator.isRadians) {
                arg = angle * Math.PI / 180
            }
            // An empty modulus field counts as 1, so an angle typed alone still gives a nonzero
            // value. evaluate returns 0.0 for empty text.
            if (et1.textAsString.equals("")) {
                norm = 1.0
            }
            re = norm * ExpressionCalc.cosine(angle)
            im = norm * ExpressionCalc.sine(angle)
            // A field error left by evaluate only dims the preview. Its previous text stays in
            // place.
            if ((et1.error != null) || (et2.error != null)) {
                tvAlternative.alpha = .20f
            } else {
                var reString = CalcUtils.formatNumber(re, 4)
                var imString = CalcUtils.formatNumber(im, 4)
                var p: String = "$reString + i $imString"
                // A negative imaginary part is wrapped in parentheses, so the preview reads "a + i
                // (-b)" rather than "a + i -b".
                if (im < 0) {
                    imString = CalcUtils.formatNumber(im, 4)
                    p = "$reString + i ($imString)"
                }
                tvAlternative.alpha = 1f
                tvAlternative.text = p
            }
        } else {
            // Rectangular mode uses the same focus switching, and each field is parsed as one
            // part.
            val formallyFocusedInput = Calculator.focusedInput
            Calculator.focusedInput = et1
            re = evaluate(et1.textAsString)
            Calculator.focusedInput = et2
            im = evaluate(et2.textAsString)
            // Here angle is simply im. For re 3 and im 4, norm is 5 and arg is atan2(4, 3) ≈
            // 0.9273.
            val angle = im
            Calculator.focusedInput = formallyFocusedInput
            norm = hypot(re, angle)
            arg = atan2(im, re)
            // showPolarResult handles the dimming when either field has an error.
            showPolarResult()
        }
    }

    /**
     * Looks the button up in the host activity on each call. The cast requires the row's context
     * to be a Calculator.
     */
    fun dimCalculatorButton() {
        val calculatorButton = (context as Calculator).findViewById<View>(R.id.button_calculate)
        calculatorButton.alpha = .20f
    }

    /**
     * Writes "norm ∠ angle" into tvAlternative, or only dims it when either field has an error.
     * The angle comes from angleText, which recomputes atan2(im, re) instead of reading arg.
     */
    fun showPolarResult() {
        if ((et1.error != null) || (et2.error != null)) {
            tvAlternative.alpha = .20f
        } else {
            val p: String =
                "${CalcUtils.formatNumber(norm, 4)} ∠ ${angleText()}"
            tvAlternative.alpha = 1f
            tvAlternative.text = p
        }
    }

    /**
     * Formats atan2(im, re) to 4 via CalcUtils, in radians or in degrees with a trailing °,
     * following Calculator.isRadians at call time. For re −1 and im 0 the result is π, or 180° in
     * degree mode.
     */
    fun angleText(): String {
        return if (Calculator.isRadians) {
            CalcUtils.formatNumber(atan2(im, re), 4)
        } else {
            "${CalcUtils.formatNumber(atan2(im, re) * 180 / Math.PI, 4)}°"
        }
    }

    /**
     * Turns one field's text into a double, or NaN on failure. The text is cut at the first °,
     * then rewritten: names become symbols, % and implicit products are expanded, and the result
     * is tokenised and validated. A CalculatorException sets its message on
     * Calculator.focusedInput and returns NaN. Text that passes and contains no standalone i or j
     * is checked for variables, then reduced one innermost parenthesis pair at a time. Empty text
     * returns 0.0 at once.
     */
    fun evaluate(input: String): Double {
        var exprStr: String = input
        // Everything from the first ° onward is dropped, so "45°" parses as "45".
        if (input.contains("°")) exprStr = input.substring(0, input.indexOf("°"))
        // Empty text, and "°" alone, yields 0.0 without setting any field error.
        if (exprStr == "") return 0.0
        // Each capital E becomes "*10^", so 2E3 is read as 2*10^3.
        if (exprStr.contains("E")) exprStr = exprStr.replace("E", "*10^")
        // evalExpr receives the rewritten expression from the try block and is used only when no
        // exception was thrown.
        val evalExpr = try {
            // Normalises the text, then maps the spelled names infinity, teta, theta and pi to
            // their symbols, in that order.
            val sbEval = StringBuilder(
                ExpressionCalc.replaceAll(
                    ExpressionCalc.replaceAll(
                        ExpressionCalc.replaceAll(
                            ExpressionCalc.replaceAll(ExpressionCalc.normalize(exprStr), "infinity", "∞"),
                            "teta", "θ"
                        ),
                        "theta", "θ"
                    ),
                    "pi", "π"
                )
            )
            val trimmed = sbEval.toString().trim { it <= ' ' }
            // ~ is used below as a negation mark that is turned back into -, so a typed ~ is
            // rejected. The text before it is passed as context.
            if (exprStr.contains("~")) {
                throw CalculatorException("Invalid Operator: ", "~", trimmed.substring(0, trimmed.indexOf("~")))
            }
            // % is replaced by a parenthesised group whose terms sum to 0.01.
            var checked = ExpressionCalc.replaceAll(trimmed, "%", "(0.01+0+0+0-0-0-0)")

            // Enclose the expression in parentheses unless one matching pair already encloses all of it
            val st = StringTokenizer(checked, "()", true)
            val sbTest = StringBuilder()
            var leftCount = 0
            var rightCount = 0
            var difference = 0
            var unbalanced = false
            // difference goes down for each ( and up for each ). A positive value means a ) came
            // before its matching (; for ")1(" the loop stops at the first token.
            while (st.hasMoreTokens()) {
                ExpressionCalc.setBuilderText(sbTest, st.nextToken())
                if (sbTest.toString() == "(") {
                    leftCount++
                    difference--
                } else if (sbTest.toString() == ")") {
                    rightCount++
                    difference++
                }
                if (difference > 0) {
                    unbalanced = true
                    break
                }
            }
            var enclose = true
            // Only balanced text is tested for an enclosing pair. Unbalanced text keeps enclose
            // true and is wrapped.
            if (!unbalanced && leftCount == rightCount) {
                // closingParen ends as -1 when there is no (, as -2 when the ( at index 0 is
                // closed by the last character, and otherwise as the index of the first group's ).
                val firstParen = checked.indexOf('(')
                val closingParen: Int
                if (firstParen < 0) {
                    closingParen = -1
                } else {
                    var position = firstParen + 1
                    var closed = 0
                    var opened = 1
                    // Counts nested pairs from the first ( until it is closed. The balance test
                    // above ensures that closer exists, so position stays inside the string.
                    while (opened > closed) {
                        if (checked[position] == '(') {
                            opened++
                        } else if (checked[position] == ')') {
                            closed++
                        }
                        position++
                    }
                    val end = position - 1
                    // "(1+2)" gives -2 and is left as it is. "(1)+(2)" gives 2 and is wrapped to
                    // "((1)+(2))".
                    closingParen = if (end == checked.length - 1 && checked.indexOf('(') == 0) -2 else end
                }
                if (closingParen == -2) enclose = false
            }
            if (enclose) checked = "($checked)"

            // Insert implicit multiplication signs before operands
            val sbBefore = StringBuilder(checked)
            // Scans from index 1 to the second-to-last character, because the outer parentheses
            // sit at both ends. The length is re-read on each pass, since inserted * characters
            // make the string grow.
            var i = 1
            while (i < sbBefore.length - 1) {
                val current = sbBefore[i]
                val previous = sbBefore[i - 1]
                // A positive value makes the scan jump over that many characters, so the letters
                // of a name are never tested as operands.
                val functionLength = ExpressionCalc.prefixFunctionLength(sbBefore.toString().substring(i))
                // When a function name starts here and the previous character is neither an
                // operator nor (, a * goes in front of it. "2sin(" becomes "2*sin(".
                if (functionLength > 0 && !ExpressionCalc.isOperator(previous.toString()) && previous != '(') {
                    sbBefore.insert(i, "*")
                    i += functionLength
                } else if (functionLength > 0) {
                    i += functionLength
                } else if (ExpressionCalc.isDigitChar(current) &&
                    !ExpressionCalc.isOperator(previous.toString()) && previous != '(' &&
                    !ExpressionCalc.isDigitChar(previous)
                ) {
                    // A digit after a non-digit that is neither an operator nor ( gets a * before
                    // it: ")2" becomes ")*2". The extra i++ steps past the inserted *.
                    sbBefore.insert(i, "*")
                    i++
                } else if (ExpressionCalc.isNumber(current.toString()) && !ExpressionCalc.isDigitChar(current) &&
                    !ExpressionCalc.isOperator(previous.toString()) && previous != '('
                ) {
                    // Single characters that isNumber accepts but that are not digits get the same
                    // treatment.
                    sbBefore.insert(i, "*")
                    i++
                }
                i++
            }

            // Insert implicit multiplication signs after operands
            val sbAfter = StringBuilder(sbBefore.toString())
            i = 1
            while (i < sbAfter.length - 1) {
                val current = sbAfter[i]
                val next = sbAfter[i + 1]
                val functionLength = ExpressionCalc.prefixFunctionLength(sbAfter.toString().substring(i))
                if (functionLength > 0) {
                    i += functionLength
                } else if ((ExpressionCalc.isNumber(current.toString()) || current == ')') &&
                    !ExpressionCalc.isOperator(next.toString()) && next != ')' &&
                    !ExpressionCalc.isDigitChar(next)
                ) {
                    // An operand or ) followed by something other than an operator, ) or a digit
                    // gets a * after it: ")(" becomes ")*(".
                    sbAfter.insert(i + 1, "*")
                    i++
                }
                i++
            }

            // Splits at ^, /, * and + while keeping those characters as tokens, and joins
            // everything with single spaces. Operators and operands then become
            // whitespace-separated words for the checks below. markNegation runs first, and - is
            // not a delimiter here.
            val operatorTokens = StringTokenizer(ExpressionCalc.markNegation(sbAfter.toString()), "^/*+", true)
            val spaced = StringBuilder()
            while (operatorTokens.hasMoreTokens()) {
                spaced.append(operatorTokens.nextToken())
                spaced.append(" ")
            }
            ExpressionCalc.setBuilderText(sbEval, spaced.toString().trim { it <= ' ' })
            ExpressionCalc.normalize(sbEval.toString())
            // inner is the spaced text without its outer parentheses, with ~ turned back into -.
            // The alternation check below tokenises this copy.
            val inner = sbEval.toString().substring(1, sbEval.length - 1).replace('~', '-')

            // Each - becomes "-1 * ". Two follow-ups then adjust it: after ^ it goes back to a
            // plain negative exponent, and after / the -1 moves ahead, so "/ -1 * 3" reads "* -1 /
            // 3".
            val replace = ExpressionCalc.replaceAll(sbEval.toString(), "-", "-1 * ")
            ExpressionCalc.setBuilderText(sbEval, replace)
            val replace2 = ExpressionCalc.replaceAll(sbEval.toString(), "^ -1 * ", "^ -")
            ExpressionCalc.setBuilderText(sbEval, replace2)
            val replace3 = ExpressionCalc.replaceAll(sbEval.toString(), "/ -1 *", "* -1 /")
            ExpressionCalc.setBuilderText(sbEval, replace3)
            // π and e are handed to ExpressionCalc.replaceConstant with Math.PI and Math.E. The
            // result is what the try block yields as evalExpr.
            val result = ExpressionCalc.replaceConstant(
                ExpressionCalc.replaceConstant(sbEval.toString(), "π", Math.PI), "e", Math.E
            )
            ExpressionCalc.normalize(ExpressionCalc.markNegation(trimmed).replace('~', '-'))

            // Check the expression
            if (inner.lowercase(Locale.getDefault()).contains("null")) {
                throw CalculatorException("No expression detected @checkExpression. Please try again.", "null")
            }
            if (trimmed.trim { it <= ' ' }.length == 0) {
                throw CalculatorException("Empty expression", "...")
            }
            if (inner == "") {
                throw CalculatorException("Operand Expected", "")
            }
            // Any "()" anywhere, as in "sin()", is an empty-parentheses error.
            if (trimmed.trim { it <= ' ' }.contains("()")) {
                throw CalculatorException("Empty Parentheses", "()")
            }

            // Check for unbalanced parentheses
            val parenTokens = StringTokenizer(trimmed, "()", true)
            val parenToken = StringBuilder()
            var opened = 0
            var closed = 0
            var balance = 0
            while (parenTokens.hasMoreTokens()) {
                ExpressionCalc.setBuilderText(parenToken, parenTokens.nextToken())
                if (parenToken.toString() == "(") {
                    opened++
                    balance--
                } else if (parenToken.toString() == ")") {
                    closed++
                    balance++
                }
                // Same running count as in the wrapping pass above. Here, though, a ) before its (
                // or unequal totals are errors rather than reasons to wrap.
                if (balance > 0) {
                    throw CalculatorException("Unbalanced Parentheses", "(? ?)")
                }
            }
            if (opened != closed) {
                throw CalculatorException("Unbalanced Parentheses", "(? ?)")
            }
            if (trimmed.trim { it <= ' ' }.contains(")")) {
                if (trimmed.trim { it <= ' ' }.lastIndexOf("(") > trimmed.trim { it <= ' ' }.lastIndexOf(")")) {
                    throw CalculatorException("Left Parenthesis Required", "")
                }
            }
            if (trimmed.trim { it <= ' ' }.contains("(")) {
                if (trimmed.trim { it <= ' ' }.lastIndexOf("(") > trimmed.trim { it <= ' ' }.lastIndexOf(")")) {
                    throw CalculatorException("Right Parenthesis Required", "")
                }
            }
            if (trimmed == "nil") {
                throw CalculatorException("", "")
            }

            // Check that operands and operators alternate
            val segments = StringTokenizer(inner, "(")
            val segment = StringBuilder()
            val checkedPart = StringBuilder()
            val token = StringBuilder()
            val firstToken = StringBuilder()
            var position = 0
            // Walks inner segment by segment, splitting at (, and checks that each segment reads
            // operand, operator, operand and so on. checkedPart holds the text that has passed and
            // goes into each exception as context.
            while (segments.hasMoreTokens()) {
                ExpressionCalc.setBuilderText(segment, segments.nextToken())
                val words = StringTokenizer(segment.toString())
                // Skips the ( characters in front of the current segment, so checkedPart covers
                // the text up to it.
                while (inner[position] == '(') position++
                ExpressionCalc.setBuilderText(checkedPart, inner.substring(0, position))
                while (words.hasMoreTokens()) {
                    ExpressionCalc.setBuilderText(token, words.nextToken())
                    // A function name followed by more words is missing its (. If the token starts
                    // with -, it is reported as a missing operand instead.
                    if (ExpressionCalc.isFunction(token.toString()) && words.hasMoreTokens()) {
                        if (token[0] != '-') {
                            throw CalculatorException(
                                "Missing '(' after predefined function:", token.toString(), checkedPart.toString()
                            )
                        }
                        throw CalculatorException("Operand Expected:", token.toString(), checkedPart.toString())
                    }
                    // Every word in an operand slot must be a number or a function name.
                    if (!ExpressionCalc.isNumber(token.toString()) && !ExpressionCalc.isFunction(token.toString())) {
                        throw CalculatorException("Invalid Operand: ", token.toString(), checkedPart.toString())
                    }
                    checkedPart.append("").append(token).append(" ")
                    // After each operand, the next word, if there is one, must be an operator.
                    if (words.hasMoreTokens()) {
                        ExpressionCalc.setBuilderText(token, words.nextToken())
                        if (!ExpressionCalc.isOperator(token.toString())) {
                            throw CalculatorException("Not an Operator:", token.toString(), checkedPart.toString())
                        }
                        checkedPart.append("").append(token).append(" ")
                    }
                }
                // At the last segment, a trailing operator such as in "1 +" lacks its right
                // operand, and a trailing function name lacks its argument.
                if (!segments.hasMoreTokens() && ExpressionCalc.isOperator(token.toString())) {
                    throw CalculatorException("Operand Expected:", "${token}___", checkedPart.toString())
                }
                if (!segments.hasMoreTokens() && ExpressionCalc.isFunction(token.toString())) {
                    throw CalculatorException("Argument Expected:", "(___)", checkedPart.toString())
                }
                val firstWords = StringTokenizer(segment.toString())
                firstToken.setLength(0)
                if (firstWords.hasMoreTokens()) {
                    firstToken.append(firstWords.nextToken())
                }
                // Moves position to the next ( after this segment's first word, where the next
                // segment's prefix ends.
                position = inner.indexOf("(", inner.indexOf(firstToken.toString(), position))
            }
            result
        } catch (ce: CalculatorException) {
            val et = Calculator.focusedInput!!
            val replaceString = Pattern.compile("Indeterminate").matcher(ce.error).replaceAll("?")
            et.error = replaceString
            dimCalculatorButton()
            return Double.NaN
        }

        // Only input without an imaginary unit, an 'i' or 'j' that is not a letter of a name such
        // as sin, is evaluated; anything else is rejected with the message at the end.
        if (!Regex("(?<![A-Za-z])[ij](?![A-Za-z])").containsMatchIn(exprStr)) {
            // Look for variables that are not part of a function or constant name
            var hasVariable = false
            // Looks for the letters x, y, r, t and θ. An occurrence counts as a variable unless
            // the text around it spells one of the listed names, such as the x in "exp(" or the t
            // in "sqrt" and "tan".
            search@ for (c in "xyrtθ".toCharArray()) {
                var index = exprStr.indexOf(c)
                while (index >= 0) {
                    // regionMatches returns false when the offset falls before the start of the
                    // text. A lone "t" therefore matches no name and counts as a variable. In
                    // "sqrt(4)" the t at index 3 matches "sqrt" from index 0 and does not count.
                    val isVariable = when (c) {
                        'x' -> !exprStr.regionMatches(index - 1, "exp(", 0, 4)
                        't' -> !(exprStr.regionMatches(index - 3, "sqrt", 0, 4) ||
                                exprStr.regionMatches(index, "tan", 0, 3) ||
                                exprStr.regionMatches(index, "tan\u207b\u00b9", 0, 5) ||
                                exprStr.regionMatches(index, "tanh\u207b\u00b9", 0, 6) ||
                                exprStr.regionMatches(index, "tanh", 0, 4) ||
                                exprStr.regionMatches(index - 1, "atan", 0, 4) ||
                                exprStr.regionMatches(index - 1, "atanh", 0, 5) ||
                                exprStr.regionMatches(index - 2, "cot", 0, 3) ||
                                exprStr.regionMatches(index - 3, "acot", 0, 4) ||
                                exprStr.regionMatches(index - 2, "coth", 0, 4) ||
                                exprStr.regionMatches(index - 3, "acoth", 0, 5) ||
                                exprStr.regionMatches(index - 2, "cot\u207b\u00b9", 0, 5) ||
                                exprStr.regionMatches(index - 2, "coth\u207b\u00b9", 0, 6) ||
                                exprStr.regionMatches(index - 3, "gint", 0, 4) ||
                                exprStr.regionMatches(index - 3, "lint", 0, 4) ||
                                exprStr.regionMatches(index - 2, "interval", 0, 8) ||
                                exprStr.regionMatches(index - 2, "intvl", 0, 5) ||
                                exprStr.regionMatches(index - 6, "Infinity", 0, 8, true) ||
                                exprStr.regionMatches(index - 2, "enter", 0, 5, true))
                        'y' -> !exprStr.regionMatches(index - 7, "Infinity", 0, 8, true)
                        'θ' -> true
                        'r' -> !(exprStr.regionMatches(index - 4, "floor", 0, 5, true) ||
                                exprStr.regionMatches(index - 2, "sqrt", 0, 4, true) ||
                                exprStr.regionMatches(index - 1, "qr", 0, 2, true) ||
                                exprStr.regionMatches(index, "round", 0, 5, true) ||
                                exprStr.regionMatches(index - 4, "enter", 0, 5, true) ||
                                exprStr.regionMatches(index - 4, "interval", 0, 5, true) ||
                                exprStr.regionMatches(index, "re", 0, 2, true) ||
                                exprStr.regionMatches(index - 3, "expression", 0, 5, true))
                        'i' -> !(exprStr.regionMatches(index - 1, "sin(", 0, 4) ||
                                exprStr.regionMatches(index - 2, "asin(", 0, 5) ||
                                exprStr.regionMatches(index - 1, "sinh(", 0, 5) ||
                                exprStr.regionMatches(index - 2, "sin\u207b\u00b9(", 0, 5) ||
                                exprStr.regionMatches(index - 2, "sinh\u207b\u00b9(", 0, 5) ||
                                exprStr.regionMatches(index - 2, "asinh(", 0, 6) ||
                                exprStr.regionMatches(index - 1, "lint(", 0, 5) ||
                                exprStr.regionMatches(index - 4, "domain=(", 0, 6) ||
                                exprStr.regionMatches(index, "interval=(", 0, 8) ||
                                exprStr.regionMatches(index, "intvl=(", 0, 5) ||
                                exprStr.regionMatches(index - 2, "ceil(", 0, 5) ||
                                exprStr.regionMatches(index - 1, "pi", 0, 2) ||
                                exprStr.regionMatches(index - 2, "spi", 0, 3))
                        'j' -> true
                        else -> false
                    }
                    // The first variable found ends the whole search through the search label.
                    if (isVariable) {
                        hasVariable = true
                        break@search
                    }
                    index = exprStr.indexOf(c, index + 1)
                }
            }
            // Variables are reported through the activity's message, not as a field error.
            if (hasVariable) {
                showError("The parts of complex numbers cannot contain variables.")
                return Double.NaN
            }

            // Passes evalExpr through replaceVariable for x, y, t and θ. It then turns each
            // remaining E into *10^, protecting "E(" by swapping it to a placeholder and back.
            val withoutVariables = ExpressionCalc.replaceAll(
                ExpressionCalc.replaceAll(
                    ExpressionCalc.replaceAll(
                        ExpressionCalc.replaceVariable(
                            ExpressionCalc.replaceVariable(
                                ExpressionCalc.replaceVariable(
                                    ExpressionCalc.replaceVariable(evalExpr, 'x'), 'y'
                                ), 't'
                            ), 'θ'
                        ),
                        "E(", "QQ("
                    ),
                    "E", "*10^"
                ),
                "QQ(", "E("
            )

            // Evaluate the innermost parentheses until none are left
            val checkExpressionSB = StringBuilder(withoutVariables)
            // Each pass replaces the innermost group, together with its function name, by a
            // number. The loop ends once no ) is left after index 0.
            while (checkExpressionSB.toString().indexOf(')') > 0) {
                val withoutDoubleMinus = StringBuilder(checkExpressionSB.toString())
                // Each "--" pair is deleted outright: "--2" becomes "2".
                var doubleMinus = withoutDoubleMinus.toString().indexOf("--")
                while (doubleMinus >= 0) {
                    val before = withoutDoubleMinus.toString().substring(0, doubleMinus)
                    doubleMinus += 2
                    val after = withoutDoubleMinus.toString().substring(doubleMinus)
                    ExpressionCalc.setBuilderText(withoutDoubleMinus, before + after)
                    doubleMinus = withoutDoubleMinus.toString().indexOf("--")
                }
                val searchString = withoutDoubleMinus.toString()
                // The innermost group is the first ) and the nearest ( before it, so it contains
                // no parentheses.
                val rightParen = searchString.indexOf(')')
                val leftParen = searchString.lastIndexOf('(', rightParen)
                val subExpr = searchString.substring(leftParen + 1, rightParen)
                // Reduces the group with ExpressionCalc.reduceOperators in the fixed order ^, /,
                // *, ~, +, then parses what remains as a number.
                val parsedResult = ExpressionCalc.parseNumber(
                    ExpressionCalc.reduceOperators(
                        ExpressionCalc.reduceOperators(
                            ExpressionCalc.reduceOperators(
                                ExpressionCalc.reduceOperators(
                                    ExpressionCalc.reduceOperators(subExpr, '^'), '/'
                                ), '*'
                            ), '~'
                        ), '+'
                    )
                )

                val preceedingToken = searchString.substring(0, leftParen)

                // The function name is the text between the last space or ( before the group and
                // the group itself. It is empty for a plain group.
                val functionIndex = max(preceedingToken.lastIndexOf(" "), preceedingToken.lastIndexOf("(")) + 1
                val functionName = preceedingToken.substring(functionIndex).trim { it <= ' ' }

                // A leading - on the name negates the function's result: "-sin" evaluates sin and
                // flips the sign.
                val num: Double = if (functionName.startsWith("-")) {
                    -ExpressionCalc.evaluateFunction(functionName.substring(1), parsedResult)
                } else {
                    ExpressionCalc.evaluateFunction(functionName, parsedResult)
                }
                // Replaces everything from the start of the name through the ), so the name and
                // its group disappear together.
                val s = ExpressionCalc.replaceRange(functionIndex, rightParen, searchString, num.toString())
                ExpressionCalc.setBuilderText(checkExpressionSB, s)
            }
            return ExpressionCalc.parseNumber(checkExpressionSB.toString())
        }
        // Reached only when a standalone i or j was found, as in "2i" or "3 + j". The i in "sin"
        // or "pi" does not match, because a letter sits next to it.
        showError("The parts of complex numbers must be real.")
        return Double.NaN
    }

    /**
     * Switches the row to modulus and angle. It swaps the text colours, relabels both fields and
     * the middle label, fills the fields from norm and angleText, and shows the rectangular form
     * below.
     */
    fun showPolarFields() {
        et1.setTextColor(textColorAlternate)
        et2.setTextColor(textColorAlternate)
        tvAlternative.setTextColor(textColorDefault)
        realInput.hint = "\u00B1|Z$suffix|" // "±|Z3|"
        plusIText.setText(R.string.angle)
        imagInput.hint = "Arg(Z$suffix)" //"Arg(Z3)"
        // The first field gets abs(norm), formatted to 4, with any commas removed so the text can
        // be parsed again.
        val e = CalcUtils.formatNumber(abs(norm), 4)
        val re = e.replace(",", "")
        val angle = angleText().replace(",", "")

        // Detaching the watchers keeps the two setText calls from triggering them. The swap-arrow
        // handler calls recalculate once afterwards.
        et1.removeTextChangedListener(reWatcher)
        et2.removeTextChangedListener(twEt2)
        et1.setText(re)
        et2.setText(angle)
        et1.addTextChangedListener(reWatcher)
        et2.addTextChangedListener(twEt2)
        var x = CalcUtils.formatNumber(im, 4)
        if (im < 0) {
            x = "(${CalcUtils.formatNumber(im, 4)})"
        }
        // this.re is needed because the local re holds the modulus text.
        val s = "${CalcUtils.formatNumber(this.re, 4)} + i $x"
        tvAlternative.text = s
    }

    /**
     * Switches back to real and imaginary parts, mirroring showPolarFields. The polar form moves
     * into tvAlternative, and the stored re and im fill the fields.
     */
    fun showRectangularFields() {
        et1.setTextColor(textColorDefault)
        et2.setTextColor(textColorDefault)
        tvAlternative.setTextColor(textColorAlternate)
        realInput.hint = "Re(Z$suffix)"
        plusIText.text = "+ i"
        imagInput.hint = "Im(Z$suffix)"
        // The locals re and im shadow the fields, hence this.re and this.im.
        val re = CalcUtils.formatNumber(this.re, 4).replace(",", "")
        val im = CalcUtils.formatNumber(this.im, 4).replace(",", "")
        et1.removeTextChangedListener(reWatcher)
        et2.removeTextChangedListener(twEt2)
        et1.setText(re)
        et2.setText(im)
        et1.addTextChangedListener(reWatcher)
        et2.addTextChangedListener(twEt2)
        val s = "${CalcUtils.formatNumber(abs(norm), 4)} ∠ ${angleText()}"
        tvAlternative.text = s
    }

    /**
     * Routes the message to the host Calculator's showMessage.
     */
    fun showError(s: String) {
        val calculator = context as Calculator
        calculator.showMessage(s)
    }

    /**
     * Builds the row's views and then wires the listeners. The keypad buttons it reaches belong to
     * the activity, so setting their listeners replaces any set earlier. The row built last is
     * therefore the one bound to them.
     */
    init {
        // Left column: "[button] Z0 = [button]"
        val rectangularInputWidgets = LinearLayout(c)
        val rectToPolarButton = Button(c)
        val zLabel = TextView(c) // "Z0 = "
        val numerumentMarker = Button(c)
        // Fixed width from a dimension resource with weight 0. The complex-number column takes the
        // remaining width.
        val rToPFWidth =
            resources.getDimension(R.dimen.width_complextoggle).toInt()
        rectangularInputWidgets.layoutParams =
            LayoutParams(rToPFWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
        rectangularInputWidgets.orientation = VERTICAL
        rectangularInputWidgets.gravity = Gravity.CENTER
        rectangularInputWidgets.addView(rectToPolarButton)
        rectangularInputWidgets.addView(zLabel)
        rectangularInputWidgets.addView(numerumentMarker)

        val complexNumberLayout = LinearLayout(c)
        val rectangularInputFields = LinearLayout(c)
        val rectangularAndAlternImpl = LinearLayout(c)

        // Define layout for left field "Re(Z)"
        realInput.hint = "Re(Z$suffix)"
        realInput.addView(et1)

        // Define layout for right field "Im(Z)"
        imagInput.hint = "Im(Z$suffix)"
        imagInput.addView(et2)

        // Define a child layout: "[left sub-field] [operator] [right sub-field]"
        rectangularInputFields.layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rectangularInputFields.orientation = HORIZONTAL
        // Width 0 with weight 1 makes the two fields share the free width equally on either side
        // of the label.
        realInput.layoutParams = LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        imagInput.layoutParams = LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        rectangularInputFields.addView(realInput)
        rectangularInputFields.addView(plusIText)
        rectangularInputFields.addView(imagInput)

        // Lower line: "[alternative view] [⇅]"
        val alternativeParams = LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        // Bottom padding scales with Calculator.scaleFactor.
        tvAlternative.setPadding(0, 0, 0, (2 * Calculator.scaleFactor).toInt())
        tvAlternative.layoutParams = alternativeParams
        val lowerLineParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rectangularAndAlternImpl.setPadding(0, 0, 0, 0)
        rectangularAndAlternImpl.layoutParams = lowerLineParams
        rectangularAndAlternImpl.orientation = HORIZONTAL
        rectangularAndAlternImpl.addView(tvAlternative)
        val swapArrow = TextView(c)
        rectangularAndAlternImpl.addView(swapArrow)
        // Row controls: recall the last answer into the row, clear the row
        val recallAnswer = Button(c)
        recallAnswer.text = "Ans"
        recallAnswer.setOnClickListener(InputRowClickListener(this, 8))
        rectangularAndAlternImpl.addView(recallAnswer)
        val clearRow = Button(c)
        clearRow.text = "CE"
        clearRow.setOnClickListener(InputRowClickListener(this, 7))
        rectangularAndAlternImpl.addView(clearRow)

        //  ******************   Layout of entire complex number "line"  *****************************
        val mainAxis = LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        )
        // density converts dp to pixels: at density 2.0, the top margin of 9 becomes 18 px. The
        // margins are set on the same object already assigned as layoutParams.
        val margin = resources.displayMetrics.density
        complexNumberLayout.layoutParams = mainAxis
        mainAxis.topMargin = (9 * (margin)).toInt()
        mainAxis.leftMargin = (6 * (margin)).toInt()
        mainAxis.rightMargin = (6 * (margin)).toInt()
        complexNumberLayout.orientation = VERTICAL
        complexNumberLayout.addView(rectangularInputFields)
        complexNumberLayout.addView(rectangularAndAlternImpl)

        // Only UI_MODE_NIGHT_NO selects the light background. An undefined night mode falls
        // through to the dark one.
        if ((context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
        ) {
            // Day mode
            rectangularInputWidgets.setBackgroundColor(Color.rgb(222, 222, 222))
        } else {
            // Night mode
            rectangularInputWidgets.setBackgroundColor(Color.rgb(66, 66, 66))
        }

        addView(rectangularInputWidgets)
        addView(complexNumberLayout)
        var w: LayoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 0f
        )
        // Full width in portrait. In landscape, width 0 with weight 1 gives the row a weighted
        // share of its parent. These margins of 8 are raw pixels, not scaled by density.
        if (this@ComplexInputRow.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            w = LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            )
        w.topMargin = 8
        w.bottomMargin = 8
        w.leftMargin = 8
        w.rightMargin = 8
        this@ComplexInputRow.layoutParams = w

        //  ******************   Miscellaneous settings and definitions  *****************************
        rectToPolarButton.setPadding(
            0, resources.getDimension(R.dimen.toggle_padding_top).toInt(),
            0, resources.getDimension(R.dimen.toggle_padding_bottom).toInt()
        )
        rectToPolarButton.setText(R.string.rectangular)
        rectToPolarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.toggle_text_size))
        rectToPolarButton.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3f
        )
        zLabel.setText("Z$suffix = ")
        zLabel.gravity = Gravity.CENTER
        zLabel.setPadding(0, 0, 0, 0)
        zLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.z_label_text_size))
        zLabel.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3f
        )
        numerumentMarker.setPadding(
            0, resources.getDimension(R.dimen.insert_padding_top).toInt(),
            0, resources.getDimension(R.dimen.insert_padding_bottom).toInt()
        )
        numerumentMarker.setText(R.string.insert_alternative)
        numerumentMarker.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.insert_text_size))
        numerumentMarker.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3f
        )
        et1.setSingleLine()
        val ts = resources.getDimension(R.dimen.textSize_input)
        et1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts)
        // Initial colour only. The show methods later set the field colours from textColorDefault
        // and textColorAlternate.
        et1.setTextColor(Color.BLUE)
        plusIText.text = "+ i"
        plusIText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts + 4)
        plusIText.setTextColor(Color.BLUE)
        et2.setSingleLine()
        et2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts)
        et2.setTextColor(Color.BLUE)
        tvAlternative.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts - 6)
        tvAlternative.gravity = Gravity.CENTER
        tvAlternative.setTextColor(textColorAlternate)
        swapArrow.setBackgroundResource(R.drawable.up_arrow)
        swapArrow.text = "⇅"
        swapArrow.gravity = Gravity.CENTER_HORIZONTAL
        // && binds tighter than ||: the scaled size 18 × scaleFactor applies when forced, or when
        // preferred and keepDimenText is off.
        swapArrow.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (Calculator.forceScaledText || Calculator.preferScaledText && !Calculator.keepDimenText)
                18 * Calculator.scaleFactor
            else resources.getDimension(R.dimen.textSize_complexextra)
        )
        swapArrow.scaleX = 1.2f
        swapArrow.scaleY = 1.4f

        //  ******************   Listeners  *****************************
        et1.addTextChangedListener(reWatcher)
        // The watchers are attached after all styling, so the setup above does not trigger a
        // recalculation.
        et2.addTextChangedListener(twEt2)
        // Flips the mode, rewrites the fields for the new mode, and recalculates so the stored
        // numbers match the new reading of the fields.
        swapArrow.setOnClickListener {
            polarInputMode = !polarInputMode
            if (polarInputMode) showPolarFields() else showRectangularFields()
            recalculate()
        }
        rectToPolarButton.setOnClickListener(InputRowClickListener(this, 0))
        // Inserts tvAlternative's current text into the focused field.
        numerumentMarker.setOnClickListener {
            insertText(tvAlternative.text)
        }

        val list_Operators_1arity_infix_pre =
            (context as Calculator).findViewById<ConstraintLayout>(R.id.keypadOperators)
        val childCount = list_Operators_1arity_infix_pre.childCount
        var i = 0
        // Each child of the operators keypad inserts its own label into the focused field.
        while (i < childCount) {
            val currentButton = list_Operators_1arity_infix_pre.getChildAt(i)
            currentButton.setOnClickListener { insertButtonText(it) }
            i++
        }
        (context as Calculator).findViewById<View>(R.id.button_circumpose)
            .setOnClickListener { insertFunction(it) }
        (context as Calculator).findViewById<View>(R.id.button_sin)
            .setOnClickListener { insertFunction(it) }
        (context as Calculator).findViewById<View>(R.id.button_cos)
            .setOnClickListener { insertFunction(it) }
        (context as Calculator).findViewById<View>(R.id.button_tan)
            .setOnClickListener { insertFunction(it) }
        (context as Calculator).findViewById<View>(R.id.button_asin)
            .setOnClickListener { insertFunction(it) }
        (context as Calculator).findViewById<View>(R.id.button_acos)
            .setOnClickListener { insertFunction(it) }
        (context as Calculator).findViewById<View>(R.id.button_atan)
            .setOnClickListener { insertFunction(it) }
        (context as Calculator).findViewById<View>(R.id.button_sqrt)
            .setOnClickListener { insertFunction(it) }
        (context as Calculator).findViewById<View>(R.id.button_ln)
            .setOnClickListener { insertFunction(it) }
        (context as Calculator).findViewById<View>(R.id.button_clear).setOnClickListener(InputRowClickListener(this, 2))
        (context as Calculator).findViewById<View>(R.id.button_delete).setOnClickListener(InputRowClickListener(this, 3))
        (context as Calculator).findViewById<View>(R.id.button_backspace).setOnClickListener(InputRowClickListener(this, 4))
        (context as Calculator).findViewById<View>(R.id.button_right).setOnClickListener(InputRowClickListener(this, 5))
        (context as Calculator).findViewById<View>(R.id.button_left).setOnClickListener(InputRowClickListener(this, 6))
    }

    /*
     Text colors of the entry fields and the alternative view, and the editing helpers
     that write into the focused input field.
     */
    companion object {
        // Text color of the entry fields in rectangular mode
        @JvmField
        var textColorDefault = 0

        // Text color of the entry fields in polar mode
        @JvmField
        var textColorAlternate = 0

        @JvmField
        var polarEnabled = false

        @JvmField
        val colorBlack = Color.rgb(0, 0, 0)

        @JvmField
        val colorBlackAlt = Color.rgb(0, 0, 0)

        @JvmField
        val colorPurple = Color.rgb(136, 0, 136)

        @JvmField
        val colorGreen = Color.rgb(0, 136, 0)

        /**
         * Replaces the focused field's selection with input, or inserts at the caret when nothing
         * is selected. Start and end are ordered first because a selection can run backwards. The
         * !! throws if no field is focused.
         */
        @JvmStatic
        fun insertText(input: CharSequence) {
            val et = Calculator.focusedInput!!
            val selectionStart = et.selectionStart
            val selectionEnd = et.selectionEnd
            val start = if (selectionStart > selectionEnd) selectionEnd else selectionStart
            val end = max(selectionStart, selectionEnd)
            val text = et.text
            val current = text.toString()
            // A second "*" right after a "*" turns both into "x"
            if (start > 0 && current[start - 1] == '*' && input == "*") {
                // "2*" with the caret at 2 and input "*" becomes "2x". A selected range after the
                // first * is replaced as well.
                text?.replace(start - 1, end, "x")
                return
            }
            text?.replace(start, end, input)
        }

        @JvmStatic
        fun insertButtonText(view: View) {
            // Inserts the button's label. The cast requires a Button, and a Unicode minus is
            // entered as a hyphen.
            var label = (view as Button).text
            if (label == "\u2212") label = "-" //convert Unicode Minus to Hyphen
            insertText(label!!)
        }

        @JvmStatic
        fun insertFunction(view: View) {
            // Inserts the label followed by "()" and then moves the caret back one, so "sin"
            // leaves the caret between the parentheses.
            insertText("${(view as Button).text}()")
            Calculator.focusedInput!!.setSelection(Calculator.focusedInput!!.selectionStart - 1)
        }
    }
}
