/*
 * Provides the numeric and text helpers of an expression calculator. evaluateFunction picks a math
 * function by name prefix, and the trigonometric, hyperbolic, gamma, digamma and zeta routines it
 * calls read the shared CalcUtils.polarMode flag to switch between degrees and radians. The string
 * routines mark binary minus as "~", substitute variables and constants, and reduce
 * space-separated "left op right" pairs one operator at a time through reduceOperators and
 * parseNumber. The same class also implements several unrelated callback and factory interfaces: a
 * lazily created singleton guarded by the class lock, signing-certificate matching against
 * KnownCerts, launching an ad overlay, a binder request, module version selection and logging of
 * profile installer results.
 */
package app.calculator;

import adclient.OverlayListener;

import adlaunch.OverlayLauncher;

import adoverlay.OverlayConfig;

import adoverlay.Renderer;

import adutil.IntentStarter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spannable;
import android.util.Log;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.fragment.app.H_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import api.ApiClient;

import binder.ResultStub;

import checks.ContextChecks;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.Lj;

import app.calculator.input.CalcUtils;

import java.util.Locale;
import java.util.StringTokenizer;

import modules.ModulePolicy;
import modules.ModuleVersions;
import modules.ParcelUtils;

import profile.InitExceptionHandler;
import profile.InitListener;

import remote.ServiceCallback;

import results.DetectionResult;

import service.ClientConnection;
import service.ServiceCodes;
import service.ServiceStub;

import spans.SpanCallback;

import strings.TextOps;

import tasks.ResultCallback;

/**
 * The static math and text helpers use no instance state, so they work whether or not the
 * singleton has been created.
 */
