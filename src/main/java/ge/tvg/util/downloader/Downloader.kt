package ge.tvg.util.downloader

import android.content.Context
import download.DownloadState
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class Downloader(private val context: Context, private val state: MutableStateFlow<DownloadState?>) {

    private var scope: CoroutineScope? = null

    /** Downloads run in scope; their steps are published in downloadInfo, null before any. */
    constructor(context: Context, scope: CoroutineScope) : this(context, MutableStateFlow(null)) {
        this.scope = scope
    }

    val downloadInfo: MutableStateFlow<DownloadState?> get() = state

    /** The running or last download. */
    var job: Job? = null

    private var file: File? = null

    /** The file of the last download, under the names Splash and Apps read. */
    val downloadedFile: File? get() = file
    val apkFile: File? get() = file

    /** Downloads url into filesDir/name in the background. */
    fun downloadApp(url: String, name: String) {
        job = scope?.launch { downloadFile(name, url) }
    }

    suspend fun downloadFile(fileName: String, url: String) {
        // Any failure, including a failed connection, is emitted as state -1 with the message
        // instead of being thrown.
        try {
            val directory = context.filesDir.toString() + "/"
            File(
                directory + fileName
            )
                .let {
                    // Kept so the stream below writes to this path; an existing file is replaced,
                    // not appended to.
                    file = it
                    if (it.exists()) {
                        it.delete()
                    }
                }
            val folder = File(directory)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val conn: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connect()

            val fos = FileOutputStream(file)
            val inputStream = conn.inputStream
            val fileSize = conn.contentLength.toFloat()

            val data = ByteArray(1024)
            var downloadedSize = 0f
            var count: Int
            while (inputStream.read(data).also { count = it } != -1) {
                fos.write(data, 0, count)
                downloadedSize += count.toFloat()
                // Percentage of the reported length, e.g. 512 of 2048 bytes gives 25, set after
                // each chunk.
                // Without a reported length (-1, e.g. a chunked answer) no progress is set.
                if (fileSize <= 0) continue
                val progress = (100 * downloadedSize / fileSize).toInt()
                // Notify about download progress
                state.value = DownloadState(progress)
            }
            // After the loop, state 200 marks completion, outside the 0–100 progress range.
            fos.close()
            inputStream.close()

            // Notify about download completion
            state.emit(DownloadState(200))
        } catch (e: Exception) {
            // Notify about download error
            state.emit(DownloadState(-1, e.toString(), true))
        }
    }
}
