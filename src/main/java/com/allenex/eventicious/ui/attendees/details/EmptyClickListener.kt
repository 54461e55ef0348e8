/*
 * Shared dialog button listener that does nothing, so tapping the button only dismisses the
 * dialog.
 */
package com.allenex.eventicious.ui.attendees.details

import android.content.DialogInterface

internal object EmptyClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
