// Stand-in for the store's server (which cannot be had): serves JSON documents from a folder.
package standin

import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress

/**
 * Stand-in for the store's server, which cannot be had: a plain HTTP server on 127.0.0.1 that
 * answers a request for /a/b (any method, query ignored) with the document <folder>/a/b.json, else 404
 */
class StoreServer(private val folder: File, port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Base URL of the server, e.g. "http://127.0.0.1:PORT/" */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val file = File(folder, exchange.requestURI.path.trim('/') + ".json")
            exchange.requestBody.readBytes()
            if (file.isFile) {
                val body = file.readBytes()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
            println("store: ${exchange.requestMethod} ${exchange.requestURI} -> ${if (file.isFile) 200 else 404}")
        }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)
}
