package repository

import base.BaseRepository
import network.ApiInterface

// Forgot Password Repository
class ForgotPasswordRepository(val apiInterface: ApiInterface) : BaseRepository()
