package dialog

import android.app.Dialog
import android.content.Context
import android.view.Window

/**
 * The update dialog of the splash screen, without a title bar; its content is set by the caller.
 */
class UpdateDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
