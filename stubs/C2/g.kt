// Stand-in for kotlin-stdlib text functions under R8 names; mask bit 2: startIndex default, bit 4: ignoreCase default.
@file:JvmName("g")

package C2

fun t0(text: CharSequence, other: CharSequence): Boolean = text.contains(other)

fun z0(text: CharSequence, s: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
    text.indexOf(s, if (mask and 2 != 0) 0 else startIndex, mask and 4 == 0 && ignoreCase)

fun F0(text: String, old: String, new: String): String = text.replace(old, new)
