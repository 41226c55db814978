/*
 * Copies every key/value pair of a SparseIntArray into a new HashMap sized to its entry count,
 * only reading the source.
 */
package com.velrevik.permissions_plugin.utils

import android.util.SparseIntArray

abstract class Utils {
    companion object {
        @JvmStatic
        fun asMap(sparseArray: SparseIntArray): Map<Int, Int> {
            val map = HashMap<Int, Int>(sparseArray.size())
            for (i in 0 until sparseArray.size()) {
                map[sparseArray.keyAt(i)] = sparseArray.valueAt(i)
            }
            return map
        }
    }
}
