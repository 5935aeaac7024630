/*
 * Turns the system's close-dialogs broadcast into a local "action.stop.live.service" broadcast,
 * but only when the broadcast's reason extra is "homekey". Any other action or reason is ignored.
 */
package com.zalrerio.liveroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class SystemDialogReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        if (intent == null || intent.action != Intent.ACTION_CLOSE_SYSTEM_DIALOGS) return

        val reason = intent.getStringExtra("reason")
        if (reason == "homekey"){
            // A null context skips the local broadcast.
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("action.stop.live.service"))
            }

        }
    }

}
