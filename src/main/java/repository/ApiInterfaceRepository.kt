/*
 * Wraps an ApiInterface in a BaseRepository subclass and exposes it as apiInterface.
 */
package repository

import base.BaseRepository
import network.ApiInterface

class ApiInterfaceRepository(val apiInterface: ApiInterface) : BaseRepository()
