package common

import logging.Logger

/**
 * Debug log of the product cards
 */
fun logDebug(tag: String, message: String) {
    Logger.debug(tag, message)
}
