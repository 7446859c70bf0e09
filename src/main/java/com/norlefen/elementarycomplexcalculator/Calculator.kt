/*
 * Runs the calculator screen: it hosts two complex-number input rows, computes a power or quotient
 * of their values, and shows the answer in rectangular and polar form. The companion object holds
 * process-wide state that other classes read and write: the last answer, the angle unit, the digit
 * setting and the focused field. onCreate measures the screen, adds both rows, restores everything
 * from the "setting" preferences, then sets up the banner ad, while onStop writes the same keys
 * back. powerComplex ends by calling toPolar and updateAnswerDisplay itself; divideComplex and
 * multiplyComplex only set answerReal and answerImag and leave those two steps to the caller.
 */
package com.norlefen.elementarycomplexcalculator

import app.calculator.input.AdEventForwarder
import app.calculator.input.BackPressHandler
import app.calculator.input.CalcUtils
import app.calculator.input.CalculatorEditText
import app.calculator.input.ClickDispatcher
import app.calculator.input.ComplexInputRow
import app.calculator.input.SetupTask
import app.calculator.input.ViewModelInitializer
import app.calculator.ExpressionCalc.cosine
import app.calculator.ExpressionCalc.sine
import app.calculator.ui.ViewPairTask

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.internal.view.SupportMenu

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.slider.Slider

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ln
import kotlin.math.sign
import kotlin.math.sqrt

class Calculator : AppCompatActivity() {

    // Fields
    val panel1 = lazy(ViewModelInitializer(this, 0))
    /**
     * Each row is built by its ViewModelInitializer with index 0 or 1 on the first call of
     * getPanel1 or getPanel2, and that same instance is returned after.
     */
    val panel2 = lazy(ViewModelInitializer(this, 1))
    /**
     * Fallback for restoreState when no theme id has been saved yet.
     */
    val defaultThemeId = R.id.dark_theme_menu_id
    /**
     * Menu item id of the chosen theme; saved in onStop and re-checked in onPrepareOptionsMenu.
     */
    var themeId = R.id.dark_theme_menu_id
    /**
     * These three colors are overwritten by every applyTheme call.
     */
    var toolbarColor = 0
    var statusBarColor = 0
    var backgroundColor = 0
    /**
     * When true, the six operator buttons carry the alternate label set; saved across launches.
     */
    var isOperatorsShown = false

    /**
     * Text colors for the angle-unit button: black when radians are shown, white for degrees.
     */
    val blackColor = Color.BLACK
    val whiteColor = Color.WHITE

    /**
     * Store listing opened by openProApp.
     */
    val proAppUrl = "https://play.google.com/store/apps/details?id=com.example.proapp"
    /**
     * Store listing opened by the rate-and-review menu item.
     */
    val freeAppUrl = "https://play.google.com/store/apps/details?id=com.example.app"

    companion object {
        /**
         * Filled in by onCreate; screenWidthDp also sizes the adaptive banner.
         */
        var screenWidthPx: Float = 0f     // width in pixels
        var screenWidthDp: Float = 0f     // width in dp
        /**
         * Starts at 1 so scaleFactor returns 1 before onCreate has read the display metrics.
         */
        var density: Float = 1f
        var isSmallScreen = false
        var isNormalScreen = false
        /**
         * Read from SCREENLAYOUT_LONG_MASK, while the two flags above use the size mask.
         */
        var isLargeScreen = false
        /**
         * Read in restoreState with a default of true, so only the very first launch sees true; it
         * is then set to false and saved by onStop.
         */
        var isJustInstalled = false
        @JvmField
        var focusedInput: CalculatorEditText? = null
        @JvmField
        var isRadians = false
        @JvmField
        var answerReal = 0.0
        @JvmField
        var answerImag = 0.0
        @JvmField
        var answerNorm = 0.0
        @JvmField
        var answerArg = 0.0
        @JvmField
        var ansDecimals = 4
        @JvmField
        var isSignificantDigits = false

        // Text sizes of the input rows: the dp scale, and plain flags that pick scaled text over
        // dimension resources
        val scaleFactor: Float get() = density
        var forceScaledText = false
        var preferScaledText = false
        var keepDimenText = false

        /**
         * Writes the modulus and the angle in (-π, π] from atan2. Example: (3, 4) gives norm 5 and
         * arg about 0.9273; (-1, 0) gives norm 1 and arg π. When both parts are infinite, atan2
         * would return a finite multiple of π/4, so the angle is set to NaN instead.
         */
        fun toPolar(re: Double, im1: Double) {
            answerNorm = sqrt(re * re + im1 * im1)
            answerArg = if (im1.isInfinite() && re.isInfinite()) Double.NaN else atan2(im1, re)
        }

        /**
         * Uses (a+bi)(c+di) = (ac−bd) + (ad+bc)i. Example: (1+2i)(3+4i) gives 3−8 = −5 and 4+6 =
         * 10, so −5+10i. Only the rectangular answer fields change.
         */
        fun multiplyComplex(re1: Double, im1: Double, re2: Double, im2: Double) {
            answerReal = (re1 * re2 - im1 * im2).toDouble()
            answerImag = (re2 * im1 + re1 * im2).toDouble()
        }
    }

