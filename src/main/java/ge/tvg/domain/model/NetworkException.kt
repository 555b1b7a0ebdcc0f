/*
 * Message-less IOException that the repository maps to a check-network error resource.
 */
package ge.tvg.domain.model

import java.io.IOException

class NetworkException : IOException()
