package ge.tvg.presentation.ui.notifications

import api.MessagesService
import ge.tvg.data.db.DB
import ge.tvg.data.db.MessageEntity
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
    val messages = MutableStateFlow<List<MessageEntity>?>(null)

    // Loads the messages right away and then again every 30 seconds.
    fun scheduleLoad() {
        scope.launch {
            while (true) {
                load()
                delay(30_000L)
            }
        }
    }

    suspend fun load() {
        val service = MessagesService.instance
        // Seen flags live only in the local database and are reapplied on every load, so a
        // markSeen call shows up in messages only after the next load.
        val seenIds = dao().getSeenIds().toSet()
        messages.value = service.getMessages().map { it.copy(seen = it.id in seenIds) }
    }

    fun markSeen(messageId: Long) {
        scope.launch {
            dao().markSeen(messageId)
        }
    }

    fun dao() = DB.getInstance().messageDao()
}