    // Methods
    fun getPanel1(): ComplexInputRow = panel1.value
    fun getPanel2(): ComplexInputRow = panel2.value

    /**
     * Loads the white color set first, and replaces it with the light set only for the light theme
     * id; any other id, dark included, keeps the white values. Toolbar and status bar are painted
     * only when the system is in light mode; otherwise the answer label gets a faint translucent
     * black background instead.
     */
    fun applyTheme(theme: Int) {
        // Set default theme to white
        toolbarColor = ContextCompat.getColor(applicationContext, R.color.white_toolbar)
        statusBarColor = ContextCompat.getColor(applicationContext, R.color.white_statusbar)
        backgroundColor = ContextCompat.getColor(applicationContext, R.color.white_background_color)

        when (theme) {
            R.id.light_theme_menu_id -> {
                toolbarColor = ContextCompat.getColor(applicationContext, R.color.light_toolbar)
                statusBarColor = ContextCompat.getColor(applicationContext, R.color.light_statusbar)
                backgroundColor = ContextCompat.getColor(applicationContext, R.color.light_background_color)
            }
        }

        // Set before the night-mode test so the non-light branch can overwrite it.
        findViewById<View>(R.id.polar_coordinates).setBackgroundColor(backgroundColor)

        // Only UI_MODE_NIGHT_NO counts as light, so an undefined night mode takes the else branch.
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isLightMode = (nightModeFlags == Configuration.UI_MODE_NIGHT_NO)

        if (isLightMode) {
            findViewById<Toolbar>(R.id.main_toolbar).setBackgroundColor(toolbarColor)
            // The window must draw its system bar backgrounds for statusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = statusBarColor
        } else {
            findViewById<View>(R.id.polar_coordinates).setBackgroundColor(Color.argb(12, 0, 0, 0))
        }
    }

    /**
     * Menu path for a theme change. It refuses only when night mode is NIGHT_YES, with a toast.
     * onOptionsItemSelected has already stored the id in themeId, so a refused choice is still
     * saved and is applied by restoreState on the next launch.
     */
    fun applyThemeChecked(theme: Int) {
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isDarkMode = (nightModeFlags == Configuration.UI_MODE_NIGHT_YES)

        if (isDarkMode) {
            Toast.makeText(this, "This cannot be applied in dark mode.", Toast.LENGTH_LONG).show()
            findViewById<View>(R.id.polar_coordinates).setBackgroundColor(Color.argb(12, 0, 0, 0))
        } else {
            applyTheme(theme)
        }
    }

