/*
 * Routes method-channel calls to a delegate by matching the method name against each CommandName's
 * wire string. Registration builds the channel, a delegate bound to the registrar's activity, and
 * the handler. It also adds the delegate as the permission-result and activity-result listener.
 */
package com.velrevik.permissions_plugin

import com.velrevik.permissions_plugin.enums.CommandName
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class PermissionsPlugin(private val delegate: PermissionsPluginDelegate) : MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: Result) {
        // Each branch compares against toString(), which returns the wire string such as
        // "request-permissions", not the enum constant name.
        if (call.method == CommandName.REQUEST_PERMISSIONS.toString()) {
            delegate.requestPermissions(call.arguments, result)
        } else if (call.method == CommandName.CHECK_PERMISSIONS.toString()) {
            delegate.checkPermissions(call.arguments, result)
        } else if (call.method == CommandName.CHECK_BATTERY_OPTIMIZATION.toString()) {
            delegate.isIgnoreBatteryOptimization(result)
        } else if (call.method == CommandName.REQUEST_BATTERY_OPTIMIZATION.toString()) {
            delegate.requestIgnoreBatteryOptimization(result)
        } else {
            // Any name that matches no command, including a constant name such as
            // "CHECK_PERMISSIONS", gets notImplemented.
            result.notImplemented()
        }
    }

    companion object {
        /** Plugin registration.  */
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), "permissions_plugin")
            val delegate = PermissionsPluginDelegate(registrar.activity())
            val plugin = PermissionsPlugin(delegate)
            // The handler is set last, so both listeners are attached before any call can reach
            // the delegate.
            registrar.addRequestPermissionsResultListener(delegate)
            registrar.addActivityResultListener(delegate)
            channel.setMethodCallHandler(plugin)
        }
    }
}
