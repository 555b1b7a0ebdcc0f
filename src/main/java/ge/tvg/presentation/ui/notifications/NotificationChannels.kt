/*
 * Keeps the stored messages and notifications in step with the server and publishes the results to
 * the UI through state flows. updateList fetches data for the current profile, stores messages and
 * notifications that are new or changed, deletes expired rows, then fills the news, instruction
 * and notification flows and recomputes the unseen-news flag. callUpdate runs that sync on an IO
 * scope and cancels the job it launched before. Messages and the unread count are read from the
 * message table as flows, not from the fetched data.
 */
package ge.tvg.presentation.ui.notifications

import app.di.AppContextHolder
import data.messages.MessageDao
import data.messages.NotificationDao
import repository.Repo
import ge.tvg.util.network.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import data.model.Message
import data.model.MessagesData
import data.model.NewsItem
import data.model.Notification
import state.ResultHolder
import kotlin.math.absoluteValue
import kotlin.time.Duration.Companion.days

object NotificationChannels {

    suspend fun updateList() {

        val res: Resource<MessagesData> =
            repo.getMessagesAndNotifications(AppContextHolder.profileId)

        // When dataOrNull gives null, every list below is empty, so nothing is inserted and the
        // flows at the end are set to empty lists.
        val data: MessagesData? = res.dataOrNull()
        val newMsg = data?.messages.orEmpty().toMutableSet()
        val newNote = data?.notifications.orEmpty().toMutableSet()

        val oldMsg = messageDaoProvider.getAll().toSet()

        val oldNote = notificationDaoProvider.getAll().toSet()

        // A fresh message is skipped when the stored copy was already seen and its date barely moved
        oldMsg.forEach { oldMessage ->
            newMsg.find { it.id == oldMessage.id }?.let {
                // Dates are compared in milliseconds. A stored date of 1_000_000 against a fetched
                // 4_600_000 differs by one hour, which is under 86_400_000, so a seen message is
                // skipped. A two-day difference stores it again.
                val sameDate =
                    (oldMessage.expirationDate - it.expirationDate).absoluteValue < 1.days.inWholeMilliseconds
                if (oldMessage.seen && sameDate) {
                    newMsg.remove(it)
                }
            }
        }
        newMsg.forEach { messageDaoProvider.insert(it) }

        messageDaoProvider.deleteExpired(System.currentTimeMillis())

        // Only notifications that are not stored yet are inserted and announced
        oldNote.forEach { oldNotification ->
            newNote.find { it.id == oldNotification.id }?.let { newNote -= it }
        }
        newNote.forEach { notificationDaoProvider.insert(it) }

        notificationDaoProvider.deleteExpired(System.currentTimeMillis())

        // The holder is replaced only when something new arrived, so observers otherwise keep the
        // last batch.
        if (newNote.isNotEmpty()) {
            newNotificationsFlow.update { ResultHolder(newNote.toList()) }
        }
        newsFlow.update { data?.news.orEmpty() }
        instrFlow.update { data?.instructions.orEmpty() }
        // This takes the full fetched list, because newNote was trimmed above to unstored items
        // only.
        notificationsFlow.update { data?.notifications.orEmpty() }

        // This must run after newsFlow is set, because updateUnseen reads newsFlow.value.
        updateUnseen()

    }

    var job: Job? = null
    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }
    private val repo: Repo by lazy { AppContextHolder.repo }
    private val messageDaoProvider: MessageDao by lazy { AppContextHolder.db.messageDao() }
    private val notificationDaoProvider: NotificationDao by lazy { AppContextHolder.db.notificationDao() }


    fun callUpdate() {
        // job is public and reassigned here, so createChannels must read it right after this call
        // to get the job it just launched.
        job?.cancel()
        job = scope.launch {
            updateList()
        }
    }

    /** Starts the message sync and the inbox loader when the app starts. */
    fun createChannels() {
        callUpdate()
        // The loader's first read comes once the sync has stored the fetched messages.
        job?.invokeOnCompletion { MessageLoader.scheduleLoad() }
    }

    /** Recomputes the news dot after news items were marked read. */
    fun updateChannels() {
        updateUnseen()
    }

    // True while some news item has not been seen yet
    fun updateUnseen() {


        val seenIds = AppContextHolder.prefs.getReadNewsIds()

        // With news ids 1, 2 and 3 and seen ids {1, 2}, this is true. An empty news list gives
        // false.
        unseenNewsFlow.value = (newsFlow.value.any { it.id !in seenIds })

    }

    /**
     * This is built when the object is first used, so first use already opens the message DAO
     * through AppContextHolder.db.
     */
    val messagesFlow: Flow<List<Message>> = messageDaoProvider.observeAll().flowOn(Dispatchers.IO)
    val unreadCountFlow: Flow<Int> = messageDaoProvider.observeUnreadCount()

    /**
     * Holds null until a sync finds notifications that were not stored before.
     */
    val newNotificationsFlow: MutableStateFlow<ResultHolder> = MutableStateFlow(ResultHolder(null))
    val newNotificationsState: StateFlow<ResultHolder> = newNotificationsFlow.asStateFlow()

    val newsFlow: MutableStateFlow<List<NewsItem>> = MutableStateFlow(emptyList())

    val newsState: StateFlow<List<NewsItem>> =

        newsFlow.asStateFlow()
    val instrFlow: MutableStateFlow<List<NewsItem>> = MutableStateFlow(emptyList())
    val notificationsFlow: MutableStateFlow<List<Notification>> = MutableStateFlow(emptyList())
    val notificationsState: StateFlow<List<Notification>> =
        notificationsFlow.asStateFlow()
    val unseenNewsFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val unseenNewsState: StateFlow<Boolean> = unseenNewsFlow.asStateFlow()
}