    /**
     * Formats the stored answer into the two result lines. The rectangular text drops a zero part:
     * real 0 and imaginary 2 give "= i 2"; both parts nonzero give "= a + i b".
     */
    fun updateAnswerDisplay() {
        // Undoes the dimmed alpha that restoreState may have restored.
        findViewById<View>(R.id.result_panel).setAlpha(1f)

        var rectStr = when {
            answerImag.toDouble() == 0.0 -> "= ${CalcUtils.formatNumber(answerReal.toDouble(), ansDecimals)}"
            answerReal.toDouble() == 0.0 -> "= i ${CalcUtils.formatNumber(answerImag.toDouble(), ansDecimals)}"
            else -> "= ${CalcUtils.formatNumber(answerReal.toDouble(), ansDecimals)} + i ${CalcUtils.formatNumber(answerImag.toDouble(), ansDecimals)}"
        }

        // An imaginary coefficient of exactly 1 is shown as plain "i"
        if (rectStr.trim { it <= ' ' }.endsWith("i 1")) rectStr = rectStr.replace("i 1", "i")
        // Runs after the "i 1" step, so a text like "= 3 + i -2" becomes "= 3 + i (-2)", and an
        // imaginary −1 stays as "i (-1)" rather than being reduced to plain i.
        if (answerImag.toDouble() < 0.0) rectStr = rectStr.replace("i ", "i (") + ")"

        var polarStr = "= ${CalcUtils.formatNumber(answerNorm.toDouble(), ansDecimals)}  ${getString(R.string.angle_sign)} ${CalcUtils.formatNumber(answerArg.toDouble(), ansDecimals)}"
        if (!isRadians) {
            // In degree mode the stored radian angle is converted, so π/2 is shown as 90 followed
            // by a degree sign.
            polarStr = "= ${CalcUtils.formatNumber(answerNorm.toDouble(), ansDecimals)} ${getString(R.string.angle_sign)} ${CalcUtils.formatNumber(answerArg.toDouble() * 180 / Math.PI, ansDecimals)}\u00B0"
        }

        findViewById<TextView>(R.id.ans_rect).text = rectStr
        findViewById<TextView>(R.id.ans_polar).text = polarStr

        val answerBox = findViewById<View>(R.id.answer_box)
        // The delayed ViewPairTask is posted only when the answer box is on screen.
        if (answerBox.visibility != View.VISIBLE) return

        val mediatorToast = findViewById<View>(R.id.mediator_toast)
        Handler(mainLooper).postDelayed(ViewPairTask(answerBox, 1, mediatorToast), 150)
    }

    /**
     * The multi-color setting picks purple and green text; otherwise both shades are black. The
     * choice is kept in ComplexInputRow's shared fields and then pushed to both fields and the
     * alternative label of each row.
     */
    fun updateTextColors() {
        if (ComplexInputRow.polarEnabled) {
            ComplexInputRow.textColorDefault = ComplexInputRow.colorPurple
            ComplexInputRow.textColorAlternate = ComplexInputRow.colorGreen
        } else {
            ComplexInputRow.textColorDefault = ComplexInputRow.colorBlack
            ComplexInputRow.textColorAlternate = ComplexInputRow.colorBlackAlt
        }

        getPanel1().et1.setTextColor(ComplexInputRow.textColorDefault)
        getPanel1().et2.setTextColor(ComplexInputRow.textColorDefault)
        getPanel1().tvAlternative.setTextColor(ComplexInputRow.textColorAlternate)

        getPanel2().et1.setTextColor(ComplexInputRow.textColorDefault)
        getPanel2().et2.setTextColor(ComplexInputRow.textColorDefault)
        getPanel2().tvAlternative.setTextColor(ComplexInputRow.textColorAlternate)
    }

    /**
     * Only the six labels change here; nothing in this method touches the buttons' click handling.
     */
    fun updateOperatorButtons(showAdvanced: Boolean) {
        if (showAdvanced) {
            findViewById<Button>(R.id.add_btn).setText(R.string.add_btn_ops)
            findViewById<Button>(R.id.power_btn).text = getString(R.string.power_btn_ops)
            findViewById<Button>(R.id.divide_btn).text = getString(R.string.divide_btn_ops)
            findViewById<Button>(R.id.multiply_btn).text = getString(R.string.multiply_btn_ops)
            findViewById<Button>(R.id.minus_btn).text = getString(R.string.minus_btn_ops)
            findViewById<Button>(R.id.plus_btn).text = getString(R.string.plus_btn_ops)
        } else {
            findViewById<Button>(R.id.add_btn).text = getString(R.string.add_btn_label)
            findViewById<Button>(R.id.power_btn).text = getString(R.string.power_btn_label)
            findViewById<Button>(R.id.divide_btn).text = getString(R.string.divide_btn_label)
            findViewById<Button>(R.id.multiply_btn).text = getString(R.string.multiply_btn_label)
            findViewById<Button>(R.id.minus_btn).text = getString(R.string.minus_btn_label)
            findViewById<Button>(R.id.plus_btn).text = getString(R.string.plus_btn_label)
        }
    }

