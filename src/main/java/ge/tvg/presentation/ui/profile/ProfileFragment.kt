/*
 * Shows the user's profile from the shared AppVM profile flow, collected inside
 * launchFragmentAndRepeatOnStarted. A loading state shows the progress bar, an error shows a
 * snackbar, and a success fills the labels and hides rows whose text is empty. The view binding
 * exists only between onCreateView and onDestroyView, so the collector reaches views only through
 * the nullable binding. collectLatest drops an unfinished render when a newer emission arrives.
 */
package ge.tvg.presentation.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import databinding.ProfileBinding
import app.di.AppContextHolder
import ge.tvg.R
import ge.tvg.presentation.main.AppVM
import ge.tvg.util.launchFragmentAndRepeatOnStarted
import ge.tvg.util.showFragmentSnackbar
import kotlinx.coroutines.flow.collectLatest
import resource.ErrorResource
import resource.LoadingResource
import resource.ResourceSuccess

class ProfileFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep views after
     * its view is destroyed.
     */
    var binding: ProfileBinding? = null
    /**
     * Resolved on first access; the cast throws if the provider returns a non-Int.
     */
    val scrollStep by lazy { app.ui.bindings.ProviderFactory(8, this).invoke() as Int }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        val binding = ProfileBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, safe calls in the collector skip every view update.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        launchFragmentAndRepeatOnStarted {
            AppVM.getInstance().profile.collectLatest {
                // Any state other than loading hides the bar.
                binding?.progressBar?.isVisible = it is LoadingResource
                if (it is ErrorResource) {
                    showFragmentSnackbar(
                        viewObjectToAttach = binding?.root,
                        message = getString(R.string.failed_to_get_profile_info),
                        isSuccessful = false
                    )
                } else if (it is ResourceSuccess) {
                    // A success with null data leaves the previous UI unchanged.
                    it.data?.run {
                        val isServiceActive = packageActive
                        // Either branch is non-empty, so the status row is always shown.
                        val serviceStatus = if (isServiceActive)
                            "აქტიური"
                        else
                            "არააქტიური"
                        // A price of "25" becomes "25 ₾", and an empty price becomes empty text,
                        // which hides the row.
                        val packagePriceText = if (packagePrice.isEmpty()) "" else "$packagePrice ₾"
                        // An empty balance shows a dash, so the balance text and its row are never
                        // empty.
                        val balanceText = if (balance.isEmpty()) "—" else "$balance ₾"
                        val minPaymentText = if (minimumPayment.isEmpty()) "" else "$minimumPayment ₾"
                        // The id is copied to a local because inside tvName.apply a bare id would
                        // resolve to the TextView's own id.
                        val id = id
                        binding?.apply {
                            tvName.apply {
                                // The initializer reads the profile's fullName, because a local is
                                // not in scope in its own initializer. The text always holds a
                                // space, so with name "A B" and a blank id it is "A B " and the
                                // view is always visible.
                                val fullName = "$fullName ${if (id.isBlank()) "" else "ID $id"}"
                                isVisible = fullName.isNotEmpty()
                                text = fullName
                            }
                            llPersonalNumber.isVisible = personalNumber.isNotEmpty()
                            llPhone.isVisible = phone.isNotEmpty()
                            llEmail.isVisible = email.isNotEmpty()
                            llStatus.isVisible = serviceStatus.isNotEmpty()
                            llAddress.isVisible = fullAddress.isNotEmpty()
                            llPackageName.isVisible = packageName.isNotEmpty()
                            llPackagePrice.isVisible = packagePriceText.isNotEmpty()
                            llBalance.isVisible = balanceText.isNotEmpty()
                            llMinimumPayment.isVisible = minPaymentText.isNotEmpty()
                            llServiceStart.isVisible = serviceStartDate.isNotEmpty()
                            llServiceEnd.isVisible = serviceEndDate.isNotEmpty()
                            tvPersonalNumber.text = personalNumber
                            tvPhone.text = phone
                            tvEmail.text = email
                            tvStatus.apply {
                                text = serviceStatus
                                setBackgroundResource(
                                    if (isServiceActive)
                                        R.drawable.bg_service_status_active
                                    else
                                        R.drawable.bg_service_status_inactive
                                )
                                setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        if (isServiceActive)
                                            R.color.text_status_active
                                        else
                                            R.color.text_status_inactive
                                    )
                                )
                            }
                            tvAddress.text = fullAddress
                            // The currency comes from AppContextHolder, not from the profile.
                            tvCurrency.text = AppContextHolder.currency.value
                            tvPackageName.text = packageName
                            // Unlike packagePriceText, this always adds the suffix, but an empty
                            // price has already hidden the row.
                            tvPackagePrice.text = "$packagePrice ₾"
                            tvBalance.apply {
                                text = balanceText
                                // Only a balance that parses to a positive number counts as positive
                                val isBalancePositive = (if (balance.isEmpty()) {
                                    0.0
                                } else {
                                    // A value that cannot be parsed gives null and falls back to
                                    // 0.0. For example, "12.5" counts as positive, while "-3" and
                                    // "abc" do not.
                                    balance.toDoubleOrNull()
                                } ?: 0.0) > 0.0

                                // Three colors are possible: secondary when the balance is empty,
                                // active when it is positive, and inactive otherwise.
                                setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        if (balance.isEmpty())
                                            R.color.text_secondary
                                        else if (isBalancePositive)
                                            R.color.text_status_active
                                        else R.color.text_status_inactive
                                    )
                                )
                            }
                            // The row was already hidden when the payment is empty, so the suffix
                            // alone is never seen.
                            tvMinimumPayment.text = "$minimumPayment ₾"
                            tvServiceStart.text = serviceStartDate
                            tvServiceEnd.text = serviceEndDate
                        }
                    }
                }
            }
        }
    }
}
