package repository

import base.BaseRepository
import network.ApiInterface

// Product Category Repository
class ProductCategoryRepository(val api: ApiInterface) : BaseRepository()
