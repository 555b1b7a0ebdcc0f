/*
 * Invoking delegates to repo.getMessagesAndNotifications and always passes null as its only
 * argument.
 */
package ge.tvg.data.repo

class RepoImplV3GetMessagesAndNotifications1(private val repo: RepoImplV3) {
    suspend operator fun invoke() = repo.getMessagesAndNotifications(null)
}
