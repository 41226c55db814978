/*
 * Checks each channel method through HostActivity against Robolectric shadows. The tests cover the
 * replies, the permissions requested, and the intent and request code launched. They also check
 * that results carrying another request code are left unclaimed, and that permission codes follow
 * PermissionsName order.
 */
package com.velrevik.permissions_plugin

import android.Manifest
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_SMS
import android.os.PowerManager
import com.velrevik.permissions_plugin.PermissionsPluginDelegate.Companion.BATTERY_OPTIMIZATION_REQUEST_CODE
import com.velrevik.permissions_plugin.PermissionsPluginDelegate.Companion.PERMISSIONS_REQUEST_CODE
import com.velrevik.permissions_plugin.enums.PermissionsName
import com.velrevik.permissions_plugin.utils.PermissionsNameUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsPluginTest {
    /**
     * JUnit makes a new test instance for each method, so every test gets its own freshly
     * registered host.
     */
    private val host = HostActivity.start()

    @Test
    fun checkPermissions() {
        shadowOf(host.application).grantPermissions(CAMERA)
        // Only CAMERA is granted, so the expected map holds one granted and one denied entry,
        // keyed by the two permission codes.
        assertEquals(listOf(mapOf(14 to 0, 0 to 1)), host.send("check-permissions", listOf(CAMERA, READ_SMS)))
    }

    @Test
    fun requestPermissions() {
        // Nothing is replied until the dialog is answered below.
        val reply = host.send("request-permissions", listOf(CAMERA, READ_SMS))
        assertEquals(listOf(CAMERA, READ_SMS), shadowOf(host).lastRequestedPermission.requestedPermissions.toList())
        host.answerPermissionDialog(PERMISSIONS_REQUEST_CODE)
        assertEquals(listOf(mapOf(14 to 0, 0 to 1)), reply)
    }

    @Test
    fun checkBatteryOptimization() {
        // The package is not exempt by default; it becomes exempt only once the shadow
        // PowerManager is changed.
        assertEquals(listOf(false), host.send("check-battery-optimization"))
        shadowOf(host.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(host.packageName, true)
        assertEquals(listOf(true), host.send("check-battery-optimization"))
    }

    @Test
    fun requestBatteryOptimization() {
        val reply = host.send("request-battery-optimization")
        val started = shadowOf(host).nextStartedActivityForResult
        // The screen's intent data must name this app's package.
        assertEquals("package:" + host.packageName, started.intent.dataString)
        assertEquals(BATTERY_OPTIMIZATION_REQUEST_CODE, started.requestCode)
        host.answerBatteryOptimizationScreen(started.requestCode)
        assertEquals(listOf(true), reply)
    }

    @Test
    fun registeredHandlerAnswersUnknownMethodWithNotImplemented() {
        assertTrue(host.messenger().handlers["permissions_plugin"] is PermissionsPlugin)
        assertEquals(listOf("notImplemented"), host.send("open-camera"))
    }

    @Test
    fun resultsForAnotherRequestCodeAreNotTaken() {
        val permissionsReply = host.send("request-permissions", listOf(CAMERA))
        val batteryReply = host.send("request-battery-optimization")
        // Both offsets miss the delegate's codes, so neither listener claims its result and both
        // stored Results stay unanswered.
        host.answerPermissionDialog(PERMISSIONS_REQUEST_CODE + 100)
        host.answerBatteryOptimizationScreen(BATTERY_OPTIMIZATION_REQUEST_CODE + 100)
        assertEquals(listOf<Any?>(), permissionsReply + batteryReply)
    }

    @Test
    fun permissionNamesAndCodesAgree() {
        for (name in PermissionsName.values().filter { it != PermissionsName.UNKNOWN }) {
            // Reflection reads the Manifest.permission constant with the enum entry's name, so
            // each entry except UNKNOWN must match a field, or getField throws.
            val permission = Manifest.permission::class.java.getField(name.name).get(null) as String
            // The code sent to Dart is the enum ordinal, so reordering PermissionsName changes the
            // codes.
            assertEquals(name.ordinal, PermissionsNameUtils.toCode(permission))
            assertEquals(name, PermissionsNameUtils.toPermissionName(permission))
        }
        // Any unrecognised permission string maps to UNKNOWN.
        assertEquals(PermissionsName.UNKNOWN.ordinal, PermissionsNameUtils.toCode("android.permission.FLY"))
        assertEquals(PermissionsName.UNKNOWN, PermissionsNameUtils.toPermissionName("android.permission.FLY"))
    }
}
