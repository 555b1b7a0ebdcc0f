/*
 * Shows installed or available apps in a four-column grid and drives selection, download and APK
 * installation. onCreateView checks the layout's views and wraps them in a holder, and
 * onViewCreated wires the grid and starts three coroutines tied to the view lifecycle. One renders
 * the app list, one reacts to download progress and errors, and one redraws the list every five
 * seconds. Download completion leads through an optional permission request to
 * installDownloadedApk, which opens the system installer. navigatePage moves the adapter's
 * selection within a grid row and scrolls to it.
 */
package ge.tvg.presentation.ui.apps

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.codec.MediaHolder
import ge.tvg.R
import ge.tvg.presentation.main.AppVM
import app.ui.bindings.AppVmHolder
import data.model.AppModel
import ge.tvg.util.showFragmentSnackbar
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.list.ActionHandler
import app.list.AppListAdapter
import resource.ErrorResource
import resource.LoadingResource
import resource.ResourceSuccess

class AppsFragment : Fragment() {
    @JvmField
    var binding: MediaHolder? = null
    /**
     * Built lazily on first use, so the same adapter instance serves the grid and navigatePage.
     */
    val adapter by lazy { AppListAdapter(ActionHandler(0, this)) }
    private val uiConfig by lazy { RecyclerView.State() }
    /**
     * Exposes the same State instance that navigatePage passes to smooth scrolling.
     */
    val recyclerState get() = uiConfig
    fun moveHorizontally(next: Boolean) = navigatePage(next)

    /**
     * Registered as a property initializer, because registerForActivityResult must run before the
     * fragment is created. The install runs only when every requested permission is granted, and a
     * denial does nothing.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            if (grants.values.all { it }) {
                installDownloadedApk()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_apps, container, false)
        // Every view of the layout must be present, the id of the missing one is reported
        var id = R.id.progress_bar
        val progressBar = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, id) as ProgressBar?
        if (progressBar != null) {
            id = R.id.apps_list
            val recyclerView = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, id) as RecyclerView?
            if (recyclerView != null) {
                id = R.id.apps_title
                if (com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, id) as TextView? != null) {
                    // The layout root is cast to FrameLayout, so a different root type throws
                    // here.
                    val root = view as FrameLayout
                    binding = MediaHolder(root, progressBar, recyclerView, 19)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding?.let {
            with(it.extra as RecyclerView) {
                layoutManager =
                    GridLayoutManager(
                        requireContext(),
                        4,
                    )
                adapter = this@AppsFragment.adapter
                // With clipping off, grid children may draw beyond their own and the list's
                // padding bounds.
                setClipChildren(false)
                setClipToPadding(false)
            }
        }
        // The three child coroutines run concurrently and are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                // collectLatest cancels the handling of an older emission when a newer one
                // arrives.
                AppVM.obtainViewModel().getApps().collectLatest { resource ->
                    binding?.source?.isVisible = resource is LoadingResource

                    when (resource) {
                        is ErrorResource -> {
                            showFragmentSnackbar(
                                binding?.target,
                                getString(R.string.err_unknown),
                            )
                        }

                        is LoadingResource -> {
                        }

                        is ResourceSuccess -> {
                            // The adapter redraws once after pendingPosition is reset and again
                            // after its items are replaced.
                            adapter.pendingPosition = -2
                            adapter.notifyDataSetChanged()
                            @Suppress("UNCHECKED_CAST")
                            val items = resource.data as List<AppModel>? ?: emptyList()
                            adapter.items.clear()
                            adapter.items.addAll(items)
                            adapter.notifyDataSetChanged()
                        }

                        // A null resource means nothing has been loaded yet, so it triggers
                        // loadApps.
                        null -> {
                            AppVM.obtainViewModel().loadApps()
                        }
                    }
                }
            }
            launch {
                AppVM.obtainViewModel().getDownloadInfo().collectLatest { downloadInfo ->
                    downloadInfo ?: return@collectLatest
                    // On an error the message is shown, the download info is reset, and
                    // pendingPosition is cleared the same way as on a successful list.
                    if (downloadInfo.isError) {
                        showFragmentSnackbar(
                            binding?.target,
                            downloadInfo.message,
                        )
                        AppVM.obtainViewModel().resetDownloadInfo()
                        adapter.pendingPosition = -2
                        adapter.notifyDataSetChanged()
                        return@collectLatest
                    }
                    // Only a progress value of exactly 200 prompts installation. The install
                    // starts at once if storage permission is already granted, otherwise after the
                    // launcher's result.
                    if (downloadInfo.progress == 200) {
                        showFragmentSnackbar(
                            binding?.target,
                            getString(R.string.dialog_confirm_install),
                        )
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            permissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        } else {
                            installDownloadedApk()
                        }
                    }
                }
            }
            // Redraws all items every five seconds for as long as the view lifecycle lasts.
            launch {
                while (true) {
                    delay(5000)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun installDownloadedApk() {
        // Returns silently when the downloader holds no APK file.
        val apkFile = AppVM.obtainViewModel().downloader.apkFile ?: return
        // The file is exposed through a FileProvider content URI whose authority comes from a
        // string resource, and it must match the provider's declared authority.
        val apkUri =
            FileProvider.getUriForFile(
                requireContext(),
                getString(R.string.provider_authority_path),
                apkFile,
            )
        val intent =
            Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                // The URI grant flags let the installer activity open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        startActivity(intent)
    }

    /**
     * Selection moves only within a row of the four-column grid. For example, at position 6
     * (column 2) next selects 7, at 7 (column 3) next returns false, and at 4 (column 0) previous
     * returns false. Moving right also needs a following item to exist. The return value reports
     * whether the selection moved.
     */
    fun navigatePage(next: Boolean): Boolean {
        @Suppress("NAME_SHADOWING")
        var next = next
        with(adapter) {
            next =
                when {
                    next && selectedPosition % 4 < 3 && selectedPosition + 1 < items.size -> {
                        setSelectedPosition(
                            selectedPosition + 1,
                        )
                        true
                    }
                    !next && selectedPosition % 4 > 0 -> {
                        setSelectedPosition(selectedPosition - 1)
                        true
                    }
                    else -> {
                        false
                    }
                }
        }
        // Scrolling happens only after a move, and it targets the newly selected position using
        // the shared State.
        if (next) {
            val rvBinding = binding?.extra as RecyclerView?
            val layoutManager = rvBinding?.layoutManager as? GridLayoutManager
            layoutManager?.let {
                it.smoothScrollToPosition(
                    rvBinding,
                    uiConfig,
                    adapter.selectedPosition,
                )
            }
        }
        return next
    }
}
