/*
 * Follows the ContextWrapper chain down to the hosting Activity or its Window, since the context
 * given to UI code may wrap the activity. Both return null once the chain ends without reaching an
 * Activity.
 */
package cn.valretia.mallshr.tool

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window

object ToolWin {
    fun Context.getActivity(): Activity? {
        return when (this) {
            is Activity -> this
            is ContextWrapper -> this.baseContext.getActivity()
            else -> null
        }
    }

    fun Context.getWindow(): Window? {
        return when (this) {
            is Activity -> this.window
            is ContextWrapper -> this.baseContext.getWindow()
            else -> null
        }
    }

}
