/*
 * Invoking this object forwards the stored application id to repo.api.getApplications and returns
 * its result.
 */
package ge.tvg.data.repo

class RepoImplV3GetApplications3(private val repo: RepoImplV3,private val applicationId : String) {
    suspend operator fun invoke() = repo.api.getApplications(applicationId)
}
