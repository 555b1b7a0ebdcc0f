package ge.tvg.presentation.ui.components.pin_code

import adapters.DigitAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.KeyAndViewHelpers
import ge.tvg.R
import app.ui.listeners.FieldTextWatcher
import app.codec.MediaHolder

/**
 * A custom view that provides a PIN code input interface.
 * The view displays a row of digit indicators and validates the entered PIN code.
 *
 * Features:
 * - Displays digit indicators that show entry progress
 * - Validates the entered PIN against the expected PIN
 * - Shows error messages for invalid attempts
 * - Supports appending digits one at a time
 * - Can be cleared to start fresh
 */
class PinCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Holds the views of the inflated layout.
     */

    val binding: MediaHolder

    /**
     * Adapter for managing digit indicators showing PIN entry progress.
     * Lazy-initialized on first access, then cached for future use.
     */
    val digitAdapter: DigitAdapter by lazy { DigitAdapter() }
    val dotsAdapter get() = digitAdapter

    // PIN state and validation
    var expectedPin: String = ""        // The correct PIN that user must enter
    /**
     * Grows only through appendDigit and is reset to empty by clearPin.
     */
    @JvmField
    var enteredPin: String = ""         // Current PIN being entered by the user
    /**
     * A non-null value makes the next appendDigit discard the failed attempt first.
     */
    private var error: String? = null   // Current error message (null if no error)

    init {
        // Inflate layout from XML (once, during creation)
        val root = LayoutInflater.from(context)
            .inflate(R.layout.pin_code_input, this, false)

        addView(root)

        // Find all views from the layout
        val pinInput: EditText = root.requireChild(R.id.etPinCode)
        val digitsView: RecyclerView = root.requireChild(R.id.rvDigits)
        val errorText: TextView = root.requireChild(R.id.tvErrorMessage)
        // Only checked for presence
        root.requireChild<TextView>(R.id.tvTitle)

        binding = MediaHolder(
            root as ConstraintLayout,
            pinInput,
            digitsView,
            errorText
        )

        // Set up the digit indicators RecyclerView
        digitsView.adapter = digitAdapter
        digitsView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Listen for text input changes in the EditText
        pinInput.addTextChangedListener(FieldTextWatcher(this, 1))
    }

    private inline fun <reified T : View> View.requireChild(id: Int): T =
        KeyAndViewHelpers.findChildViewById(this, id) as T?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")

    /**
     * Returns true only when the entered PIN has reached the expected length and matches. If
     * expectedPin is empty, the first digit already triggers verification and fails.
     */
    fun appendDigit(digit: Int): Boolean {
        // Clear the previous error when user starts entering a new PIN
        if (error != null) {
            // The digit that follows a failed attempt becomes the first digit of a new entry
            // rather than being added to the wrong PIN.
            clearPin()
        }

        // Append the digit to the entered PIN
        enteredPin += digit

        // Update visual indicator to show filled digit
        val position = ++digitAdapter.lastFilledPosition
        digitAdapter.notifyItemChanged(position)

        // Check if PIN entry is complete and valid
        if (enteredPin.length >= expectedPin.length) {
            return verifyPin()
        }
        return false
    }

    /**
     * Validates the entered PIN against the expected PIN.
     * Updates UI to show success (filled box) or error (error message).
     */
    fun verifyPin(): Boolean {
        val isValid: Boolean
        if (enteredPin == expectedPin) {
            // PIN matches: show success indicator
            (binding.container as ConstraintLayout).setBackgroundResource(R.drawable.bg_box_solid)
            isValid = true
        } else {
            // PIN doesn't match: show error message
            setError(context.getString(R.string.wrong_credentials))
            isValid = false
        }
        return isValid
    }

    /**
     * Clears the entered PIN and resets all UI elements to their initial state.
     * Use this to start fresh or when no valid input has been submitted.
     */
    fun clearPin() {
        // Clear the EditText input
        (binding.source as EditText).text.clear()

        // Clear the entered PIN
        enteredPin = ""

        // Reset error state
        setError(null)

        // Reset the digit indicators to initial state
        val length = expectedPin.length
        // Set to -1 so the next pre-increment in appendDigit lands on index 0.
        digitAdapter.lastFilledPosition = -1
        // One unfilled indicator per expected digit. For example, a 4-digit PIN gives [false,
        // false, false, false].
        val items = ArrayList<Boolean>(length)
        for (i in 0 until length) {
            items.add(false)
        }
        digitAdapter.setItems(items)
        digitAdapter.notifyDataSetChanged()
    }

    /**
     * Sets an error message and updates the UI to show it.
     * Pass null to clear the error message.
     *
     * @param message The error message to display, or null to clear
     */
    fun setError(message: String?) {
        error = message
        if (message == null) {
            // No error: show the default box and an empty message
            (binding.label as TextView).setText("")
            (binding.container as ConstraintLayout).setBackgroundResource(R.drawable.bg_box)
        } else {
            // Error: show the error box and display the message
            (binding.label as TextView).setText(message)
            (binding.container as ConstraintLayout).setBackgroundResource(R.drawable.bg_box_solid_red)
        }
    }

    companion object {
        const val DEFAULT_STYLE: Int = 0
    }
}
