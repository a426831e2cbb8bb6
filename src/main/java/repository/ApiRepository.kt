/*
 * Wraps an ApiInterface in a BaseRepository subclass and exposes it as api.
 */
package repository

import base.BaseRepository
import network.ApiInterface

class ApiRepository(val api: ApiInterface) : BaseRepository()
