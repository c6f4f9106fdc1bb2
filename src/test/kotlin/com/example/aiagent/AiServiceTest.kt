/*
 * Checks AiService from outside by queueing canned replies on a MockWebServer, calling one job,
 * then reading back the recorded request to inspect its path, headers and JSON payload. reply
 * queues a response and taken pulls the next recorded request, so each test enqueues before
 * calling and takes requests in the order they were made. Failures are checked both as thrown
 * exceptions (chat, fetchModels) and as values (chatStream's error text, testConnection's result).
 */
package com.example.aiagent

import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** Runs each job of AiService against a MockWebServer, in both dialects. */
class AiServiceTest {

    /**
     * JUnit Jupiter makes a fresh instance for each test method by default, so each test gets its
     * own started server, which stop shuts down afterwards.
     */
    private val server = MockWebServer().apply { start() }

    /** A base URL without "anthropic" selects the OpenAI-compatible dialect. */
    private val openAi = server.url("/v1").toString()

    /** A base URL holding "anthropic" and no "/v1" selects the native dialect. */
    private val native = server.url("/anthropic").toString()

    /** A base URL on a port that nothing listens on. */
    private val unreachable = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/v1"

    @AfterEach
    fun stop() = server.shutdown()

    private fun reply(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * takeRequest with no timeout blocks until a request arrives, so it must only follow a call
     * that actually sent one.
     */
    private fun taken(): Pair<RecordedRequest, JSONObject> = server.takeRequest().let { it to JSONObject(it.body.readUtf8()) }

    private fun stream(base: String, vararg lines: String): List<String> {
        reply(200, lines.joinToString("\n", postfix = "\n"))
        return runBlocking { AiService.chatStream(base, "k", "m", listOf(Message("user", "hi"))).toList() }
    }

    @Test
    fun chatOpenAiSendsTheLastTwentyMessagesWithBearerKey() {
        reply(200, """{"choices":[{"message":{"content":"hello"}}]}""")
        // Message 1 is the only system message and the oldest; keeping the last 20 of 21 drops it,
        // so index 0 of what is sent is m2 with role user.
        val messages = (1..21).map { Message(if (it == 1) "system" else "user", "m$it") }

        // The key's leading space and trailing newline are gone from the header checked below.
        assertEquals("hello", runBlocking { AiService.chat(openAi, " sk-1\n", "gpt", messages) })

        val (request, payload) = taken()
        assertEquals("POST", request.method)
        assertEquals("/v1/chat/completions", request.path)
        assertEquals("Bearer sk-1", request.getHeader("Authorization"))
        assertEquals("gpt", payload.getString("model"))
        assertFalse(payload.has("stream"))
        val sent = payload.getJSONArray("messages")
        assertEquals(20, sent.length())
        assertEquals("user", sent.getJSONObject(0).getString("role"))
        assertEquals("m2", sent.getJSONObject(0).getString("content"))
    }

    @Test
    fun chatNativeDropsSystemMessagesAndReadsContentText() {
        reply(200, """{"content":[{"type":"text","text":"hello"}]}""")
        val messages = listOf(Message("system", "be brief"), Message("user", "hi"))

        assertEquals("hello", runBlocking { AiService.chat(native, "sk-2", "claude", messages) })

        val (request, payload) = taken()
        assertEquals("/anthropic/v1/messages", request.path)
        assertEquals("sk-2", request.getHeader("x-api-key"))
        assertEquals("2023-06-01", request.getHeader("anthropic-version"))
        assertNull(request.getHeader("Authorization"))
        assertEquals(4096, payload.getInt("max_tokens"))
        assertEquals(1, payload.getJSONArray("messages").length())
        assertEquals("hi", payload.getJSONArray("messages").getJSONObject(0).getString("content"))
    }

    @Test
    fun chatThrowsWithStatusAndErrorField() {
        reply(401, """{"error":"bad key"}""")
        val e = assertThrows<IllegalStateException> {
            runBlocking { AiService.chat(native, "k", "m", listOf(Message("user", "hi"))) }
        }
        // chat puts the status and the body's "error" field into the exception message even for
        // 401, where chatStream gives a fixed text instead.
        assertEquals("HTTP 401: bad key", e.message)
    }

    @Test
    fun chatStreamOpenAiEmitsDataChunksUntilDone() {
        // These lines cover each case the reader must skip: a comment line, data that is not JSON,
        // and a delta without content. The chunk after [DONE] checks that reading stops there.
        val chunks = stream(
            openAi,
            """data: {"choices":[{"delta":{"content":"Hel"}}]}""",
            ": keep-alive",
            "data: not json",
            """data: {"choices":[{"delta":{}}]}""",
            """data: {"choices":[{"delta":{"content":"lo"}}]}""",
            "data: [DONE]",
            """data: {"choices":[{"delta":{"content":"after"}}]}""",
        )
        assertEquals(listOf("Hel", "lo"), chunks)
        val (request, payload) = taken()
        assertEquals("/v1/chat/completions", request.path)
        assertTrue(payload.getBoolean("stream"))
    }

    @Test
    fun chatStreamSendsALargePayloadWhole() {
        // 40,000 one-byte characters plus 2,000 two-byte é characters make 44,000 bytes of
        // content, so the body spans several writes and the two-byte characters must still arrive
        // intact.
        val big = "x".repeat(40_000) + "é".repeat(2_000)
        reply(200, "data: [DONE]\n")
        runBlocking { AiService.chatStream(openAi, "k", "m", listOf(Message("user", big))).toList() }
        assertEquals(big, taken().second.getJSONArray("messages").getJSONObject(0).getString("content"))
    }

    @Test
    fun chatStreamNativeEmitsDeltaText() {
        val chunks = stream(
            native,
            "event: message_start",
            """data: {"type":"message_start","message":{}}""",
            "event: content_block_delta",
            """data: {"type":"content_block_delta","index":0,"delta":{"type":"text_delta","text":"Hi"}}""",
            """data: {"type":"content_block_delta","index":0,"delta":{"type":"text_delta","text":" there"}}""",
            "event: message_stop",
            """data: {"type":"message_stop"}""",
        )
        assertEquals(listOf("Hi", " there"), chunks)
        val (request, payload) = taken()
        assertEquals("/anthropic/v1/messages", request.path)
        assertEquals("k", request.getHeader("x-api-key"))
        assertTrue(payload.getBoolean("stream"))
        assertEquals(4096, payload.getInt("max_tokens"))
    }

    @Test
    fun chatStreamStopsReadingWhenTheCollectorStops() {
        // Forty chunks trickle in over about four seconds; taking the first must not wait for them.
        val line = """data: {"choices":[{"delta":{"content":"a"}}]}""" + "\n"
        // Two lines are released every 200 ms, so all 40 lines take 20 periods, about 4 s, to
        // arrive.
        server.enqueue(MockResponse().setBody(line.repeat(40)).throttleBody(line.length * 2L, 200, TimeUnit.MILLISECONDS))
        val started = System.nanoTime()
        assertEquals("a", runBlocking { AiService.chatStream(openAi, "k", "m", listOf(Message("user", "hi"))).first() })
        // Finishing in under 2 s shows that first() cancelled the flow and reading stopped before
        // the throttled body was drained.
        assertTrue(System.nanoTime() - started < 2_000_000_000L)
    }

    @Test
    fun chatStreamReportsFailuresAsErrorText() = runBlocking {
        val hi = listOf(Message("user", "hi"))
        reply(401, """{"error":"bad key"}""")
        assertEquals(listOf("Error: Invalid API key"), AiService.chatStream(openAi, "k", "m", hi).toList())
        reply(500, """{"error":"boom"}""")
        assertEquals(listOf("Error: HTTP 500: boom"), AiService.chatStream(openAi, "k", "m", hi).toList())
        // Nothing listens on this port, so the connection fails, and the failure still comes out
        // as one Error item, not an exception.
        val down = AiService.chatStream(unreachable, "k", "m", hi).toList()
        assertEquals(1, down.size)
        assertTrue(down[0].startsWith("Error: "), down[0])
    }

    @Test
    fun fetchModelsListsIdsInBothDialects() = runBlocking {
        reply(200, """{"data":[{"id":"a"},{"id":"b"}]}""")
        assertEquals(listOf("a", "b"), AiService.fetchModels(openAi, "k"))
        assertEquals("/v1/models", server.takeRequest().path)

        reply(200, """{"data":[{"id":"c"}]}""")
        assertEquals(listOf("c"), AiService.fetchModels(native, "k"))
        assertEquals("/anthropic/v1/models", server.takeRequest().path)

        reply(200, "{}")
        assertEquals(emptyList<String>(), AiService.fetchModels(openAi, "k"))
        reply(500, "{}")
        assertThrows<Exception> { runBlocking { AiService.fetchModels(openAi, "k") } }
        // This makes the runBlocking block, and so the test method, return Unit; JUnit Jupiter
        // requires test methods to return void.
        Unit
    }

    @Test
    fun testConnectionSendsOneShortMessage() = runBlocking {
        reply(200, "ok-body")
        // On success the raw response body becomes the message, unparsed.
        assertEquals(ConnectivityResult(true, "ok-body"), AiService.testConnection(openAi, "k", "m"))
        val (request, payload) = taken()
        assertEquals("/v1/chat/completions", request.path)
        assertFalse(payload.has("max_tokens"))
        val sent = payload.getJSONArray("messages")
        assertEquals(1, sent.length())
        assertEquals("user", sent.getJSONObject(0).getString("role"))
        assertEquals("hi", sent.getJSONObject(0).getString("content"))

        reply(200, "{}")
        AiService.testConnection(native, "k", "m")
        val (nativeRequest, nativePayload) = taken()
        assertEquals("/anthropic/v1/messages", nativeRequest.path)
        assertEquals("k", nativeRequest.getHeader("x-api-key"))
        assertEquals(4096, nativePayload.getInt("max_tokens"))
    }

    @Test
    fun testConnectionReportsFailures() = runBlocking {
        reply(401, """{"error":"bad key"}""")
        // Unlike chat, the failure message keeps the whole raw body after the status rather than
        // just its error field.
        assertEquals(ConnectivityResult(false, """HTTP 401: {"error":"bad key"}"""), AiService.testConnection(openAi, "k", "m"))
        val down = AiService.testConnection(unreachable, "k", "m")
        assertFalse(down.success)
        // The exact text depends on the connection error, so only a non-empty message is checked.
        assertTrue(down.message!!.isNotEmpty())
    }
}