    /**
     * Computes z1^z2 from the rows' stored values, tries exact and limit cases in order, and falls
     * back to the exponential formula. The first matching branch wins, so the order of the
     * branches matters.
     */
    fun powerComplex(
        complex1: ComplexInputRow,
        complex2: ComplexInputRow
    ) {
        // The when branches below assign both parts on every path, so these starting values never
        // reach the answer.
        var resultReal: Double = answerReal
        var resultImag: Double = answerImag
        findViewById<TextView>(R.id.polar_coordinates).text = "Ans = Z\u2081 ^ Z\u2082"

        // An integer power of i is exact from the cycle of four. Kotlin's % keeps the dividend's
        // sign, so n = −1 gives −1 and selects −i, while n = 7 gives 3 and selects −i as well.
        // toInt caps values beyond the Int range.
        if (complex1.re == 0.0 && complex1.im == 1.0 && complex2.im == 0.0 &&
            kotlin.math.round(complex2.re) == complex2.re && !complex2.re.isInfinite()
        ) {
            when (complex2.re.toInt() % 4) {
                0 -> { resultReal = 1.0; resultImag = 0.0 }
                1, -3 -> { resultReal = 0.0; resultImag = 1.0 }
                2, -2 -> { resultReal = -1.0; resultImag = 0.0 }
                3, -1 -> { resultReal = 0.0; resultImag = -1.0 }
            }
        } else if (complex1.re.isNaN() || complex1.im.isNaN() || complex2.re.isNaN() || complex2.im.isNaN()) {
            resultReal = Double.NaN
            resultImag = 0.0
            showMessage("Indeterminate forms in input")
        } else if (complex1.norm == 0.0 && complex2.norm == 0.0) {
            // 0^0 is reported as indeterminate.
            resultReal = Double.NaN
            resultImag = 0.0
            showMessage("Indeterminate form 0^0")
        } else if (complex1.norm == 0.0) {
            // 0^z is 0 for Re z > 0, infinite for Re z < 0 and undefined for a purely imaginary z.
            resultReal = if (complex2.re > 0.0) 0.0 else if (complex2.re < 0.0) Double.POSITIVE_INFINITY else Double.NaN
            resultImag = 0.0
        } else if (complex1.re == 1.0 && complex1.im == 0.0) {
            // 1^z is taken as 1 for every z, infinite exponents included.
            resultReal = 1.0
            resultImag = 0.0
        } else if (complex1.re == -1.0 && complex1.im == 0.0 && complex2.norm.isInfinite()) {
            // (−1) raised to an infinite exponent has no limit, so NaN.
            resultReal = Double.NaN
            resultImag = 0.0
        } else if (complex1.re > 1.0 && complex1.im == 0.0 && complex2.re == Double.POSITIVE_INFINITY && complex2.im == 0.0) {
            resultReal = Double.POSITIVE_INFINITY
            resultImag = 0.0
        } else if (complex1.re > 1.0 && complex1.im == 0.0 && complex2.re == Double.NEGATIVE_INFINITY && complex2.im == 0.0) {
            resultReal = 0.0
            resultImag = 0.0
        } else if (abs(complex1.re) < 1.0 && complex1.im == 0.0 && complex2.re == Double.POSITIVE_INFINITY && complex2.im == 0.0) {
            // A real base strictly between −1 and 1 raised to +∞ tends to 0.
            resultReal = 0.0
            resultImag = 0.0
        } else if (complex1.re < 1.0 && complex1.im == 0.0 && complex2.re == Double.POSITIVE_INFINITY && complex2.im == 0.0) {
            // This branch is reached only for real bases below −1, because |base| < 1, base 1 and
            // base −1 with an infinite exponent are all caught above.
            resultReal = Double.NaN
            resultImag = 0.0
        } else if (complex1.re < 1.0 && complex1.im == 0.0 && complex2.re == Double.NEGATIVE_INFINITY && complex2.im == 0.0) {
            resultReal = 0.0
            resultImag = 0.0
        } else if (complex1.norm.isInfinite() && complex2.norm.isInfinite()) {
            // An infinite base with an infinite exponent is reported as indeterminate.
            resultReal = Double.NaN
            resultImag = 0.0
            showMessage("Indeterminate form ∞^∞")
        } else {
            // With r = |z1|, θ = atan2(im, re) and z2 = c+di, the magnitude is e^(c·ln r − d·θ)
            // and the angle is d·ln r + c·θ. norm is read directly while θ comes from re and im,
            // so the row's fields must agree. Example: 2^2 gives e^(2 ln 2) = 4 at angle 0; i^i
            // gives e^(−π/2) ≈ 0.2079.
            val magnitudeFactor =
                Math.pow(Math.E, complex2.re * ln(abs(complex1.norm)) - complex2.im * atan2(complex1.im, complex1.re))
            val angleProduct =
                (complex2.im * ln(abs(complex1.norm)) + complex2.re * atan2(complex1.im, complex1.re)) * (if (isRadians) 1.0 else 180 / Math.PI)
            resultReal = magnitudeFactor * cosine(angleProduct)
            resultImag = magnitudeFactor * sine(angleProduct)
        }

        // The answer is stored before toPolar and the display update, because both read the shared
        // fields.
        answerReal = resultReal
        answerImag = resultImag
        toPolar(answerReal.toDouble(), answerImag.toDouble())
        updateAnswerDisplay()
    }