public class ExpressionCalc implements InitListener, InitExceptionHandler, ViewModelProvider.Factory, SpanCallback,
        MenuPresenter.Callback, ModulePolicy, ServiceCallback {
    /**
     * Singleton created by ensureInitialized; stays null until the first call.
     */
    public static ExpressionCalc instance;
    public static ExpressionCalc fallbackInstance;

    public ExpressionCalc() {
    }

    public ExpressionCalc(int mode) {
    }

    /**
     * Returns the principal arccosine, converted to degrees when CalcUtils.polarMode is set;
     * arccos(0.5) gives about 1.0472 in radian mode and 60 in degree mode. Arguments outside [-1,
     * 1] give NaN from Math.acos.
     */
    public static double arccos(double value) {
        boolean degrees = CalcUtils.polarMode;
        double acos = Math.acos(value);
        return degrees ? (acos * 180) / Math.PI : acos;
    }

    /**
     * Same conversion as arccos: arcsin(1) gives π/2 in radian mode and 90 in degree mode, and
     * arguments outside [-1, 1] give NaN.
     */
    public static double arcsin(double value) {
        boolean degrees = CalcUtils.polarMode;
        double asin = Math.asin(value);
        return degrees ? (asin * 180) / Math.PI : asin;
    }

    /**
     * Same conversion as arccos; every finite argument is valid, and the result lies strictly
     * between -90 and 90 in degree mode.
     */
    public static double arctan(double value) {
        boolean degrees = CalcUtils.polarMode;
        double atan = Math.atan(value);
        return degrees ? (atan * 180) / Math.PI : atan;
    }

    /**
     * Takes the angle in degrees when CalcUtils.polarMode is set, otherwise in radians.
     */
    public static double cosine(double value) {
        if (CalcUtils.polarMode) {
            value = (value * Math.PI) / 180;
        }
        // Snaps to an exact 0 when the angle's distance past π/2, taken modulo π, is within 1e-12.
        // For example, cos(90°) and cos(π/2) then print as 0 instead of about 6.1e-17.
        if (Math.abs((value - Math.PI / 2) % Math.PI) <= 1.0E-12d) {
            return 0.0d;
        }
        return Math.cos(value);
    }

    /**
     * Takes degrees when CalcUtils.polarMode is set. Angles whose remainder modulo π is within
     * 1e-12 of zero return exactly 0, so sin(180°) gives 0 rather than about 1.2e-16.
     */
    public static double sine(double value) {
        if (CalcUtils.polarMode) {
            value = (value * Math.PI) / 180;
        }
        if (Math.abs(value % Math.PI) <= 1.0E-12d) {
            return 0.0d;
        }
        return Math.sin(value);
    }

    /**
     * Approximates the digamma function as -0.5772156649016 plus the sum over i = 0..2000 of
     * 1/(i+1) - 1/(i+value), cutting the infinite series after 2001 terms. For value = 1 every
     * term cancels and the result is -0.5772156649016. For zero or a negative integer, one term
     * divides by zero and the result becomes infinite.
     */
    public static double digamma(double value) {
        double sum = 0.0d;
        for (int i = 0; i < 2001; i++) {
            sum += (1.0d / (i + value)) - (1.0d / (i + 1.0d));
        }
        return -0.5772156649016d - sum;
    }

    /**
     * Creates the singleton only on the first call. The null check and the assignment both run
     * under the class lock, so concurrent callers cannot create two instances. CertRegistry.init
     * runs before instance is assigned, so a non-null instance means the registry was initialised.
     */
    public static void ensureInitialized(Context context) {
        ContextChecks.checkNotNull(context);
        synchronized (ExpressionCalc.class) {
            if (instance == null) {
                CertRegistry.init(context);
                ExpressionCalc expressionCalc = new ExpressionCalc(0);
                context.getApplicationContext();
                instance = expressionCalc;
            }
        }
    }

    /**
     * Tests the name with TextOps.startsWith in a fixed order and returns from the first branch
     * that matches. The order of the branches therefore decides which function wins when one name
     * is a prefix of another, so reordering them changes results.
     */
    public static double evaluateFunction(String functionName, double value) {
        if (TextOps.startsWith(functionName, "")) {
            return value;
        }
        if (TextOps.startsWith(functionName, "√")) {
            return Math.sqrt(value);
        }
        if (TextOps.startsWith(functionName, "sqrt")) {
            return Math.sqrt(value);
        }
        if (TextOps.startsWith(functionName, "³√")) {
            // signedPow lets a negative argument keep its sign: for -8, the step i = 3 makes 3 ×
            // 0.3333333333333333 round to exactly 1.0, which is odd, so the result is -(8^(1/3)) =
            // -2.
            return signedPow(value, 0.3333333333333333d);
        }
        if (TextOps.startsWith(functionName, "sin")) {
            return sine(value);
        }
        if (TextOps.startsWith(functionName, "sinh")) {
            return (Math.pow(Math.E, value) - Math.pow(Math.E, -value)) / 2;
        }
        if (TextOps.startsWith(functionName, "asin") || TextOps.startsWith(functionName, "sin⁻¹")) {
            return arcsin(value);
        }
        if (TextOps.startsWith(functionName, "asinh") || TextOps.startsWith(functionName, "sinh⁻¹")) {
            // Inverse hyperbolic sine as ln(x + sqrt(x² + 1)), defined for every real x.
            return Math.log(Math.sqrt((value * value) + 1) + value);
        }
        if (TextOps.startsWith(functionName, "cos")) {
            return cosine(value);
        }
        if (TextOps.startsWith(functionName, "cosh")) {
            return (Math.pow(Math.E, -value) + Math.pow(Math.E, value)) / 2;
        }
        if (TextOps.startsWith(functionName, "acos") || TextOps.startsWith(functionName, "cos⁻¹")) {
            return arccos(value);
        }
        // Inverse hyperbolic cosine as ln(x + sqrt(x² - 1)); for x below 1 the square root is NaN.
        if (TextOps.startsWith(functionName, "acosh") || TextOps.startsWith(functionName, "cosh⁻¹")) {
            return Math.log(Math.sqrt((value * value) - 1) + value);
        }
        if (TextOps.startsWith(functionName, "tan")) {
            // Built from the snapped sine and cosine, so tan(90°) divides 1 by an exact zero and
            // returns infinity, and tan(180°) returns zero.
            return sine(value) / cosine(value);
        }
        if (TextOps.startsWith(functionName, "tanh")) {
            double exponent = (-2) * value;
            return (1 - Math.pow(Math.E, exponent)) / (Math.pow(Math.E, exponent) + 1);
        }
        if (TextOps.startsWith(functionName, "atan") || TextOps.startsWith(functionName, "tan⁻¹")) {
            return arctan(value);
        }
        // Inverse hyperbolic tangent for |x| < 1. At x = 1 the quotient is 2/0 and the result is
        // infinity; at x = -1 the log of 0 gives negative infinity.
        if (TextOps.startsWith(functionName, "atanh") || TextOps.startsWith(functionName, "tanh⁻¹")) {
            return Math.log((1 + value) / (1 - value)) * 0.5d;
        }
        if (TextOps.startsWith(functionName, "cot")) {
            return 1 / (sine(value) / cosine(value));
        }
        if (TextOps.startsWith(functionName, "coth")) {
            double exponent = (-2) * value;
            return 1 / ((1 - Math.pow(Math.E, exponent)) / (Math.pow(Math.E, exponent) + 1));
        }
        if (TextOps.startsWith(functionName, "acot") || TextOps.startsWith(functionName, "cot⁻¹")) {
            // For a negative value, arctan(1 / value) is negative. Adding a half-turn (π, or 180 in
            // degrees) moves it to the other half, and the negated test also routes NaN through it.
            double angle = arctan(1 / value);
            return !(value >= 0.0d) ? angle + (CalcUtils.polarMode ? 180 : Math.PI) : angle;
        }
        if (TextOps.startsWith(functionName, "acoth") || TextOps.startsWith(functionName, "coth⁻¹")) {
            // Inverse hyperbolic cotangent, computed as atanh(1/x) with the same log formula; real
            // results need |x| > 1.
            double inverse = 1 / value;
            return Math.log((1 + inverse) / (1 - inverse)) * 0.5d;
        }
        if (TextOps.startsWith(functionName, "sec")) {
            return 1 / cosine(value);
        }
        if (TextOps.startsWith(functionName, "sech")) {
            return 1 / ((Math.pow(Math.E, -value) + Math.pow(Math.E, value)) / 2);
        }
        if (TextOps.startsWith(functionName, "asec") || TextOps.startsWith(functionName, "sec⁻¹")) {
            // Goes through arccos, so degree mode applies; for |x| < 1 the reciprocal exceeds 1
            // and the result is NaN.
            return arccos(1 / value);
        }
        if (TextOps.startsWith(functionName, "asech") || TextOps.startsWith(functionName, "sech⁻¹")) {
            double inverse = 1 / value;
            return Math.log(Math.sqrt((inverse * inverse) - 1) + inverse);
        }
        if (TextOps.startsWith(functionName, "csc")) {
            return 1 / sine(value);
        }
        if (TextOps.startsWith(functionName, "csch")) {
            return 1 / ((Math.pow(Math.E, value) - Math.pow(Math.E, -value)) / 2);
        }
        if (TextOps.startsWith(functionName, "acsc") || TextOps.startsWith(functionName, "csc⁻¹")) {
            return arcsin(1 / value);
        }
        if (TextOps.startsWith(functionName, "acsch") || TextOps.startsWith(functionName, "csch⁻¹")) {
            double inverse = 1 / value;
            return Math.log(Math.sqrt((inverse * inverse) + 1) + inverse);
        }
        // "log2" has to be tested before "log"; otherwise the "log" prefix would match it and
        // return a base-10 logarithm.
        if (TextOps.startsWith(functionName, "log2")) {
            return Math.log(value) / Math.log(2.0d);
        }
        if (TextOps.startsWith(functionName, "log")) {
            return Math.log(value) / Math.log(10.0d);
        }
        if (TextOps.startsWith(functionName, "ln")) {
            return Math.log(value);
        }
        // Only the exact name "E" matches, giving 10 raised to the argument, so "E" with 3 gives
        // 1000. With a positive base, signedPow reduces to Math.pow.
        if ("E".equals(functionName)) {
            return signedPow(10.0d, value);
        }
        if (TextOps.startsWith(functionName, "exp")) {
            return Math.pow(Math.E, value);
        }
        if (TextOps.startsWith(functionName, "γ")) {
            return gammaFunction(value);
        }
        // Factorial through gamma, using n! = Γ(n + 1): 5 gives gammaFunction(6), which takes the
        // integer path to factorial(5) = 120.
        if (TextOps.startsWith(functionName, "!")) {
            return gammaFunction(value + 1);
        }
        if (TextOps.startsWith(functionName, "gma")) {
            return gammaFunction(value);
        }
        if (TextOps.startsWith(functionName, "ψ")) {
            return digamma(value);
        }
        if (TextOps.startsWith(functionName, "psi")) {
            return digamma(value);
        }
        if (TextOps.startsWith(functionName, "ζ")) {
            // Trivial zeros at the negative even integers
            if (value - (int) value == 0.0d && value < 0.0d && value % 2 == 0.0d) {
                return 0.0d;
            }
            // The zero, the pole at 1 and the even arguments from 2 to 14 return fixed or
            // closed-form values instead of running either approximation.
            if (value == 0.0d) {
                return -0.5d;
            }
            if (value == 1.0d) {
                return Double.POSITIVE_INFINITY;
            }
            if (value == 2.0d) {
                return 1.6449340668482264d;
            }
            if (value == 4.0d) {
                return Math.pow(Math.PI, 4.0d) / 90;
            }
            if (value == 6.0d) {
                return Math.pow(Math.PI, 6.0d) / 945;
            }
            if (value == 8.0d) {
                return Math.pow(Math.PI, 8.0d) / 9450;
            }
            if (value == 10.0d) {
                return Math.pow(Math.PI, 10.0d) / 93555;
            }
            if (value == 12.0d) {
                return (Math.pow(Math.PI, 12.0d) * 691) / 638512875;
            }
            if (value == 14.0d) {
                return (Math.pow(Math.PI, 14.0d) * 2) / 18243225;
            }
            // Values above 5 that have no closed form, including non-integers and odd integers
            // such as 7, use the series below. Its terms shrink quickly there: for s = 7 the tenth
            // term is 1e-7.
            if (value > 5.0d) {
                // Alternating series divided by (1 - 2^(1 - s))
                double denominator = 1 - signedPow(2.0d, 1 - value);
                double sum = 0.0d;
                for (int n = 1; n < 1500001; n++) {
                    double next;
                    if (n % 2 == 0) {
                        next = sum - Math.pow(n, -value);
                    } else {
                        next = Math.pow(n, -value) + sum;
                    }
                    // Stops once a term, scaled by the denominator, changes the result by less
                    // than 1e-18; otherwise the loop runs up to 1,500,000 terms.
                    if (Math.abs((next - sum) / denominator) < 1.0E-18d) {
                        sum = next;
                        break;
                    }
                    sum = next;
                }
                return sum / denominator;
            }
            // Every other argument at or below 5, for example 3, 0.5 or -3, is integrated
            // numerically. The step is coarser for very negative arguments: 0.001 below -135, 1e-4
            // below -35, and 1e-5 otherwise.
            double step;
            if (value < -135.0d) {
                step = 0.001d;
            } else if (value < -35.0d) {
                step = 1.0E-4d;
            } else {
                step = 1.0E-5d;
            }
            // Numerical integration of an integral representation of zeta
            double result = 1 / (value - 1) + 0.5d;
            // Left Riemann sum, starting from 1/(s-1) + 1/2, of 2·sin(s·arctan t) /
            // ((1+t²)^(s/2)·(e^(2πt) - 1)) at t = n·step. Starting at n = 1 avoids t = 0, where
            // the integrand is 0/0. With step 1e-5, the 1,500,000 steps reach at most t = 15.
            for (int n = 1; n < 1500001; n++) {
                double t = n * step;
                double numerator = sine(arctan(t) * value);
                double previous = result;
                result = 2 * numerator / (Math.pow(t * t + 1, value / 2)
                        * (Math.pow(Math.E, t * 2 * Math.PI) - 1)) * step + previous;
                // If a term becomes NaN, for example infinity divided by infinity once the power
                // and the exponential both overflow, the sum accumulated so far is returned.
                if (Double.isNaN(result)) {
                    return previous;
                }
                if (Math.abs(result - previous) < 1.0E-18d) {
                    break;
                }
            }
            return result;
        }
        if (TextOps.startsWith(functionName, "abs")) {
            return Math.abs(value);
        }
        // ceil(x) is computed as -floor(-x). For example, ceil(2.3) = -floor(-2.3) = -(-3) = 3,
        // and because it goes through floorValue, CalcUtils.lastStoredValue then holds -3.
        if (TextOps.startsWith(functionName, "ceil")) {
            return -floorValue(-value);
        }
        if (TextOps.startsWith(functionName, "floor")) {
            return floorValue(value);
        }
        // Rounds half up via floor(x + 0.5): 2.5 gives 3, while -2.5 gives -2.
        if (TextOps.startsWith(functionName, "round")) {
            return floorValue(value + 0.5d);
        }
        // "lint" behaves like ceil and "gint" like floor, including the write to
        // CalcUtils.lastStoredValue.
        if (TextOps.startsWith(functionName, "lint")) {
            return -floorValue(-value);
        }
        if (TextOps.startsWith(functionName, "gint")) {
            return floorValue(value);
        }
        // These names produce NaN rather than a value from this real-valued evaluator.
        if (TextOps.startsWith(functionName, "cis") || TextOps.startsWith(functionName, "∠")) {
            return Double.NaN;
        }
        if (TextOps.startsWith(functionName, "sin⁻¹")) {
            return arcsin(value);
        }
        if (TextOps.startsWith(functionName, "sinh⁻¹")) {
            return Math.log(Math.sqrt((value * value) + 1) + value);
        }
        if (TextOps.startsWith(functionName, "cos⁻¹")) {
            return arccos(value);
        }
        if (TextOps.startsWith(functionName, "cosh⁻¹")) {
            return Math.log(Math.sqrt((value * value) - 1) + value);
        }
        if (TextOps.startsWith(functionName, "tan⁻¹")) {
            return arctan(value);
        }
        if (TextOps.startsWith(functionName, "tanh⁻¹")) {
            return Math.log((1 + value) / (1 - value)) * 0.5d;
        }
        if (TextOps.startsWith(functionName, "cot⁻¹")) {
            return 1 / (sine(value) / cosine(value));
        }
        if (TextOps.startsWith(functionName, "coth⁻¹")) {
            double exponent = (-2) * value;
            return 1 / ((1 - Math.pow(Math.E, exponent)) / (Math.pow(Math.E, exponent) + 1));
        }
        if (TextOps.startsWith(functionName, "sec⁻¹")) {
            return arccos(1 / value);
        }
        if (TextOps.startsWith(functionName, "sech⁻¹")) {
            double inverse = 1 / value;
            return Math.log(Math.sqrt((inverse * inverse) - 1) + inverse);
        }
        if (TextOps.startsWith(functionName, "csc⁻¹")) {
            return arcsin(1 / value);
        }
        if (TextOps.startsWith(functionName, "csch⁻¹")) {
            double inverse = 1 / value;
            return Math.log(Math.sqrt((inverse * inverse) + 1) + inverse);
        }
        if (TextOps.startsWith(functionName, "re")) {
            return value;
        }
        if (TextOps.startsWith(functionName, "im")) {
            return Double.NaN;
        }
        // A name that matches no branch leaves the argument unchanged.
        return value;
    }

    /**
     * Returns a new Path holding one straight segment from the start point to the end point.
     */
    public static Path createLine(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * Computes n! recursively. Negative n returns 0, and n above 200 returns infinity, which caps
     * the recursion at 201 calls. From 171 upward the product already overflows a double to
     * infinity.
     */
    public static double factorial(int n) {
        if (n < 0) {
            return 0.0d;
        }
        if (n > 200) {
            return Double.POSITIVE_INFINITY;
        }
        return n == 0 ? 1.0d : n * factorial(n - 1);
    }

    /**
     * Besides returning Math.floor(value), stores it in the shared CalcUtils.lastStoredValue.
     * Every floor, ceil, round, lint and gint evaluation therefore overwrites that field.
     */
    public static double floorValue(double value) {
        double floor = Math.floor(value);
        CalcUtils.lastStoredValue = floor;
        return floor;
    }

    /**
     * Positive whole numbers use the exact factorial, Γ(n) = (n-1)!, so Γ(5) = 4! = 24. Other
     * arguments use the product form 1/Γ(x) = x·e^(0.5772156649016·x)·∏(1 + x/n)·e^(-x/n),
     * truncated at n = 2000. At zero or a negative integer the product contains a zero factor, so
     * the reciprocal is infinite.
     */
    public static double gammaFunction(double value) {
        if (value > 0.0d && value == Math.rint(value)) {
            return factorial((int) (value - 1));
        }
        double product = 1.0d;
        for (int i = 1; i < 2001; i++) {
            double n = i;
            product *= Math.pow(Math.E, -value / n) * (value / n + 1);
        }
        return 1 / ((Math.pow(Math.E, 0.5772156649016d * value) * value) * product);
    }

    /**
     * Gives a negative base a real power when some odd i from 3 to 99 makes i·exponent a whole
     * number; the result is |base|^exponent, negated when that whole number is odd. For
     * (-8)^(2/3), i = 3 gives 2, which is even, so the result is +4. Integer exponents already
     * match at i = 3. An exponent such as 0.5 matches no i and falls through to Math.pow, which
     * gives NaN. A NaN exponent throws only when the base is negative.
     */
    public static double signedPow(double base, double exponent) {
        if (base < 0.0d) {
            // An odd root of a negative base keeps its sign
            for (int i = 3; i < 100; i += 2) {
                double scaled = i * exponent;
                if (Double.isNaN(scaled)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                if (scaled == Math.round(scaled)) {
                    double power = Math.pow(-base, exponent);
                    return scaled % 2 != 0.0d ? -power : power;
                }
            }
        }
        return Math.pow(base, exponent);
    }

    // Rewrites a binary minus as " ~ " so it is told apart from a negative sign
    public static String markNegation(String s) {
        // Passing true makes each "-" a separate token, so runs of minus signs can be counted.
        StringTokenizer tokenizer = new StringTokenizer(s, "-", true);
        StringBuilder builder = new StringBuilder();
        StringBuilder token = new StringBuilder();
        while (tokenizer.hasMoreTokens()) {
            token.setLength(0);
            token.append(tokenizer.nextToken());
            if (!token.toString().equals("-")) {
                builder.append(token);
                continue;
            }
            // Consumes the whole run of minus tokens. Afterwards, token holds the operand that
            // follows, or is empty when the text ends in minus signs.
            int minusCount = 0;
            while (token.toString().equals("-")) {
                minusCount++;
                token.setLength(0);
                if (tokenizer.hasMoreTokens()) {
                    token.append(tokenizer.nextToken());
                }
            }
            String current = builder.toString();
            // A minus at the very start, or right after ^ / * + or (, is a sign rather than a
            // subtraction.
            boolean afterOperator = current.endsWith("^") || current.endsWith("/") || current.endsWith("*")
                    || current.endsWith("+") || current.endsWith("(") || current.equals("");
            // Each pair of minus signs cancels. For example, "3-2" becomes "3 ~ 2", "3*-2" stays
            // "3*-2", "3--2" becomes "3 ~ -2" (which evaluates to 5), and "3---2" becomes "3 ~ 2".
            if (minusCount % 2 == 1) {
                if (afterOperator) {
                    builder.append("-");
                    builder.append(token);
                    continue;
                }
                builder.append(" ~ ");
                builder.append(token);
                continue;
            }
            if (!afterOperator) {
                builder.append(" ~ -");
            }
            builder.append(token);
        }
        return builder.toString();
    }

    /**
     * Wraps the value in parentheses and replaces whole-word matches only. For example, π in "2 *
     * π" becomes "2 * (3.141592653589793)", while π in "2*π" stays, because "*" is not an accepted
     * left boundary.
     */
    public static String replaceConstant(String expression, String name, double value) {
        return replaceOccurrences(expression, name, "(" + value + ")", -1, true);
    }

    // With wholeWord set, str1 is only replaced where it is bounded by a space, parenthesis, minus or the text's ends
    public static String replaceOccurrences(String expression, String str1, String str2, int startIndex,
            boolean wholeWord) {
        // Each call handles one occurrence, then recurses with the search restarted two characters
        // past where that match began; the recursion ends when no further match is found.
        int index = TextOps.indexOf(expression, str1, startIndex, false, 4);
        if (index < 0) {
            return expression;
        }
        if (wholeWord) {
            // The slice starts one character before the match, so the match normally sits at index
            // 1 and its left neighbour at index 0. A match at the very start of the expression
            // gives tailIndex 0, which has no left neighbour and is accepted.
            String tail = expression.substring(Math.max(0, index - 1));
            int tailIndex = TextOps.indexOf(tail, str1, 0, false, 6);
            int before = tailIndex - 1;
            if (TextOps.regionMatches(before, 0, 1, tail, " ", false)
                    || TextOps.regionMatches(before, 0, 1, tail, "(", false)
                    || TextOps.regionMatches(before, 0, 1, tail, "-", false) || tailIndex == 0) {
                int matchIndex = TextOps.indexOf(tail, str1, 0, false, 6);
                // The right side must be a space, ")" or the end of the slice. With name x, "(x)"
                // and "2 - x" are replaced, but the x in "max" is not, because "a" precedes it.
                if (TextOps.regionMatches(str1.length() + matchIndex, 0, 1, tail, " ", false)
                        || TextOps.regionMatches(str1.length() + matchIndex, 0, 1, tail, ")", false)
                        || matchIndex == tail.length() - str1.length()) {
                    // replaceRange takes an inclusive end index, hence length - 1.
                    expression = replaceRange(index, str1.length() + index - 1, expression, str2);
                }
            }
        } else {
            expression = replaceRange(index, str1.length() + index - 1, expression, str2);
        }
        index += 2;
        return replaceOccurrences(expression, str1, str2, index, wholeWord);
    }

    public static String replaceAll(String expression, String target, String replacement) {
        return replaceOccurrences(expression, target, replacement, -1, false);
    }

    /**
     * Replaces s[start..end], both ends inclusive. For example, replaceRange(1, 2, "abcd", "X")
     * gives "aXd". Either index outside the string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String replaceRange(int start, int end, String s, String replacement) {
        String head = s.substring(0, start);
        String tail = s.substring(end + 1);
        return head + replacement + tail;
    }

    /**
     * Replaces each whole-word occurrence of the variable with "(0.0)".
     */
    public static String replaceVariable(String expression, char variable) {
        return replaceConstant(expression, "" + variable, 0.0d);
    }

    public static void setBuilderText(StringBuilder builder, String s) {
        builder.setLength(0);
        builder.append(s);
    }

    /**
     * Returns the length of the function name that begins s, or 0 if none does. "E" is checked on
     * the original text because the loop matches against a lowercased copy. Only the first 67
     * entries of CalcUtils.functionNames are tried, in array order, and the first match decides
     * the length.
     */
    public static int prefixFunctionLength(String s) {
        if (TextOps.hasPrefix(s, "E")) {
            return 1;
        }
        String[] names = CalcUtils.functionNames;
        for (int i = 0; i < 67; i++) {
            String name = names[i];
            Locale locale = Locale.US;
            String lower = s.toLowerCase(locale);
            if (TextOps.hasPrefix(lower, name)) {
                return name.length();
            }
        }
        return 0;
    }

    /**
     * Returns the first of certs equal to the package's signing certificate, or null. A package
     * with a null signature array returns null. A package with more than one signature is rejected
     * with a warning rather than compared. Each comparison calls CertData.equals with a
     * PackageCertData built from the single signature's bytes.
     */
    public static final CertData findMatchingCert(PackageInfo info, CertData... certs) {
        Signature[] signatures = info.signatures;
        if (signatures != null) {
            if (signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            PackageCertData packageCert = new PackageCertData(info.signatures[0].toByteArray());
            for (int i = 0; i < certs.length; i++) {
                if (certs[i].equals(packageCert)) {
                    return certs[i];
                }
            }
        }
        return null;
    }

    /**
     * Takes one of two paths depending on fields of the parcel. The first starts the ad activity
     * by class name, with the parcel inside a one-entry Bundle. The second notifies the overlay
     * listener, calls Q0 on z when it is set, and hands the overlay config to OverlayLauncher.
     */
    public static final void showAdOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean z) {
        if (adOverlayInfoParcel.p != 4 || adOverlayInfoParcel.h != null) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.r.i);
            intent.putExtra("shouldCallOnOverlayOpened", z);
            Bundle bundle = new Bundle(1);
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentStarter.startActivity(context, intent);
            return;
        }
        OverlayListener overlayListener = adOverlayInfoParcel.g;
        if (overlayListener != null) {
            overlayListener.notifyClosed();
        }
        Lj lj = adOverlayInfoParcel.z;
        if (lj != null) {
            lj.Q0();
        }
        Activity activity = adOverlayInfoParcel.i.f();
        OverlayConfig overlayConfig = adOverlayInfoParcel.f;
        // The overlay is shown from the activity only when the config asks for full screen and an
        // activity is available; otherwise the given context is used. A null config also leaves
        // the renderer null.
        Context targetContext = (overlayConfig != null && overlayConfig.fullScreen && activity != null) ? activity : context;
        Renderer renderer = overlayConfig != null ? overlayConfig.renderer : null;
        OverlayLauncher.show(targetContext, overlayConfig, adOverlayInfoParcel.n, renderer);
    }

    /**
     * Reports whether the package is signed with one of the KnownCerts certificates, and returns
     * false for a null info or a null signature array. For the two package names tested here, only
     * certificates[0] is accepted unless applicationInfo has any of the 0x81 flag bits set; in
     * that case, as for every other package, all certificates are tried.
     */
    public static final boolean isTrustedPackage(PackageInfo info) {
        if (info == null) {
            return false;
        }
        boolean checkAllCerts;
        if (!"com.android.vending".equals(info.packageName) && !"com.google.android.gms".equals(info.packageName)) {
            checkAllCerts = true;
        } else {
            ApplicationInfo applicationInfo = info.applicationInfo;
            checkAllCerts = applicationInfo != null && (applicationInfo.flags & 0x81) != 0;
        }
        return info.signatures != null && (checkAllCerts ? findMatchingCert(info, KnownCerts.certificates)
                : findMatchingCert(info, KnownCerts.certificates[0])) != null;
    }

    /**
     * Accepts the listed variable and constant symbols, each with an optional leading minus, plus
     * the infinity forms and "%". Everything else must parse with Double.valueOf. Text from the
     * first ")" onward is cut off first, so "5)" counts as a number; a ")" at index 0 is not cut.
     */
    public static final boolean isNumber(String s) {
        if (TextOps.indexOf(s, ")", 0, false, 6) > 0) {
            s = s.substring(0, TextOps.indexOf(s, ")", 0, false, 6));
        }
        if (!s.equals("x") && !s.equals("-x") && !s.equals("y") && !s.equals("-y") && !s.equals("i")
                && !s.equals("-i") && !s.equals("j") && !s.equals("-j") && !s.equals("θ")
                && !s.equals("-θ") && !s.equals("r") && !s.equals("-r") && !s.equals("t")
                && !s.equals("-t") && !s.equals("e") && !s.equals("-e") && !s.equals("π")
                && !s.equals("-π") && !TextOps.startsWith(s, "Infinity") && !TextOps.startsWith(s, "-Infinity")
                && !s.equals("∞") && !s.equals("+∞") && !s.equals("-∞") && !s.equals("%")) {
            try {
                Double.valueOf(s);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    public static final boolean isFunction(String s) {
        // Only a lone minus returns true here. A negated name such as "-sin" matches in the loop
        // below, and both "e" and "-e" are excluded there.
        if (TextOps.startsWith(s, "-")) {
            return true;
        }
        // "e" and "-e" are ruled out before the loop so the constant is never reported as a
        // function.
        if (!s.equals("e") && !s.equals("-e")) {
            String[] names = CalcUtils.functionNames;
            for (int i = 0; i < 67; i++) {
                String name = names[i];
                if (TextOps.startsWith(s, name) || TextOps.startsWith(s, "-" + name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only the space character; tabs and other whitespace stay. For example, "3 ~ 2"
     * becomes "3~2".
     */
    public static String normalize(String s) {
        StringBuilder builder = new StringBuilder();
        int length = s.length();
        for (int i = 0; i < length; i++) {
            if (s.charAt(i) != ' ') {
                builder.append(s.charAt(i));
            }
        }
        return builder.toString();
    }

    // Evaluates every "left op right" pair of the space separated expression whose operator is the given one
    public static String reduceOperators(String s, char operator) {
        // Expects space-separated tokens in the order operand, operator, operand, and so on. Empty
        // input, or a missing right operand, makes nextToken throw NoSuchElementException.
        StringBuilder builder = new StringBuilder(s);
        StringTokenizer tokenizer = new StringTokenizer(s);
        StringBuilder left = new StringBuilder(tokenizer.nextToken());
        StringBuilder right = new StringBuilder();
        while (tokenizer.hasMoreTokens()) {
            // Only the first character of an operator token is compared.
            char current = tokenizer.nextToken().charAt(0);
            String next = tokenizer.nextToken();
            right.setLength(0);
            right.append(next);
            // Matching pairs are evaluated left to right, and each result becomes the next left
            // operand. Reducing "8 / 2 / 2" with '/' gives "4.0 / 2" and then "2.0". A
            // non-matching operator passes its right operand on as the new left.
            if (current == operator) {
                double leftValue = parseNumber(left.toString());
                double rightValue = parseNumber(right.toString());
                double result;
                if (current == '^') {
                    result = signedPow(leftValue, rightValue);
                } else if (current == '/') {
                    result = leftValue / rightValue;
                } else if (current == '*') {
                    result = leftValue * rightValue;
                } else if (current == '~') {
                    result = leftValue - rightValue;
                } else if (current == '+') {
                    result = leftValue + rightValue;
                } else {
                    result = 0.0d;
                }
                // Finds the first occurrence of the operator in the rebuilt text, then cuts from
                // the start of the left operand to the end of the right operand, counting the
                // single space on each side. In "8 / 2 / 2" the operator sits at index 2, so
                // characters 0 to 4 are replaced.
                int operatorIndex = TextOps.indexOfChar(builder.toString(), current, 0, 6);
                int start = operatorIndex - left.length() - 1;
                int end = right.length() + operatorIndex + 1;
                String replaced = replaceRange(start, end, builder.toString(), "" + result);
                builder.setLength(0);
                builder.append(replaced);
                String resultText = "" + result;
                left.setLength(0);
                left.append(resultText);
                continue;
            }
            String rightText = right.toString();
            left.setLength(0);
            left.append(rightText);
        }
        return builder.toString();
    }

    /**
     * Counts the decimal point as part of a number.
     */
    public static boolean isDigitChar(char c) {
        return Character.isDigit(c) || c == '.';
    }

    /**
     * Checks for the plain minus, not the "~" written by markNegation.
     */
    public static boolean isOperator(String s) {
        return s.equals("^") || s.equals("/") || s.equals("*") || s.equals("-") || s.equals("+");
    }

    /**
     * Infinity spellings and NaN are handled before parsing, and commas are stripped, so "1,234.5"
     * parses as 1234.5. Any other unparseable text makes Double.parseDouble throw
     * NumberFormatException.
     */
    public static double parseNumber(String s) {
        if (TextOps.startsWith(s, "Infinity") || TextOps.startsWith(s, "∞") || TextOps.startsWith(s, "+∞")) {
            return Double.POSITIVE_INFINITY;
        }
        if (TextOps.startsWith(s, "-Infinity") || TextOps.startsWith(s, "-∞")) {
            return Double.NEGATIVE_INFINITY;
        }
        return TextOps.startsWith(s, "NaN") ? Double.NaN : Double.parseDouble(TextOps.replace(s, ",", ""));
    }

    /**
     * Ignores cls; each call returns a new H_2 built with true. The overload below also ignores
     * the creation extras and delegates here.
     */
    @Override
    public ViewModel create(Class cls) {
        return new H_2(true);
    }

    @Override
    public ViewModel create(Class cls, CreationExtras creationExtras) {
        return create(cls);
    }

    @Override
    public void onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Prefers the remote version: a non-zero remote version gives selection 1, and otherwise a
     * non-zero local version gives -1. The local version is queried only when the remote one is
     * zero. When both are zero, selection keeps the DetectionResult default.
     */
    @Override
    public DetectionResult selectModule(Context context, String moduleId, ModuleVersions versions) {
        DetectionResult result = new DetectionResult();
        if ((result.remoteVersion = versions.getRemoteVersion(context, moduleId, true)) != 0) {
            result.selection = 1;
        } else if ((result.localVersion = versions.getLocalVersion(context, moduleId)) != 0) {
            result.selection = -1;
        }
        return result;
    }

    @Override
    public void execute(ApiClient client, ResultCallback callback) {
        try {
            ServiceStub service = (ServiceStub) ((ClientConnection) client).getService();
            ResultStub stub = new ResultStub(callback);
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            int code = ServiceCodes.value;
            // Present flag followed by an empty request object
            data.writeInt(1);
            ParcelUtils.finishObjectHeader(data, ParcelUtils.beginObjectHeader(data, 20293));
            data.writeStrongBinder(stub);
            Parcel reply = Parcel.obtain();
            try {
                // Both parcels are recycled in the finally block, even when transact or
                // readException throws.
                service.remote.transact(1, data, reply, 0);
                // readException rethrows any exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResultReceived(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with obj cast to Throwable. For these codes obj
        // must be a Throwable or null, or the cast throws ClassCastException.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }

    public boolean supportsSpans(Spannable spannable) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
    }

    /**
     * Returns false, meaning this callback does not handle the submenu.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        return false;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown without a
        // throws clause at the call site. The RuntimeException return type lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
