package app.form

import android.content.DialogInterface

/** Closes the dialog it is the button of. */
class OkClickListener : DialogInterface.OnClickListener {
    /**
     * Whichever button was pressed, the dialog is dismissed; which is not read.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
