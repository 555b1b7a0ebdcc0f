package ge.tvg.presentation.ui.notifications

import app.di.AppContextHolder
import data.model.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object MessageLoader {

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Null until the first load completes.
     */
    val messages = MutableStateFlow<List<Message>?>(null)

    // Loads the messages right away and then again every 30 seconds.
    fun scheduleLoad() {
        scope.launch {
            while (true) {
                // A failed load is tried again at the next round.
                try {
                    load()
                } catch (_: Exception) {}
                delay(30_000L)
            }
        }
    }

    suspend fun load() {
        // NotificationChannels stores the fetched messages; the seen flags live in the same
        // table, so a markSeen call shows up in messages only after the next load.
        messages.value = dao().getAll()
    }

    fun markSeen(messageId: Long) {
        scope.launch {
            dao().setSeen(messageId)
        }
    }

    fun dao() = AppContextHolder.db.messageDao()
}
