/*
 * Answers Flutter channel calls about runtime permissions and battery-optimization exemption using
 * the host Activity. Checks reply at once. Requests keep their Result in a field, start the system
 * dialog or settings screen, and reply when the host forwards the outcome to the listener methods,
 * which claim it only when the request code matches. Both permission paths reply through
 * replyStates with a map from permission code to state code. Each kind holds one pending Result,
 * so a second request before the answer replaces the first caller's Result.
 */
package com.velrevik.permissions_plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.util.SparseIntArray
import com.velrevik.permissions_plugin.enums.PermissionState
import com.velrevik.permissions_plugin.utils.PermissionsNameUtils
import com.velrevik.permissions_plugin.utils.Utils
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class PermissionsPluginDelegate(private val activity: Activity) :
    PluginRegistry.RequestPermissionsResultListener, PluginRegistry.ActivityResultListener {
    /**
     * Result of the pending permission request, kept from requestPermissions until
     * onRequestPermissionsResult replies and clears it.
     */
    private var permissionsResult: Result? = null
    /**
     * Result of the pending exemption request, kept from requestIgnoreBatteryOptimization until
     * onActivityResult replies and clears it.
     */
    private var batteryOptimizationResult: Result? = null

    fun checkPermissions(arguments: Any?, result: Result) {
        // Unchecked cast: a null or non-list argument throws here before any reply is sent.
        val permissions = arguments as List<String>
        replyStates(result, permissions) { i ->
            activity.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun requestPermissions(arguments: Any?, result: Result) {
        permissionsResult = result
        // The Result is stored first, so the callback can find it even if the system answers
        // straight away.
        activity.requestPermissions((arguments as List<String>).toTypedArray(), PERMISSIONS_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        // Returning false lets the host offer this result to other listeners.
        if (requestCode != PERMISSIONS_REQUEST_CODE) return false
        // The grantResults entries line up by index with the permissions array the system returns.
        replyStates(permissionsResult, permissions.toList()) { i -> grantResults[i] == PackageManager.PERMISSION_GRANTED }
        // Clearing the Result means a later callback with the same code builds the map but replies
        // to nobody.
        permissionsResult = null
        return true
    }

    fun isIgnoreBatteryOptimization(result: Result) {
        result.success(isIgnoringBatteryOptimizations())
    }

    fun requestIgnoreBatteryOptimization(result: Result) {
        batteryOptimizationResult = result
        // The package URI names this app, so the screen asks about its exemption alone.
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
        activity.startActivityForResult(intent, BATTERY_OPTIMIZATION_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != BATTERY_OPTIMIZATION_REQUEST_CODE) return false
        // The reply re-reads PowerManager and ignores resultCode, so it reports the real state
        // however the screen was closed.
        batteryOptimizationResult?.success(isIgnoringBatteryOptimizations())
        batteryOptimizationResult = null
        return true
    }

    private fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(activity.packageName)
    }

    /** Replies with a map of permission code to state code, GRANTED where granted(index) holds. */
    private fun replyStates(result: Result?, permissions: List<String>, granted: (Int) -> Boolean) {
        // Keys are permission codes, so duplicate permissions collapse to one entry with the last
        // state kept. Unrecognised names share the UNKNOWN code and collapse the same way.
        val states = SparseIntArray()
        permissions.forEachIndexed { i, permission ->
            val state = if (granted(i)) PermissionState.GRANTED else PermissionState.DENIED
            states.put(PermissionsNameUtils.toCode(permission), state.toCode())
        }
        result?.success(Utils.asMap(states))
    }

    companion object {
        /**
         * The two codes differ, so each listener claims only the callback for its own request.
         */
        const val PERMISSIONS_REQUEST_CODE = 5741
        const val BATTERY_OPTIMIZATION_REQUEST_CODE = 5742
    }
}
