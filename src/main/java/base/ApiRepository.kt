/*
 * Two aliases for one class; both names mean common.ApiRepository.
 */
package base

/** The repository base, common.ApiRepository */
typealias ApiRepository = common.ApiRepository

typealias BaseRepository = common.ApiRepository
