package resource

import ge.tvg.util.network.Resource

// The Resource results under the names their callers import.
typealias ResourceSuccess<T> = Resource.Success<T>
typealias ErrorResource = Resource.Error
typealias LoadingResource = Resource.Loading
