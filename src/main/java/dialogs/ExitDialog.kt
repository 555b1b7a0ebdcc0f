package dialogs

import android.app.Dialog
import android.content.Context
import android.view.Window

/**
 * The exit question dialog of the main screen, without a title bar; its content is set by the
 * caller.
 */
class ExitDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
