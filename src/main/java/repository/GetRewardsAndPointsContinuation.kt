/*
 * Requests rewards and points for a user id, with headers from getHeaders().
 */
package repository

suspend fun CartRepository.getRewardsAndPoints(userId: String) =
    apiInterface.getRewardsAndPoints(userId, getHeaders())
