package repository

import base.BaseRepository
import network.ApiInterface

// Post List Repository
class PostListRepository(val apiInterface: ApiInterface) : BaseRepository()
