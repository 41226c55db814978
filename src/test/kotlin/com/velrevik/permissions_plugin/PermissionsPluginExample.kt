/*
 * Runs the plugin end to end under Robolectric. HostActivity registers the plugin as its
 * registrar, sends method calls through the messenger's handler map, and forwards permission and
 * activity results to the registered listeners. Its helper methods act out the user's answers to
 * the permission dialog and the exemption screen. For a request, the reply list stays empty until
 * that answer arrives. The test prints every call with its reply and ends with a method name the
 * handler does not know.
 */
package com.velrevik.permissions_plugin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.PowerManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Plays the Flutter app: the activity is the registrar and forwards its results to the listeners. */
class HostActivity : Activity(), PluginRegistry.Registrar {
    /**
     * Holds the channel handlers by channel name; PermissionsPlugin.registerWith fills it.
     */
    private val messenger = BinaryMessenger()
    private val permissionsListeners = ArrayList<PluginRegistry.RequestPermissionsResultListener>()
    private val activityListeners = ArrayList<PluginRegistry.ActivityResultListener>()

    override fun messenger() = messenger
    override fun activity() = this
    override fun addRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {
        permissionsListeners.add(listener)
    }
    override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) {
        activityListeners.add(listener)
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // `any` stops at the first listener that returns true, so each result is handled by at
        // most one listener.
        permissionsListeners.any { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityListeners.any { it.onActivityResult(requestCode, resultCode, data) }
    }

    /** Sends a call on the plugin's channel as the Dart side does; the returned list gets its reply. */
    fun send(method: String, arguments: Any? = null): List<Any?> {
        // The same list is returned and filled whenever the Result is called, so a request's reply
        // shows up only after the matching answer helper runs.
        val replies = ArrayList<Any?>()
        // getValue throws if no handler was registered under "permissions_plugin".
        messenger.handlers.getValue("permissions_plugin").onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun notImplemented() { replies.add("notImplemented") }
        })
        return replies
    }

    /** The user answers the system's permission dialog: the first permission granted, the rest denied. */
    fun answerPermissionDialog(requestCode: Int) {
        // Reads what the delegate last asked the system for, so a request must have been sent
        // first.
        val permissions = shadowOf(this).lastRequestedPermission.requestedPermissions
        // The shadow application also grants the permission, so a later checkSelfPermission agrees
        // with the dialog answer.
        shadowOf(application).grantPermissions(permissions[0])
        // For two permissions this gives [GRANTED, DENIED].
        val results = IntArray(permissions.size) { if (it == 0) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        onRequestPermissionsResult(requestCode, permissions, results)
    }

    /** The settings screen grants the exemption and returns with the given request code. */
    fun answerBatteryOptimizationScreen(requestCode: Int) {
        // The exemption is set before the result is forwarded, because the delegate reads
        // PowerManager when the result arrives.
        shadowOf(getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(packageName, true)
        onActivityResult(requestCode, RESULT_OK, null)
    }

    companion object {
        /**
         * setup() drives the activity through its lifecycle, and the plugin then registers with it
         * as registrar.
         */
        fun start(): HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get().also {
            PermissionsPlugin.registerWith(it)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class PermissionsPluginExample {
    @Test
    fun run() {
        // The comma-separated "permissions" system property overrides the default pair.
        val permissions = System.getProperty("permissions", "android.permission.CAMERA,android.permission.READ_SMS").split(",")
        val host = HostActivity.start()
        println("check-permissions $permissions -> ${host.send("check-permissions", permissions)}")
        // Still empty at this point; it fills when the dialog is answered on the next line.
        val requested = host.send("request-permissions", permissions)
        // Answers with the request code the delegate actually used, so its listener claims the
        // result.
        host.answerPermissionDialog(shadowOf(host).lastRequestedPermission.requestCode)
        println("request-permissions $permissions -> $requested")
        println("check-battery-optimization -> ${host.send("check-battery-optimization")}")
        val exempted = host.send("request-battery-optimization")
        host.answerBatteryOptimizationScreen(shadowOf(host).nextStartedActivityForResult.requestCode)
        println("request-battery-optimization -> $exempted")
        // No handler matches this method, so the reply is "notImplemented".
        println("open-camera -> ${host.send("open-camera")}")
    }
}
