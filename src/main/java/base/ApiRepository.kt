package base

/** The repository base under the names the repositories use */
typealias ApiRepository = common.ApiRepository

typealias BaseRepository = common.ApiRepository
