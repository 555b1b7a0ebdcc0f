package state

import ge.tvg.util.network.Resource

// The Resource results under the names this package's callers import.
typealias ResourceSuccess<T> = Resource.Success<T>
typealias ErrorResource = Resource.Error
typealias LoadingResource = Resource.Loading
