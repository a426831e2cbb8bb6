/*
 * Holds the ApiInterface that the getAllBlogCategories and getPaginatedPages extensions call.
 */
package repository

import network.ApiInterface
import common.ApiRepository

class CustomPageRepository (val apiInterface: ApiInterface): ApiRepository()
