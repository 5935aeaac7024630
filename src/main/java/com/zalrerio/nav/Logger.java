/*
 * Writes error messages to the Android log under the tag "Nav".
 */
package com.zalrerio.nav;

import android.util.Log;

class Logger {

    static void e(String msg) {
        Log.e("Nav", msg);
    }
}
