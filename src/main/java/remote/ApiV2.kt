package remote

import androidx.annotation.Keep

/**
 * The newer backend's API. The app declares no call on it yet: the DI only builds the service.
 */
@Keep
interface ApiV2
