package repository

import base.BaseRepository
import network.ApiInterface

// Reviews Repository
class ReviewsRepository(val apiInterface: ApiInterface) : BaseRepository()
