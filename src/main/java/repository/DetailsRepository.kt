/*
 * Holds an ApiInterface publicly so that GetRelatedPostsContinuation can call getRelatedPosts
 * through it.
 */
package repository

import base.ApiRepository
import network.ApiInterface

class DetailsRepository(val apiInterface: ApiInterface) : ApiRepository() {

}
