/*
 * Maps each command to the exact method string sent over the channel; toString returns that
 * string.
 */
package com.velrevik.permissions_plugin.enums

enum class CommandName(private val value: String) {
    REQUEST_PERMISSIONS("request-permissions"),
    REQUEST_BATTERY_OPTIMIZATION("request-battery-optimization"),
    CHECK_BATTERY_OPTIMIZATION("check-battery-optimization"),
    CHECK_PERMISSIONS("check-permissions");

    override fun toString(): String {
        return value
    }
}