    /**
     * Uses (a+bi)/(c+di) = ((ac+bd) + (bc−ad)i)/(c²+d²). Example: (1+2i)/(3+4i) has denominator
     * 25, real part 11/25 = 0.44 and imaginary part 2/25 = 0.08. Squared magnitudes overflow to
     * infinity when a part exceeds about 1.34e154, so such finite inputs take the infinite
     * branches. Only the rectangular answer fields change.
     */
    fun divideComplex(re1: Double, im1: Double, re2: Double, im2: Double) {
        val resultReal: Double
        val resultImag: Double
        val denominatorMagnitude = re2 * re2 + im2 * im2
        val numeratorMagnitude = re1 * re1 + im1 * im1

        if (re1.isNaN() || im1.isNaN() || re2.isNaN() || im2.isNaN()) {
            resultReal = Double.NaN
            resultImag = 0.0
            showMessage("Indeterminate forms in input")
        } else if (numeratorMagnitude.isInfinite() && denominatorMagnitude.isInfinite()) {
            resultReal = Double.NaN
            resultImag = 0.0
            showMessage("Indeterminate form ∞/∞")
        } else if (numeratorMagnitude == 0.0 && denominatorMagnitude == 0.0) {
            resultReal = Double.NaN
            resultImag = 0.0
            showMessage("Indeterminate form 0/0")
        } else if (denominatorMagnitude == 0.0) {
            // The numerator is nonzero here because 0/0 was caught above. sign keeps its
            // direction, so 3i/0 gives 0 + ∞i and −5/0 gives −∞.
            if (re1 == 0.0) {
                resultReal = 0.0
                resultImag = sign(im1) * Double.POSITIVE_INFINITY
                showMessage("Division by 0. Imaginary part ignored.")
            } else if (im1 == 0.0) {
                resultReal = sign(re1) * Double.POSITIVE_INFINITY
                resultImag = 0.0
                showMessage("Division by 0. Real part ignored.")
            } else {
                resultReal = sign(re1) * Double.POSITIVE_INFINITY
                resultImag = sign(im1) * Double.POSITIVE_INFINITY
                showMessage("Division by 0")
            }
        } else if (denominatorMagnitude.isInfinite()) {
            // The numerator is finite here because ∞/∞ was handled above, so the quotient tends to
            // 0.
            resultReal = 0.0
            resultImag = 0.0
        } else {
            resultReal = (re1 * re2 + im1 * im2) / denominatorMagnitude
            resultImag = (im1 * re2 + (-re1 * im2)) / denominatorMagnitude
        }
        answerReal = resultReal
        answerImag = resultImag
    }

