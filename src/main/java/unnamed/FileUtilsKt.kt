/*
 * Deletes a tree bottom-up so children go before their parents, and returns false if any entry
 * survives.
 */
package unnamed

import java.io.File

fun File.deleteRecursively(): Boolean {
    var res = true
    for (file in walkBottomUp()) {
        if (!file.delete() && file.exists()) {
            res = false
        }
    }
    return res
}

fun File.stripExtension(): String = name.substringAfterLast('.', "")
