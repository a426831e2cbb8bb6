/*
 * Single forwarding point: each tag and message goes to Logger.log.
 */
package cj

import logging.Logger

/**
 * Logger of the services
 */
object AppLogger {
    fun log(tag: String, msg: String) {
        Logger.log(tag, msg)
    }
}
