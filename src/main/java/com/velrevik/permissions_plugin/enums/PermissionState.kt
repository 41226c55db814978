/*
 * Codes are declaration positions: GRANTED 0, DENIED 1, UNKNOWN 2.
 */
package com.velrevik.permissions_plugin.enums

enum class PermissionState {
    GRANTED, DENIED, UNKNOWN;

    fun toCode(): Int {
        return ordinal
    }
}
