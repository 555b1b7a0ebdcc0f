/*
 * Binds an application id at construction so that invoking the object suspends on
 * repo.api.getApplications.
 */
package ge.tvg.data.repo

class RepoImplV3GetApplications2(private val repo: RepoImplV3,private val applicationId : String) {
    suspend operator fun invoke() = repo.api.getApplications(applicationId)
}
