/*
 * Drives the Calculator screen through ScreenBase's key and tap helpers and checks the shown
 * texts, panel alpha, toasts and started intents. Each test starts from a freshly launched
 * activity. Answers are read from both the screen and the static Calculator answer fields.
 */
package com.norlefen.elementarycomplexcalculator

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.calculator.input.ComplexInputRow
import com.google.android.gms.ads.AdView
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class CalculatorScreenTest : ScreenBase() {

    @Test
    fun startShowsTwoEmptyRowsAndTheDemoAnswer() {
        val rows = get<LinearLayout>(R.id.dataBox)
        assertEquals(2, rows.childCount)
        assertTrue(rows.getChildAt(0) is ComplexInputRow && rows.getChildAt(1) is ComplexInputRow)
        assertEquals("", z1.et1.text.toString() + z1.et2.text + z2.et1.text + z2.et2.text)
        // At start the answer shows 3 + i 4, which is 5 ∠ 53.1301° because hypot(3, 4) = 5 and
        // atan(4/3) = 53.1301°.
        assertEquals(listOf("Ans = Z₁ × Z₂", "= 3 + i 4", "= 5 ∠ 53.1301°"), answer())
        assertEquals("4 decimals", text(R.id.ans_tv))
        assertEquals("DEG", text(R.id.drg))
        // Alpha 0.2 marks a dimmed result panel; after an operation it is 1.
        assertEquals(0.2f, view(R.id.result_panel).alpha, 1e-6f)
        assertEquals(View.VISIBLE, view(R.id.keypadOperators).visibility)
    }

    @Test
    fun rectangularEntryEvaluatesExpressionsAndMarksErrors() {
        enter(z1, "3", "4")
        assertEquals("5 ∠ 53.1301°", z1.tvAlternative.text.toString())
        z2.et1.performClick()
        key("sin")
        assertEquals("sin()", z2.et1.text.toString())
        // The "sin" key inserts "sin()" and leaves the cursor at 4, between the parentheses, so
        // the next digits go inside.
        assertEquals(4, z2.et1.selectionStart)
        key("9", "0")
        assertEquals(1.0, z2.re, 1e-12)
        // After C clears the field, "2πsin(30)" evaluates in degrees to 2π × 0.5 = π.
        key("C", "2", "π", "sin", "3", "0")
        assertEquals("2πsin(30)", z2.et1.text.toString())
        assertEquals(Math.PI, z2.re, 1e-12)
        assertNull(z2.et1.error)
        // Alpha is raised to 1 first, so the 0.2 asserted after the error shows that the error
        // itself dimmed the button.
        view(R.id.button_calculate).alpha = 1f
        key("C", "3", "+", "*")
        assertNotNull(z2.et1.error)
        assertTrue(z2.re.isNaN())
        assertEquals(0.2f, view(R.id.button_calculate).alpha, 1e-6f)
    }

    @Test
    fun polarEntryTogglesAndRefusesWhileInError() {
        find(z1, "R⇄P")!!.performClick()
        assertTrue(z1.polarInputMode)
        type(z1.et1, "C2")
        type(z1.et2, "C90")
        assertEquals("90°", z1.et2.text.toString())
        // A polar entry of 2 at 90° converts to 0 + i 2, and the typed "90" is shown back as
        // "90°".
        assertEquals("0 + i 2", z1.tvAlternative.text.toString())
        assertEquals(2.0, z1.im, 1e-12)
        type(z1.et1, "C-2")
        type(z1.et2, "C0")
        enter(z2, "C2", "C0")
        tap(R.id.power_btn)
        // Here z1 is −2 ∠ 0 and z2 is 2 in rectangular form, so the power is (−2)² = 4.
        assertEquals("= 4", text(R.id.ans_rect))
        type(z1.et1, "C*")
        find(z1, "R⇄P")!!.performClick()
        // The mode stays polar because the toggle was refused while the field held an error.
        assertTrue(z1.polarInputMode)
        assertEquals("Values/expressions in error cannot be converted.", toast())
    }

    @Test
    fun operationsAndTheirLongPresses() {
        enter(z1, "3", "4")
        enter(z2, "1", "-2")
        // With Z₁ = 3 + 4i and Z₂ = 1 − 2i: the product is 11 − 2i, the quotient is (3 + 4i)(1 +
        // 2i)/5 = −1 + 2i, and Z₁ ∥ Z₂ = (11 − 2i)/(4 + 2i) = 2 − 1.5i.
        val expected = listOf(
            R.id.plus_btn to "Ans = Z₁ + Z₂ = 4 + i 2 = 4.4721 ∠ 26.5651°",
            R.id.minus_btn to "Ans = Z₁ − Z₂ = 2 + i 6 = 6.3246 ∠ 71.5651°",
            R.id.multiply_btn to "Ans = Z₁ × Z₂ = 11 + i (-2) = 11.1803 ∠ -10.3048°",
            R.id.divide_btn to "Ans = Z₁ ÷ Z₂ = -1 + i 2 = 2.2361 ∠ 116.5651°",
            R.id.power_btn to "Ans = Z₁ ^ Z₂ = -21.0831 + i (-24.0002) = 31.9454 ∠ -131.2979°",
            R.id.add_btn to "Ans = Z₁ ∥ Z₂ = 2 + i (-1.5) = 2.5 ∠ -36.8699°")
        val reversed = mapOf(
            R.id.minus_btn to "Ans = Z₂ − Z₁ = -2 + i (-6) = 6.3246 ∠ -108.4349°",
            R.id.divide_btn to "Ans = Z₂ ÷ Z₁ = -0.2 + i (-0.4) = 0.4472 ∠ -116.5651°",
            R.id.power_btn to "Ans = Z₂ ^ Z₁ = 932.1392 + i (-95.9465) = 937.0641 ∠ -5.8768°",
            R.id.add_btn to "Ans = 1/(Z₁ ∥ Z₂) = 0.32 + i 0.24 = 0.4 ∠ 36.8699°")
        for ((id, shown) in expected) {
            tap(id)
            assertEquals(shown, answer().joinToString(" "))
            assertEquals(1f, view(R.id.result_panel).alpha, 1e-6f)
            // A long press is handled only where a reversed form exists; plus and multiply have
            // none.
            assertEquals(reversed[id] != null, view(id).performLongClick())
            reversed[id]?.let { assertEquals(it, answer().joinToString(" ")) }
        }
        val box = get<ScrollView>(R.id.answer_box)
        box.scrollTo(0, 0)
        tap(R.id.plus_btn)
        // The looper is advanced 150 ms, so the delayed scroll runs before scrollY is checked.
        idle(150) // the new answer scrolls into view
        assertTrue(box.scrollY > 0)
        // A lone "C" clears each part of z2, so the division is by 0 + i 0.
        type(z2.et1, "C")
        type(z2.et2, "C")
        tap(R.id.divide_btn)
        assertEquals("Division by 0", toast())
        assertEquals("= ∞ + i ∞", text(R.id.ans_rect))
    }

    @Test
    fun angleUnitToggleRefreshesInputsAndRecomputesPower() {
        tap(R.id.drg)
        assertEquals("RAD", text(R.id.drg))
        assertEquals(0.2f, view(R.id.result_panel).alpha, 1e-6f)
        assertEquals("= 0", text(R.id.ans_rect))
        enter(z1, "0", "1")
        enter(z2, "0", "1")
        // In radians, i shows as 1 ∠ π/2 = 1.5708.
        assertEquals("1 ∠ 1.5708", z1.tvAlternative.text.toString())
        tap(R.id.power_btn)
        assertEquals("Ans = Z₁ ^ Z₂", text(R.id.polar_coordinates))
        // i^i = e^(−π/2) ≈ 0.2079, a real number, so the later polar form shows 0°.
        assertEquals(Math.exp(-Math.PI / 2), Calculator.answerReal, 1e-12)
        // The stored answer is zeroed first, so the check after the toggle shows that the power
        // was recomputed rather than only reformatted.
        Calculator.answerReal = 0.0
        tap(R.id.drg)
        assertEquals("DEG", text(R.id.drg))
        assertEquals("1 ∠ 90°", z1.tvAlternative.text.toString())
        assertEquals(Math.exp(-Math.PI / 2), Calculator.answerReal, 1e-12)
        assertEquals(0.0, Calculator.answerImag, 1e-12)
        assertEquals(listOf("Ans = Z₁ ^ Z₂", "= 0.2079", "= 0.2079 ∠ 0°"), answer())
    }

    @Test
    fun precisionSliderAndSignificantBox() {
        get<Slider>(R.id.skbDec).value = 6f
        assertEquals("6 decimal", text(R.id.ans_tv))
        assertEquals(0.2f, view(R.id.result_panel).alpha, 1e-6f)
        enter(z1, "200", "")
        enter(z2, "3", "")
        tap(R.id.divide_btn)
        // 200 / 3 shows as 66.666667 with 6 decimals but as 66.6667 with 6 significant digits.
        assertEquals("= 66.666667", text(R.id.ans_rect))
        // Alpha is set to 0.5, so the check below shows that ticking the box leaves the panel's
        // alpha alone.
        view(R.id.result_panel).alpha = 0.5f
        get<CheckBox>(R.id.isSig).isChecked = true
        assertEquals("6 significant", text(R.id.ans_tv))
        assertEquals("= 66.6667", text(R.id.ans_rect))
        assertEquals(0.5f, view(R.id.result_panel).alpha, 1e-6f)
    }

    @Test
    fun keypadEditing() {
        val f = z1.et1
        type(f, "123")
        // The cursor starts at 3; pressing ◀ twice moves it to 1, and "9" then gives "1923" with
        // the cursor at 2.
        key("◀", "◀", "9")
        assertEquals("1923", f.text.toString())
        key("⌫")
        assertEquals("123" to 1, f.text.toString() to f.selectionStart)
        // ⌫ removed the "9", leaving the cursor at 1, so ⌦ now removes the "2".
        key("⌦")
        assertEquals("13", f.text.toString())
        key("▶", "4")
        assertEquals("134", f.text.toString())
        key("C")
        assertEquals("", f.text.toString())
        enter(z1, "3", "4")
        enter(z2, "1", "1")
        tap(R.id.plus_btn)
        // The Ans key loads (3 + 4i) + (1 + i) = 4 + 5i into z2's fields and cached values.
        find(z2, "Ans")!!.performClick()
        assertEquals("4" to "5", z2.et1.text.toString() to z2.et2.text.toString())
        assertEquals(5.0, z2.im, 1e-12)
        find(z1, "CE")!!.performClick()
        assertEquals("", z1.et1.text.toString() + z1.et2.text + z1.tvAlternative.text)
        assertEquals(0.0, z1.norm, 0.0)
    }

    @Test
    fun menuItems() {
        // Selects a menu item built with only an id and a checked state, and asserts the handler
        // returned true.
        fun select(id: Int, checked: Boolean = false) =
            assertTrue(a.onOptionsItemSelected(RoboMenuItem(id).apply { isChecked = checked }))
        select(R.id.light_theme_menu_id)
        assertEquals(R.id.light_theme_menu_id, a.themeId)
        val toolbar = get<Toolbar>(R.id.main_toolbar).background as ColorDrawable
        assertEquals(ContextCompat.getColor(a, R.color.light_toolbar), toolbar.color)
        // With the item reported as checked the text turns black, and with it unchecked the text
        // turns purple.
        select(R.id.use_multi_color_menu_id, true)
        assertEquals(ComplexInputRow.colorBlack, z1.et1.currentTextColor)
        select(R.id.use_multi_color_menu_id)
        assertEquals(ComplexInputRow.colorPurple, z1.et1.currentTextColor)
        select(R.id.show_advanced_operator_menu_id)
        assertEquals(a.getString(R.string.power_btn_ops), text(R.id.power_btn))
        val urls = mapOf(R.id.go_pro_menu_id to a.proAppUrl, R.id.rate_review_menu_id to a.freeAppUrl,
            R.id.more_apps_menu_id to "https://play.google.com/store/apps/details?id=com.example.moreapp")
        for ((id, url) in urls) {
            select(id)
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to url, intent.action to intent.dataString)
        }
        for ((id, title) in listOf(R.id.help_menu_id to "Instruction", R.id.about_menu_id to "About")) {
            select(id)
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(CalcWebView::class.java.name, intent.component!!.className)
            // A CalcWebView is built from the started intent itself, so the extra that the menu
            // put in is what picks the title and the page.
            val page = Robolectric.buildActivity(CalcWebView::class.java, intent).setup().get()
            assertEquals(title, page.title)
            val web = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
            assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("<h2>$title</h2>"))
        }
    }

    @Test
    fun settingsOpensProAndBackHidesKeypadThenFinishes() {
        tap(R.id.settings)
        assertEquals(a.proAppUrl, shadowOf(a).nextStartedActivity.dataString)
        // The first back press only hides the keypad; the second finishes the activity.
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, view(R.id.keypadOperators).visibility)
        assertFalse(a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun stateIsSavedOnStopAndRestored() {
        enter(z1, "3", "4")
        enter(z2, "1", "-2")
        tap(R.id.multiply_btn)
        tap(R.id.drg)
        get<Slider>(R.id.skbDec).value = 2f
        find(z2, "R⇄P")!!.performClick()
        val shown = answer()
        // Pausing and stopping lets the activity save its state; the answer is zeroed so that the
        // 11 read after relaunch must come from the saved state.
        controller.pause().stop()
        Calculator.answerReal = 0.0
        a = launch().get()
        assertEquals(shown, answer())
        assertEquals("3" to "4", z1.et1.text.toString() to z1.et2.text.toString())
        assertTrue(z2.polarInputMode)
        // 1 − 2i in polar form in radians: √5 = 2.2361 and atan2(−2, 1) = −1.1071. The fields keep
        // 4 decimals although the answer is set to 2.
        assertEquals("2.2361" to "-1.1071", z2.et1.text.toString() to z2.et2.text.toString())
        assertEquals("RAD" to "2 decimals", text(R.id.drg) to text(R.id.ans_tv))
        assertEquals(1f, view(R.id.result_panel).alpha, 1e-6f)
        assertEquals(11.0, Calculator.answerReal, 1e-12)
    }

    @Test
    fun adFallbackShownWhenTheAdFails() {
        // In the test run the ad ends up failed, so the fallback shows and the AdView is gone.
        assertEquals(View.VISIBLE, view(R.id.ad_fallback).visibility)
        val ads = get<ViewGroup>(R.id.adContainer)
        val ad = (0 until ads.childCount).map(ads::getChildAt).single { it is AdView }
        assertEquals(View.GONE, ad.visibility)
    }
}