    fun restoreState(complex1: ComplexInputRow, complex2: ComplexInputRow) {
        val settings = getSharedPreferences("setting", Context.MODE_PRIVATE)

        // Restore theme
        themeId = settings.getInt("lookAndFeelThemeID", defaultThemeId)
        applyTheme(themeId)

        // Restore angle unit
        isRadians = settings.getBoolean("isRad", false)
        CalcUtils.polarMode = !isRadians
        // The angle-unit button shows the restored unit with its own text color.
        if (isRadians) {
            findViewById<Button>(R.id.drg).setText(R.string.rad)
            findViewById<Button>(R.id.drg).setTextColor(blackColor)
        } else {
            findViewById<Button>(R.id.drg).setText(R.string.deg)
            findViewById<Button>(R.id.drg).setTextColor(whiteColor)
        }

        // Restore text colors
        ComplexInputRow.polarEnabled = settings.getBoolean("useMultiColor", true)
        // Must follow the polarEnabled assignment, since updateTextColors reads it.
        updateTextColors()

        // Restore other settings
        isJustInstalled = settings.getBoolean("justInstalled", true)
        complex1.polarInputMode = settings.getBoolean("polarInputMode1", false)
        complex2.polarInputMode = settings.getBoolean("polarInputMode2", false)

        // Restore operator buttons
        isOperatorsShown = settings.getBoolean("isOperatorsShown", false)
        updateOperatorButtons(isOperatorsShown)

        // Restore complex number values
        complex1.re = settings.getString("strRe1", "0")!!.toDouble()
        complex1.im = settings.getString("strIm1", "0")!!.toDouble()
        complex1.norm = settings.getString("strNorm1", "1")!!.toDouble()
        complex1.arg = settings.getString("strArg1", "0")!!.toDouble()
        complex2.re = settings.getString("strRe2", "0")!!.toDouble()
        complex2.im = settings.getString("strIm2", "0")!!.toDouble()
        complex2.norm = settings.getString("strNorm2", "1")!!.toDouble()
        complex2.arg = settings.getString("strArg2", "0")!!.toDouble()

        // Each row shows either its polar or its rectangular fields, picked by its restored mode.
        if (complex1.polarInputMode) complex1.showPolarFields() else complex1.showRectangularFields()
        if (complex2.polarInputMode) complex2.showPolarFields() else complex2.showRectangularFields()

        // Clear input fields if first launch
        if (isJustInstalled) {
            complex1.et1.setText("")
            complex1.et2.setText("")
            complex2.et1.setText("")
            complex2.et2.setText("")
        }
        // Cleared right away so onStop saves false and later launches keep their fields.
        isJustInstalled = false

        // Restore answer
        answerReal = settings.getString("strAnsRe", "0")!!.toDouble()
        answerImag = settings.getString("strAnsIm", "0")!!.toDouble()
        answerNorm = settings.getString("strAnsNorm", "1")!!.toDouble()
        answerArg  = settings.getString("strAnsArg", "0")!!.toDouble()

        // The demo strings fill the answer area until a result has been saved.
        val ansTxv = settings.getString("answer", getString(R.string.demo_result))
        findViewById<TextView>(R.id.polar_coordinates).text = ansTxv
        val rectStr = settings.getString("ans_rect", getString(R.string.demo_ans_rect))
        val polarStr = settings.getString("ans_polar", getString(R.string.demo_ans_polar))

        isSignificantDigits = settings.getBoolean("isSignificant", false)
        ansDecimals = settings.getInt("ansDecimal", 4)
        // The checkbox, the "N significant" or "N decimals" label and the slider are all set from
        // the restored digit settings.
        val ansTv = if (isSignificantDigits) {
            findViewById<CheckBox>(R.id.isSig).isChecked = true
            "$ansDecimals significant"
        } else {
            findViewById<CheckBox>(R.id.isSig).isChecked = false
            "$ansDecimals decimals"
        }
        findViewById<TextView>(R.id.ans_tv).text = ansTv
        findViewById<Slider>(R.id.skbDec).value = ansDecimals.toFloat()
        findViewById<TextView>(R.id.ans_rect).text = rectStr
        findViewById<TextView>(R.id.ans_polar).text = polarStr

        // The default 0.2 keeps the result panel dimmed until updateAnswerDisplay sets it to 1.
        val mAlpha = settings.getFloat("ansAlpha", 0.2f)
        findViewById<View>(R.id.result_panel).alpha = mAlpha

        // Set focused input and delay setup
        focusedInput = complex1.et1
        focusedInput!!.requestFocus()
        // SetupTask is posted 400 ms later on the main thread, after focus has been placed on the
        // first row's first field.
        Handler(mainLooper).postDelayed(SetupTask(this, complex1, complex2, 0), 400)
    }

