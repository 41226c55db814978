// A plain stand-in for the Flutter engine's io.flutter.plugin.common types, with only the members
// this plugin calls. The host reaches a channel's handler through the messenger, by the channel's name.
package io.flutter.plugin.common

import android.app.Activity
import android.content.Intent

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)

class BinaryMessenger {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.handlers[name] = handler
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * Flutter's Result also declares error(). This stub has only success and notImplemented.
     */
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }
}

interface PluginRegistry {
    interface Registrar {
        fun messenger(): BinaryMessenger
        fun activity(): Activity
        fun addRequestPermissionsResultListener(listener: RequestPermissionsResultListener)
        fun addActivityResultListener(listener: ActivityResultListener)
    }

    interface RequestPermissionsResultListener {
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
    }

    interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }
}
