package repository

import resource.Resource

/** Result of a repository call */
typealias APIResult = Resource<Any?>

/** The menus' repository */
typealias ConfigRepository = MenuRepository

/** The general settings' repository */
typealias SettingsRepository = GeneralRepository
