package download

/**
 * One step of a download: progress 0..100, 200 when the file is complete, or -1 with the error
 * message and isError set.
 */
data class DownloadState(val progress: Int, val message: String? = null, val isError: Boolean = false)

/** The download step under the name the view model uses. */
typealias DownloadInfo = DownloadState
