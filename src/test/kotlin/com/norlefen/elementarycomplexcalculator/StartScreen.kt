/*
 * Launches whichever activity the manifest marks as launcher at a fixed phone size, renders its
 * window to a PNG, and prints every visible text. Native graphics mode makes the drawn bitmap
 * reflect real rendering.
 */
package com.norlefen.elementarycomplexcalculator

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (README): launches the manifest's MAIN/LAUNCHER activity at a phone size, lets the
 * 400 ms setup run, writes a PNG of the screen and prints the texts shown. Not in the default run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartScreen {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher activity is resolved from the package's launch intent rather than named in
        // code.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val root = activity.window.decorView
        // The window is already laid out after setup, so its width and height are nonzero: 411 ×
        // 891 dp at xxhdpi (3×) gives 1233 × 2673 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory.
        val png = File("target/start-screen.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${png.absolutePath}")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // A text view is printed if it has text or a hint; a hint is shown in parentheses after
        // the text.
        if (view is TextView && (view.text.isNotEmpty() || view.hint != null)) {
            println("${view.javaClass.simpleName}: ${view.text}" + (view.hint?.let { "  (hint $it)" } ?: ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
