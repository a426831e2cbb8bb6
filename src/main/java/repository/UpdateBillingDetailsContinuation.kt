/*
 * Sends updated billing fields to the URL, with headers from getHeaders(userId).
 */
package repository

suspend fun BillingRepository.updateBillingDetails(url: String, userId: String, billing: HashMap<String, Any>) =
    apiInterface.updateBillingDetails(url, getHeaders(userId), billing)
