package decoration

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The thin line drawn between the rows of a vertical list.
 */
class DividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
