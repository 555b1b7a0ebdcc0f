package domain

/** The repository under the name some callers import. */
typealias Repo = repository.Repo
