package app.form

import android.view.View
import jp.dranodor.allergychecker.R
import jp.dranodor.allergychecker.activity.MainActivity
import prefs.Prefs

/** The six alert sounds, in the order of the sound buttons. */
val ALERT_SOUNDS = intArrayOf(R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4, R.raw.sound5, R.raw.sound6)
/**
 * Must keep the same length and order as ALERT_SOUNDS, because one index picks from both.
 */
val ALERT_SOUND_NAMES = intArrayOf(
    R.string.sound_name1, R.string.sound_name2, R.string.sound_name3,
    R.string.sound_name4, R.string.sound_name5, R.string.sound_name6
)

/**
 * An index of 0 to 5 chooses that alert sound, plays it and says so; 6 plays the sound now chosen.
 */
class SoundClickListener(val fragment: SoundSelectFragment, val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Does nothing when the fragment has no MainActivity, for example once it is detached.
        val mainActivity = fragment.activity as? MainActivity ?: return
        val preferences = Prefs.preferences(mainActivity) ?: return
        // An index of 6 or more replays the stored sound, and sound1 when none has been stored
        // yet.
        if (index < ALERT_SOUNDS.size) {
            preferences.edit().putInt("alert_sound", ALERT_SOUNDS[index]).apply()
            mainActivity.playSound(ALERT_SOUNDS[index])
            fragment.showAlert(ALERT_SOUND_NAMES[index])
        } else {
            mainActivity.playSound(preferences.getInt("alert_sound", R.raw.sound1))
        }
    }
}
