// Stand-in for the Pusher service (which cannot be had): a local WebSocket server speaking its client protocol.
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/**
 * Stand-in for the Pusher service, which cannot be had: a WebSocket server on 127.0.0.1 speaking
 * enough of the Pusher client protocol for pusher-java-client (connection established, subscribe,
 * ping) and relaying the events handed to trigger() to the channel's subscribers
 */
class PusherServer(port: Int = 0) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {

    private val subscriptions = ConcurrentHashMap.newKeySet<Pair<WebSocket, String>>()
    private val started = CountDownLatch(1)

    /** Starts the server and waits until it listens (port then holds the bound port) */
    override fun start() {
        isReuseAddr = true
        super.start()
        started.await()
    }

    /** Sends the event to the channel's subscribers; returns how many it reached */
    fun trigger(channel: String, event: String, data: String): Int {
        val targets = subscriptions.filter { it.second == channel }
        targets.forEach { it.first.send(message(event, channel, data)) }
        return targets.size
    }

    private fun message(event: String, channel: String?, data: String) = JsonObject().apply {
        addProperty("event", event)
        if (channel != null) addProperty("channel", channel)
        addProperty("data", data)
    }.toString()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        // Every connection gets the same fixed socket_id, unlike Pusher, which gives each
        // connection its own.
        conn.send(message("pusher:connection_established", null, "{\"socket_id\":\"1.1\",\"activity_timeout\":120}"))
    }

    override fun onMessage(conn: WebSocket, text: String) {
        val msg = JsonParser.parseString(text).asJsonObject
        // Unsubscribe messages are ignored here, unlike Pusher, so a subscription ends only when
        // its connection closes. Any channel is accepted without auth.
        when (msg["event"]?.asString) {
            "pusher:ping" -> conn.send(message("pusher:pong", null, "{}"))
            "pusher:subscribe" -> {
                val channel = msg["data"].asJsonObject["channel"].asString
                subscriptions.add(conn to channel)
                conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"))
            }
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        subscriptions.removeIf { it.first == conn }
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        println("pusher: $ex")
        started.countDown()
    }

    override fun onStart() = started.countDown()
}
