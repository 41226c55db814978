/*
 * Translates Android manifest permission strings into the plugin's PermissionsName enum, returning
 * either the enum constant or its ordinal. Both lookups cover the same 24 permissions in the same
 * order, so toCode(p) always equals toPermissionName(p).ordinal. Any string outside that set falls
 * to UNKNOWN. The functions live in a companion object marked @JvmStatic, so Java callers use them
 * as static methods on the class without an instance.
 */
package com.velrevik.permissions_plugin.utils

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ADD_VOICEMAIL
import android.Manifest.permission.BODY_SENSORS
import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.CAMERA
import android.Manifest.permission.GET_ACCOUNTS
import android.Manifest.permission.PROCESS_OUTGOING_CALLS
import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.READ_SMS
import android.Manifest.permission.RECEIVE_MMS
import android.Manifest.permission.RECEIVE_SMS
import android.Manifest.permission.RECEIVE_WAP_PUSH
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.SEND_SMS
import android.Manifest.permission.USE_SIP
import android.Manifest.permission.WRITE_CALENDAR
import android.Manifest.permission.WRITE_CALL_LOG
import android.Manifest.permission.WRITE_CONTACTS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import com.velrevik.permissions_plugin.enums.PermissionsName

/**
 * Declared abstract so it is never instantiated; it only holds the companion functions.
 */
abstract class PermissionsNameUtils {
    companion object {
        /**
         * Returns the ordinal of the matching PermissionsName. This integer code depends on where
         * the constant sits in the enum declaration, so reordering the enum changes every code.
         * For example, CAMERA maps to PermissionsName.CAMERA.ordinal, whatever index that constant
         * has.
         */
        @JvmStatic
        fun toCode(permission: String): Int {
            // Matching uses exact string equality against the full manifest names, such as
            // "android.permission.CAMERA". A short name like "CAMERA", a different letter case or
            // an empty string yields UNKNOWN's ordinal rather than an error.
            return when (permission) {
                READ_SMS -> PermissionsName.READ_SMS.ordinal
                READ_CALENDAR -> PermissionsName.READ_CALENDAR.ordinal
                READ_CALL_LOG -> PermissionsName.READ_CALL_LOG.ordinal
                ACCESS_FINE_LOCATION -> PermissionsName.ACCESS_FINE_LOCATION.ordinal
                RECEIVE_WAP_PUSH -> PermissionsName.RECEIVE_WAP_PUSH.ordinal
                BODY_SENSORS -> PermissionsName.BODY_SENSORS.ordinal
                RECEIVE_MMS -> PermissionsName.RECEIVE_MMS.ordinal
                RECEIVE_SMS -> PermissionsName.RECEIVE_SMS.ordinal
                READ_EXTERNAL_STORAGE -> PermissionsName.READ_EXTERNAL_STORAGE.ordinal
                ACCESS_COARSE_LOCATION -> PermissionsName.ACCESS_COARSE_LOCATION.ordinal
                READ_PHONE_STATE -> PermissionsName.READ_PHONE_STATE.ordinal
                SEND_SMS -> PermissionsName.SEND_SMS.ordinal
                CALL_PHONE -> PermissionsName.CALL_PHONE.ordinal
                WRITE_CONTACTS -> PermissionsName.WRITE_CONTACTS.ordinal
                CAMERA -> PermissionsName.CAMERA.ordinal
                WRITE_CALENDAR -> PermissionsName.WRITE_CALENDAR.ordinal
                WRITE_CALL_LOG -> PermissionsName.WRITE_CALL_LOG.ordinal
                USE_SIP -> PermissionsName.USE_SIP.ordinal
                PROCESS_OUTGOING_CALLS -> PermissionsName.PROCESS_OUTGOING_CALLS.ordinal
                GET_ACCOUNTS -> PermissionsName.GET_ACCOUNTS.ordinal
                WRITE_EXTERNAL_STORAGE -> PermissionsName.WRITE_EXTERNAL_STORAGE.ordinal
                RECORD_AUDIO -> PermissionsName.RECORD_AUDIO.ordinal
                READ_CONTACTS -> PermissionsName.READ_CONTACTS.ordinal
                ADD_VOICEMAIL -> PermissionsName.ADD_VOICEMAIL.ordinal
                else -> PermissionsName.UNKNOWN.ordinal
            }
        }

        /**
         * Uses the same table as toCode but returns the enum constant itself. A permission added
         * to one of the two functions must be added to the other to keep them agreeing.
         */
        @JvmStatic
        fun toPermissionName(manifestPermission: String): PermissionsName {
            // Unrecognised or empty input returns PermissionsName.UNKNOWN, never null.
            return when (manifestPermission) {
                READ_SMS -> PermissionsName.READ_SMS
                READ_CALENDAR -> PermissionsName.READ_CALENDAR
                READ_CALL_LOG -> PermissionsName.READ_CALL_LOG
                ACCESS_FINE_LOCATION -> PermissionsName.ACCESS_FINE_LOCATION
                RECEIVE_WAP_PUSH -> PermissionsName.RECEIVE_WAP_PUSH
                BODY_SENSORS -> PermissionsName.BODY_SENSORS
                RECEIVE_MMS -> PermissionsName.RECEIVE_MMS
                RECEIVE_SMS -> PermissionsName.RECEIVE_SMS
                READ_EXTERNAL_STORAGE -> PermissionsName.READ_EXTERNAL_STORAGE
                ACCESS_COARSE_LOCATION -> PermissionsName.ACCESS_COARSE_LOCATION
                READ_PHONE_STATE -> PermissionsName.READ_PHONE_STATE
                SEND_SMS -> PermissionsName.SEND_SMS
                CALL_PHONE -> PermissionsName.CALL_PHONE
                WRITE_CONTACTS -> PermissionsName.WRITE_CONTACTS
                CAMERA -> PermissionsName.CAMERA
                WRITE_CALENDAR -> PermissionsName.WRITE_CALENDAR
                WRITE_CALL_LOG -> PermissionsName.WRITE_CALL_LOG
                USE_SIP -> PermissionsName.USE_SIP
                PROCESS_OUTGOING_CALLS -> PermissionsName.PROCESS_OUTGOING_CALLS
                GET_ACCOUNTS -> PermissionsName.GET_ACCOUNTS
                WRITE_EXTERNAL_STORAGE -> PermissionsName.WRITE_EXTERNAL_STORAGE
                RECORD_AUDIO -> PermissionsName.RECORD_AUDIO
                READ_CONTACTS -> PermissionsName.READ_CONTACTS
                ADD_VOICEMAIL -> PermissionsName.ADD_VOICEMAIL
                else -> PermissionsName.UNKNOWN
            }
        }
    }
}
