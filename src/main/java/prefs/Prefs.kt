@file:Suppress("DEPRECATION")

package prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's stored settings: the default preferences, and the device's UUID once it is read.
 */
object Prefs {
    /**
     * Held in memory only, so it is gone when the process ends.
     */
    var uuid: String? = null

    fun preferences(context: Context): SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(context)
}