    /**
     * Long toast used by the arithmetic branches to report indeterminate or divide-by-zero cases.
     */
    fun showMessage(text: String) {
        Toast.makeText(this, "$text", Toast.LENGTH_LONG).show()
    }

    fun openProApp() {
        val proUrl = proAppUrl
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(proUrl))
        // If starting the view intent throws, for example when no app can handle the link, a
        // second listing is tried.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            val proFallbackUrl = "https://play.google.com/store/apps/details?id=com.example.fallbackapp"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(proFallbackUrl))
            startActivity(intent)
        }
    }

    /**
     * Order matters: setContentView comes before any findViewById, screen metrics before the rows
     * are used, and the rows are added before restoreState fills them. A restore failure is
     * caught, so the ad, the settings click and the back handler are still set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewRes = R.layout.activity_calculator
        setContentView(viewRes)

        val screenLayout = resources.configuration.screenLayout
        val orientation = resources.configuration.orientation

        isSmallScreen = (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
        isNormalScreen = (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
        isLargeScreen = (screenLayout and Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES

        // Calculate in dp
        val displayMetrics = resources.displayMetrics
        density = displayMetrics.density
        screenWidthPx = displayMetrics.widthPixels.toFloat()
        // Example: 1080 px at density 2.75 gives about 392.7 dp, which is truncated to 392 for the
        // banner width.
        screenWidthDp = screenWidthPx / density

        // Toolbar logo
        val toolbar = findViewById<Toolbar>(R.id.main_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setLogo(R.mipmap.calc)

        // Angle unit button
        findViewById<View>(R.id.drg).visibility = View.VISIBLE

        // Input panels
        val dataBoxParent = findViewById<LinearLayout>(R.id.dataBox)
        dataBoxParent.addView(getPanel1())
        dataBoxParent.addView(getPanel2())

        // Side padding on wide screens
        val metrics = resources.displayMetrics
        // Only screens wider than 500 dp get padding, 15% of the pixel width on each side: 1600 px
        // at density 2 gives 240 px per side.
        if (metrics.widthPixels > 500 * metrics.density) {
            val i = (metrics.widthPixels * 0.15).toInt()
            findViewById<View>(R.id.answer_box).setPadding(i, 0, i, 0)
        }

        try {
            restoreState(getPanel1(), getPanel2())
        } catch (e: Exception) {
            showMessage("Please try again. Something went wrong -> ${e.message}")
        }

        // Google Admob
        MobileAds.initialize(this) {}
        val adContainer = findViewById<FrameLayout>(R.id.adContainer)
        adContainer.visibility = View.VISIBLE

        val adView = AdView(this)
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
        adContainer.addView(adView)

        val adRequest = AdRequest.Builder().build()

        val i = screenWidthDp.toInt()

        // Anchored adaptive banner sized for the current orientation at the full screen width in
        // dp.
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, i)
        adView.setAdSize(adSize)
        adView.loadAd(adRequest)
        adView.setAdListener(AdEventForwarder(adView, 0, this))

        findViewById<View>(R.id.settings).setOnClickListener(ClickDispatcher(this,0))

        // Back presses go through a callback tied to this activity's lifecycle.
        this.onBackPressedDispatcher.addCallback(this, BackPressHandler(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.top_menu, menu)

        // SupportMenu supports group dividers on every version; a framework menu supports them
        // only from API 28.
        if (menu is SupportMenu) {
            menu.setGroupDividerEnabled(true)
        } else if (Build.VERSION.SDK_INT >= 28) {
            menu.setGroupDividerEnabled(true)
        }
        return true
    }

    /**
     * The two theme items behave like radio buttons and are always set checked. The multi-color
     * and advanced-operator items toggle their check state and drive the matching setting. Help
     * and About open CalcWebView with a "title" extra.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val idNavigation = item.itemId

        if (idNavigation == R.id.dark_theme_menu_id) {
            item.isChecked = true
            themeId = idNavigation
            applyThemeChecked(idNavigation)
            return true
        } else if (idNavigation == R.id.light_theme_menu_id) {
            item.isChecked = true
            themeId = idNavigation
            applyThemeChecked(idNavigation)
            return true
        } else if (idNavigation == R.id.use_multi_color_menu_id) {
            item.isChecked = !item.isChecked
            ComplexInputRow.polarEnabled = item.isChecked
            updateTextColors()
            return true
        } else if (idNavigation == R.id.show_advanced_operator_menu_id) {
            item.isChecked = !item.isChecked
            isOperatorsShown = item.isChecked
            updateOperatorButtons(isOperatorsShown)
            return true
        } else if (idNavigation == R.id.go_pro_menu_id) {
            openProApp()
            return true
        } else if (idNavigation == R.id.more_apps_menu_id) {
            val moreUrl = "https://play.google.com/store/apps/details?id=com.example.moreapp"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(moreUrl))
            startActivity(intent)
            return true
        } else if (idNavigation == R.id.rate_review_menu_id) {
            val rateUrl = freeAppUrl
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl))
            startActivity(intent)
            return true
        } else if (idNavigation == R.id.help_menu_id) {
            val intent = Intent(this, CalcWebView::class.java)
            intent.putExtra("title", "Instruction")
            startActivity(intent)
            return true
        } else if (idNavigation == R.id.about_menu_id) {
            val intent = Intent(this, CalcWebView::class.java)
            intent.putExtra("title", "About")
            startActivity(intent)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Syncs check marks with the current state each time the menu is prepared. If the saved
     * themeId has no matching item, findItem returns null and setChecked throws, which the catch
     * absorbs.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        try {
            menu.findItem(themeId).setChecked(true)
        } catch (e: Exception) {
            // do nothing
        }
        menu.findItem(R.id.use_multi_color_menu_id).setChecked(ComplexInputRow.polarEnabled)
        menu.findItem(R.id.show_advanced_operator_menu_id).setChecked(isOperatorsShown)
        menu.findItem(R.id.go_pro_menu_id).setVisible(true)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onStop() {
        super.onStop()

        val settings = getSharedPreferences("setting", Context.MODE_PRIVATE)
        val editor = settings.edit()

        editor.putInt("ansDecimal", ansDecimals)
        editor.putBoolean("isRad", isRadians)
        editor.putBoolean("isSignificant", isSignificantDigits)
        editor.putBoolean("useMultiColor", ComplexInputRow.polarEnabled)
        editor.putBoolean("justInstalled", isJustInstalled)
        editor.putBoolean("polarInputMode1", getPanel1().polarInputMode)
        editor.putBoolean("polarInputMode2", getPanel2().polarInputMode)
        editor.putBoolean("isOperatorsShown", isOperatorsShown)
        editor.putInt("lookAndFeelThemeID", themeId)
        editor.putString("strRe1", getPanel1().re.toString())
        editor.putString("strIm1", getPanel1().im.toString())
        editor.putString("strNorm1", getPanel1().norm.toString())
        editor.putString("strArg1", getPanel1().arg.toString())
        editor.putString("strRe2", getPanel2().re.toString())
        editor.putString("strIm2", getPanel2().im.toString())
        editor.putString("strNorm2", getPanel2().norm.toString())
        editor.putString("strArg2", getPanel2().arg.toString())
        editor.putString("strAnsRe", answerReal.toString())
        editor.putString("strAnsIm", answerImag.toString())
        editor.putString("strAnsNorm", answerNorm.toString())
        editor.putString("strAnsArg", answerArg.toString())
        // The shown result texts are saved verbatim so restoreState can put them back without
        // recomputing.
        editor.putString("answer", findViewById<TextView>(R.id.polar_coordinates).text.toString())
        editor.putString("ans_rect", findViewById<TextView>(R.id.ans_rect).text.toString())
        editor.putString("ans_polar", findViewById<TextView>(R.id.ans_polar).text.toString())
        editor.putFloat("ansAlpha", findViewById<View>(R.id.result_panel).alpha)
        editor.apply()
    }
}
