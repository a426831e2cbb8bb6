/*
 * Checks a coupon code through the api property, using headers from getHeaders().
 */
package repository

suspend fun ApplyCouponRepository.checkCoupon(couponCode: String) =
    api.checkCoupon(couponCode, getHeaders())
