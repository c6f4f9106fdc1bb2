/*
 * A stand-in for an LLM chat server, not a model: it serves the two dialects that AiService
 * speaks on 127.0.0.1, so the library can be run where no real server is reachable. Its replies
 * are the last user message's words given back, in each dialect's shape, whole or streamed.
 *
 * Usage: <port> <key> <model id>...   e.g. 8089 sk-local model-a model-b
 *   native Claude:      http://127.0.0.1:<port>/anthropic  (POST /v1/messages, GET /v1/models)
 *   OpenAI-compatible:  http://127.0.0.1:<port>/v1         (POST /chat/completions, GET /models)
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

fun main(args: Array<String>) {
    val port = args[0].toInt()
    val key = args[1]
    val models = args.drop(2)
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { exchange ->
        exchange.use { serve(it, key, models) }
    }
    server.start()
    println("LLM server stand-in on http://127.0.0.1:$port serving $models")
}

/** Routes one request by method and path, after checking the key. */
private fun serve(exchange: HttpExchange, key: String, models: List<String>) {
    val headers = exchange.requestHeaders
    if (headers.getFirst("x-api-key") != key && headers.getFirst("Authorization") != "Bearer $key") {
        return fail(exchange, 401, "invalid api key")
    }
    val route = exchange.requestMethod + " " + exchange.requestURI.path
    when (route) {
        "GET /anthropic/v1/models", "GET /v1/models" -> {
            val data = JSONArray(models.map { JSONObject().put("id", it) })
            send(exchange, 200, JSONObject().put("data", data))
        }
        "POST /anthropic/v1/messages", "POST /v1/chat/completions" -> {
            val native = route.startsWith("POST /anthropic")
            val request = try {
                JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            } catch (_: Exception) {
                return fail(exchange, 400, "body is not JSON")
            }
            if (native && headers.getFirst("anthropic-version") == null) {
                return fail(exchange, 400, "anthropic-version header is required")
            }
            if (native && !request.has("max_tokens")) return fail(exchange, 400, "max_tokens is required")
            val model = request.optString("model")
            if (model !in models) return fail(exchange, 404, "model not found: $model")
            val words = replyTo(request.optJSONArray("messages") ?: JSONArray())
            if (request.optBoolean("stream")) stream(exchange, native, words) else whole(exchange, native, words)
        }
        else -> fail(exchange, 404, "no such endpoint: $route")
    }
}

/** The reply: the last user message's words, each but the first led by its space. */
private fun replyTo(messages: JSONArray): List<String> {
    val lastUser = (0 until messages.length()).map { messages.getJSONObject(it) }
        .lastOrNull { it.optString("role") == "user" }
    val words = listOf("You", "said:") + lastUser?.optString("content").orEmpty().split(Regex("\\s+")).filter { it.isNotEmpty() }
    return words.mapIndexed { i, word -> if (i == 0) word else " $word" }
}

/** Sends the whole reply as content[0].text (native) or choices[0].message.content. */
private fun whole(exchange: HttpExchange, native: Boolean, words: List<String>) {
    val text = words.joinToString("")
    val body = if (native) {
        // Only the text is sent here; real OpenAI and Anthropic replies also carry id, model,
        // usage and a finish or stop reason.
        JSONObject().put("content", JSONArray().put(JSONObject().put("type", "text").put("text", text)))
    } else {
        val message = JSONObject().put("role", "assistant").put("content", text)
        JSONObject().put("choices", JSONArray().put(JSONObject().put("message", message)))
    }
    send(exchange, 200, body)
}

/** Sends the reply as server-sent events, a word an event, flushed one by one. */
private fun stream(exchange: HttpExchange, native: Boolean, words: List<String>) {
    // Only delta chunks and an end marker are sent; the Anthropic API also sends message_start,
    // content_block_start and other events around the text.
    exchange.responseHeaders.set("Content-Type", "text/event-stream")
    exchange.sendResponseHeaders(200, 0)
    val out = exchange.responseBody.bufferedWriter()
    for (word in words) {
        if (native) {
            val delta = JSONObject().put("type", "text_delta").put("text", word)
            out.write("event: content_block_delta\n")
            out.write("data: " + JSONObject().put("type", "content_block_delta").put("index", 0).put("delta", delta) + "\n\n")
        } else {
            val delta = JSONObject().put("content", word)
            out.write("data: " + JSONObject().put("choices", JSONArray().put(JSONObject().put("delta", delta))) + "\n\n")
        }
        out.flush()
    }
    out.write(if (native) "event: message_stop\ndata: {\"type\":\"message_stop\"}\n\n" else "data: [DONE]\n\n")
    out.flush()
}

/** Sends an error whose JSON body has an "error" field. */
private fun fail(exchange: HttpExchange, code: Int, message: String) = send(exchange, code, JSONObject().put("error", message))

private fun send(exchange: HttpExchange, code: Int, body: JSONObject) {
    val bytes = body.toString().toByteArray(Charsets.UTF_8)
    exchange.responseHeaders.set("Content-Type", "application/json")
    exchange.sendResponseHeaders(code, bytes.size.toLong())
    exchange.responseBody.write(bytes)
}
