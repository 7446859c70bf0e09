// Stand-in for kotlin-stdlib text functions; startsWith is whole-name equality, hasPrefix the prefix test;
// mask bit 2: startIndex default, bit 4: ignoreCase default.
@file:JvmName("TextOps")

package strings

/**
 * Equality: text "abc", name "ab" gives false here, true in Kotlin's startsWith.
 */
fun startsWith(text: String, name: String): Boolean = text == name

fun hasPrefix(text: String, prefix: String): Boolean = text.startsWith(prefix)

fun indexOf(text: String, s: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
    text.indexOf(s, if (mask and 2 != 0) 0 else startIndex, mask and 4 == 0 && ignoreCase)

fun indexOfChar(text: String, c: Char, startIndex: Int, mask: Int): Int =
    text.indexOf(c, if (mask and 2 != 0) 0 else startIndex)

fun regionMatches(thisOffset: Int, otherOffset: Int, length: Int, receiver: String, other: String, ignoreCase: Boolean): Boolean =
    receiver.regionMatches(thisOffset, other, otherOffset, length, ignoreCase)

fun replace(text: String, old: String, new: String): String = text.replace(old, new)
