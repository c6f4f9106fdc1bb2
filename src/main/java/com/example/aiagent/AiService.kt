/*
 * Sends chat requests to a configurable HTTP endpoint and returns either one complete reply or a
 * stream of text pieces, and also lists models and tests connectivity. Every method first checks
 * whether baseUrl contains one literal and lacks another, and that flag picks the URL suffix, the
 * headers, the payload fields and the JSON path used to read the reply. chat and chatStream build
 * the same payload from the last messages, except that the stream adds one boolean field. All four
 * methods share one OkHttpClient and run their blocking calls on Dispatchers.IO. chat and
 * fetchModels throw on failure, chatStream emits errors as text, and testConnection returns a
 * failed ConnectivityResult.
 */
package com.example.aiagent

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stateless singleton whose only state is the shared client, so its methods can be called in any
 * order and from several coroutines at once.
 */
object AiService {

    /**
     * One client reused by every call, so all requests share its connection pool. The read timeout
     * applies to each read, not to the whole response, so a stream may run longer than 30 seconds
     * as long as data keeps arriving.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Returns the whole reply text from a single non-streaming POST, running on the IO dispatcher
     * because execute() blocks. It throws IllegalStateException on a non-success status and
     * JSONException when the success body lacks the expected fields.
     */
    suspend fun chat(baseUrl: String, apiKey: String, model: String, messages: List<Message>): String =
        withContext(Dispatchers.IO) {
            // Native Claude endpoints use their own headers, payload and response shape
            val isClaudeNative = baseUrl.contains(`LiveLiterals$MainActivityKt`.`String$arg_0$call_contains$cond$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()) && !baseUrl.contains(`LiveLiterals$MainActivityKt`.`String$arg_0$call_contains$$this$call_not$branch$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
            
            // Headers are collected here and copied onto the request later with addHeader, which
            // adds values rather than replacing them.
            val requestHeaders = mutableMapOf<String, String>()
            // Only the tail of the history is sent. takeLast keeps the order and returns the whole
            // list when it is shorter than the limit, so an empty history sends an empty message
            // array.
            val recentMessages = messages.takeLast(`LiveLiterals$MainActivityKt`.`Int$arg_0$call_takeLast$val_lastMessages$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
            
            // Declared without a value. Kotlin's definite-assignment check requires each branch
            // below to assign it exactly once.
            val url: String
            val jsonPayload = JSONObject()
            
            // The native branch uses the raw key as a header value and adds two fixed headers,
            // where the other branch uses a prefixed key and one fixed header.
            if (isClaudeNative) {
                url = baseUrl + `LiveLiterals$MainActivityKt`.`String$branch$if$arg_0$call_plus$arg_0$call_url$$$this$call_apply$$this$call_post$$this$call_build$val_request$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                // trim() removes surrounding whitespace, such as a trailing newline from a pasted
                // key, which OkHttp would reject as an illegal character in a header value.
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = apiKey.trim()
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = `LiveLiterals$MainActivityKt`.`String$arg_1$call_set_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = `LiveLiterals$MainActivityKt`.`String$arg_1$call_set_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                
                jsonPayload.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), model)
                // An integer field that only the native payload carries. The other branch sends
                // just the model and the messages.
                jsonPayload.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`Int$arg_1$call_put_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
                
                val messageArray = JSONArray()
                // Messages with one fixed role are dropped after takeLast, so fewer than the limit
                // can be sent. For example, if the last five messages contain one with that role,
                // only four go out.
                recentMessages.filterNot { it.role == `LiveLiterals$MainActivityKt`.`String$arg_1$call_EQEQ$$this$call_not$fun_$anonymous$$arg_0$call_filter$$$this$call_forEach$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() }.forEach {
                    messageArray.put(JSONObject().apply {
                        put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$fun_$anonymous$$arg_0$call_forEach$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), it.role)
                        put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_1$fun_$anonymous$$arg_0$call_forEach$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), it.content)
                    })
                }
                // The message array is added last. Its key literal differs from the one in the
                // other branch.
                jsonPayload.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_3$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), messageArray)
            } else {
                // The single auth header value is a literal prefix joined to the trimmed key.
                url = baseUrl + `LiveLiterals$MainActivityKt`.`String$else$if$arg_0$call_plus$arg_0$call_url$$$this$call_apply$$this$call_post$$this$call_build$val_request$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = `LiveLiterals$MainActivityKt`.`String$0$str$arg_1$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() + apiKey.trim()
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = `LiveLiterals$MainActivityKt`.`String$arg_1$call_set_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                
                jsonPayload.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), model)
                
                val messageArray = JSONArray()
                // Every kept message is sent in its original order, with no role filter.
                recentMessages.forEach {
                    messageArray.put(JSONObject().apply {
                        put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$fun_$anonymous$$arg_0$call_forEach$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), it.role)
                        put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_1$fun_$anonymous$$arg_0$call_forEach$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), it.content)
                    })
                }
                jsonPayload.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_2$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), messageArray)
            }

            // The body is the serialized payload with a fixed media type. Adding headers after
            // post() is fine, because the builder keeps all parts until build().
            val request = Request.Builder()
                .url(url)
                .post(jsonPayload.toString().toRequestBody(`LiveLiterals$MainActivityKt`.`String$$$this$call_toMediaType$fun_contentType$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`().toMediaType()))
                .apply { requestHeaders.forEach { (k, v) -> addHeader(k, v) } }
                .build()

            // use() closes the response on every path, including when error() throws below.
            client.newCall(request).execute().use { response ->
                val body = response.body?.string() ?: `LiveLiterals$MainActivityKt`.`String$branch$when$val_body$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                // On failure, error() throws IllegalStateException. Its text is the status code
                // plus a field from the error JSON, or the whole body when that field is absent or
                // the body is not JSON.
                if (!response.isSuccessful) error("HTTP ${response.code}: ${runCatching { JSONObject(body) }.getOrElse { JSONObject() }.optString(`LiveLiterals$MainActivityKt`.`String$arg_0$call_optString$3$str$else$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), body)}")

                // return@use makes this value the result of use, and through it the result of
                // withContext and of chat.
                return@use if (isClaudeNative) {
                    // Only the first element is read. The get* calls throw JSONException when a
                    // key is absent or has another type, and they also throw if the body is not
                    // JSON.
                    JSONObject(body).getJSONArray("content").getJSONObject(0).getString("text")
                } else {
                    // OpenAI-style shape: the text is read from the first choice's message.
                    JSONObject(body).getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content")
                }
            }
        }

    /**
     * Cold flow that performs one streaming request each time it is collected and emits the text
     * pieces as they arrive. Failures become one emitted message that starts with a literal
     * prefix, and the flow then completes normally. Cancellation is always rethrown. flowOn moves
     * the blocking work to IO while the values still reach the collector in its own context.
     */
    fun chatStream(baseUrl: String, apiKey: String, model: String, messages: List<Message>): Flow<String> = flow {
        // Called before the try, so anything it throws escapes the flow uncaught and the finally
        // below does not run.
        MemoryGuard.tryReclaim(`LiveLiterals$MainActivityKt`.`Float$arg_0$call_tryReclaim$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
    
        try {
            // Native Claude endpoints use their own headers, payload and event format
            val isClaudeNative = baseUrl.contains(`LiveLiterals$MainActivityKt`.`String$arg_0$call_contains$cond$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()) && !baseUrl.contains(`LiveLiterals$MainActivityKt`.`String$arg_0$call_contains$$this$call_not$branch$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
            
            val requestHeaders = mutableMapOf<String, String>()
            // Same history limit as chat.
            val recentMessages = messages.takeLast(`LiveLiterals$MainActivityKt`.`Int$arg_0$call_takeLast$val_lastMessages$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
            
            val url: String
            val payloadJson = JSONObject()
            
            if (isClaudeNative) {
                url = baseUrl + `LiveLiterals$MainActivityKt`.`String$branch$if$arg_0$call_plus$arg_0$call_url$$$this$call_apply$$this$call_post$$this$call_build$val_request$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = apiKey.trim()
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = `LiveLiterals$MainActivityKt`.`String$arg_1$call_set_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = `LiveLiterals$MainActivityKt`.`String$arg_1$call_set_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                
                payloadJson.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), model)
                payloadJson.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`Int$arg_1$call_put_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
                // The extra boolean field is the only thing the streaming payload adds to what
                // chat sends in this branch.
                payloadJson.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`Boolean$arg_1$call_put_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
                
                val msgs = JSONArray()
                // Same role filter as in chat's native branch.
                recentMessages.filterNot { it.role == `LiveLiterals$MainActivityKt`.`String$arg_1$call_EQEQ$$this$call_not$fun_$anonymous$$arg_0$call_filter$$$this$call_forEach$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() }.forEach {
                    msgs.put(JSONObject().apply {
                        put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$fun_$anonymous$$arg_0$call_forEach$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), it.role)
                        put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_1$fun_$anonymous$$arg_0$call_forEach$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), it.content)
                    })
                }
                payloadJson.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_3$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), msgs)
            } else {
                url = baseUrl + `LiveLiterals$MainActivityKt`.`String$else$if$arg_0$call_plus$arg_0$call_url$$$this$call_apply$$this$call_post$$this$call_build$val_request$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = `LiveLiterals$MainActivityKt`.`String$0$str$arg_1$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() + apiKey.trim()
                requestHeaders[`LiveLiterals$MainActivityKt`.`String$arg_0$call_set_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()] = `LiveLiterals$MainActivityKt`.`String$arg_1$call_set_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                
                payloadJson.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), model)
                // In this branch too, the boolean field is the only addition to chat's payload.
                payloadJson.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`Boolean$arg_1$call_put_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
                
                val msgs = JSONArray()
                recentMessages.forEach {
                    msgs.put(JSONObject().apply {
                        put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$fun_$anonymous$$arg_0$call_forEach$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), it.role)
                        put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_1$fun_$anonymous$$arg_0$call_forEach$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), it.content)
                    })
                }
                payloadJson.put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_2$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), msgs)
            }

            // Serialized once, so each call to writeTo encodes the same text again. This is what
            // allows OkHttp to write the body more than once.
            val jsonStr = payloadJson.toString()
            // Custom body with no contentLength override. The default of -1 means the length is
            // unknown, so OkHttp sends it with chunked transfer encoding.
            val body = object : RequestBody() {
                override fun contentType() = `LiveLiterals$MainActivityKt`.`String$$$this$call_toMediaType$fun_contentType$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`().toMediaType()

                // Writes the payload in chunks and flushes the sink periodically
                override fun writeTo(sink: BufferedSink) {
                    // Encoding to UTF-8 bytes means the offsets count bytes, not characters, so
                    // multibyte text is never split by character count.
                    val bytes = jsonStr.toByteArray(Charsets.UTF_8)
                    // Writing starts at this literal offset and moves forward until it reaches the
                    // byte count. An empty payload writes nothing.
                    var offset = `LiveLiterals$MainActivityKt`.`Int$val_offset$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                    while (offset < bytes.size) {
                        // The last chunk is cut to what remains. For example, a 10-byte payload
                        // with a chunk size of 4 is written as 4, 4, then 2 bytes.
                        val chunkSize = minOf(`LiveLiterals$MainActivityKt`.`Int$val_chunkSize$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), bytes.size - offset)
                        sink.write(bytes, offset, chunkSize)
                        offset += chunkSize
                        // The flush depends on the offset after the write. It happens only when
                        // the offset, taken modulo the product of two literals, equals a third
                        // literal. Bytes buffered after the last flush are sent when OkHttp
                        // finishes the body.
                        if (offset % (`LiveLiterals$MainActivityKt`.`Int$$this$call_times$arg_0$call_rem$arg_0$call_EQEQ$cond$if$body$loop$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() * `LiveLiterals$MainActivityKt`.`Int$arg_0$call_times$arg_0$call_rem$arg_0$call_EQEQ$cond$if$body$loop$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()) == `LiveLiterals$MainActivityKt`.`Int$arg_1$call_EQEQ$cond$if$body$loop$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()) {
                            sink.flush()
                        }
                    }
                }
            }

            // POSTs the streaming body with the same header map that the chosen branch built.
            val request = Request.Builder()
                .url(url)
                .post(body)
                .apply { requestHeaders.forEach { (k, v) -> addHeader(k, v) } }
                .build()

            // execute() returns once the headers arrive. The body is then read as it streams in,
            // inside the same use block.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // The error body is read in full, because nothing more will stream after a
                    // failed status.
                    val errBody = response.body?.string() ?: `LiveLiterals$MainActivityKt`.`String$branch$when$val_body$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                    // A few status codes map to fixed messages. Any other code gets a generic
                    // message with the code and the server's error field, or the whole body when
                    // that field is missing or the body is not JSON.
                    val errorMessage = when (response.code) {
                        // Each branch compares the status code with a literal and picks a fixed
                        // message. The first match wins, and unmatched codes fall through to else.
                        `LiveLiterals$MainActivityKt`.`Int$arg_1$call_EQEQ$cond$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() -> `LiveLiterals$MainActivityKt`.`String$branch$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                        `LiveLiterals$MainActivityKt`.`Int$arg_1$call_EQEQ$cond_1$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() -> `LiveLiterals$MainActivityKt`.`String$branch_1$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                        `LiveLiterals$MainActivityKt`.`Int$arg_1$call_EQEQ$cond_2$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() -> `LiveLiterals$MainActivityKt`.`String$branch_2$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                        `LiveLiterals$MainActivityKt`.`Int$arg_1$call_EQEQ$cond_3$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() -> `LiveLiterals$MainActivityKt`.`String$branch_3$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
                        else -> `LiveLiterals$MainActivityKt`.`String$0$str$else$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() + response.code + `LiveLiterals$MainActivityKt`.`String$2$str$else$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() + runCatching { JSONObject(errBody) }.getOrElse { JSONObject() }.optString(`LiveLiterals$MainActivityKt`.`String$arg_0$call_optString$3$str$else$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), errBody)
                    }
                    // The error is emitted as an ordinary string with a literal prefix, not
                    // thrown. A collector can only tell it apart from reply text by that prefix.
                    emit(`LiveLiterals$MainActivityKt`.`String$0$str$arg_0$call_emit$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() + errorMessage)
                    // Leaves only the use block. Nothing follows it in the flow, so the flow
                    // completes after the error message.
                    return@use
                }
                // Reads the server-sent event stream line by line
                response.body?.source()?.use { source ->
                    while (!source.exhausted()) {
                        // readUtf8Line returns null at end of input. That null and the exhausted()
                        // check both end the loop.
                        val line = source.readUtf8Line() ?: break
                        // Lines without the data prefix are skipped, so other event lines and
                        // blank separators never reach the parser.
                        if (!line.startsWith(`LiveLiterals$MainActivityKt`.`String$arg_0$call_startsWith$$this$call_not$cond$if$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())) continue
                        // Drops the prefix by cutting at a literal index, leaving only the payload
                        // text of the event.
                        val data = line.substring(`LiveLiterals$MainActivityKt`.`Int$arg_0$call_substring$val_data$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
                        // A literal end marker stops reading before the source is exhausted. The
                        // source is then closed by use.
                        if (data == `LiveLiterals$MainActivityKt`.`String$arg_1$call_EQEQ$cond$if_1$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()) break
                        try {
                            // An event that is not valid JSON throws here, and the catch below
                            // skips it without ending the stream.
                            val event = JSONObject(data)
                            val chunk = if (isClaudeNative) {
                                // The array path is tried first. The object path after ?: is used
                                // only when the array or its element is missing. If the element
                                // exists but lacks the key, optString returns the literal default
                                // and the object path is never tried.
                                event.optJSONArray(`LiveLiterals$MainActivityKt`.`String$arg_0$call_optJSONArray$val_tmp1_safe_receiver$val_tmp2_safe_receiver$val_tmp4_elvis_lhs$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())?.optJSONObject(`LiveLiterals$MainActivityKt`.`Int$arg_0$call_optJSONObject$else$when$val_tmp2_safe_receiver$val_tmp4_elvis_lhs$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())?.optString(`LiveLiterals$MainActivityKt`.`String$arg_0$call_optString$else$when$val_tmp4_elvis_lhs$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`String$arg_1$call_optString$else$when$val_tmp4_elvis_lhs$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
                                    ?: event.optJSONObject(`LiveLiterals$MainActivityKt`.`String$arg_0$call_optJSONObject$val_tmp3_safe_receiver$branch$when$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())?.optString(`LiveLiterals$MainActivityKt`.`String$arg_0$call_optString$else$when$branch$when$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`String$arg_1$call_optString$else$when$branch$when$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
                            } else {
                                // In the other branch the text sits one object deeper, inside the
                                // indexed array element. A missing level yields null through the
                                // safe calls.
                                event.optJSONArray(`LiveLiterals$MainActivityKt`.`String$arg_0$call_optJSONArray$val_tmp5_safe_receiver$val_tmp6_safe_receiver$val_tmp7_safe_receiver$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())?.optJSONObject(`LiveLiterals$MainActivityKt`.`Int$arg_0$call_optJSONObject$else$when$val_tmp6_safe_receiver$val_tmp7_safe_receiver$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())?.optJSONObject(`LiveLiterals$MainActivityKt`.`String$arg_0$call_optJSONObject$else$when$val_tmp7_safe_receiver$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())?.optString(`LiveLiterals$MainActivityKt`.`String$arg_0$call_optString$else$when$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`String$arg_1$call_optString$else$when$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
                            }
                            // A null or empty piece is not emitted, so keep-alive events and
                            // events without text produce no output.
                            if (!chunk.isNullOrEmpty()) emit(chunk)
                        } catch (e: CancellationException) {
                            // A collector that stops early aborts emit; reading must stop with it.
                            throw e
                        } catch (_: Exception) {}
                    }
                }
            }
        } catch (e: CancellationException) {
            // The same abort is passed on, not emitted as an error.
            throw e
        } catch (e: Exception) {
            // Network errors, timeouts and any other failure become one emitted message: a literal
            // prefix followed by the exception message.
            emit(`LiveLiterals$MainActivityKt`.`String$0$str$arg_0$call_emit$catch$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() + e.message)
        } finally {
            // Runs after success, error and cancellation alike, because it is in finally.
            MemoryGuard.forceGC()
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Returns the non-empty model ids from the endpoint's data array, and throws when the status
     * is not a success.
     */
    suspend fun fetchModels(baseUrl: String, apiKey: String): List<String> =
        withContext(Dispatchers.IO) {
            // Uses the same base-URL test as the other methods. Native URLs get "/v1/models" and
            // all others get "/models".
            val url = if (baseUrl.contains(`LiveLiterals$MainActivityKt`.`String$arg_0$call_contains$cond$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()) && !baseUrl.contains(`LiveLiterals$MainActivityKt`.`String$arg_0$call_contains$$this$call_not$branch$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()))
                baseUrl + "/v1/models"
            else
                baseUrl + "/models"

            val request = Request.Builder()
                .url(url)
                .get()
                .addHeader(`LiveLiterals$MainActivityKt`.`String$arg_0$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`String$0$str$arg_1$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() + apiKey.trim())
                .build()

            client.newCall(request).execute().use { resp ->
                val raw = resp.body?.string() ?: "{}"
                // Only the status code is reported. The error body is discarded.
                if (!resp.isSuccessful) throw Exception("HTTP ${resp.code}")
                // A missing data array counts as empty. For example, data [{"id":"a"},{},"x"]
                // gives ["a"]: "x" is not an object, so mapNotNull drops it, and {} gives an empty
                // id, which filter removes.
                val arr = JSONObject(raw).optJSONArray("data") ?: JSONArray()
                (0 until arr.length())
                    .mapNotNull { arr.optJSONObject(it)?.optString("id") }
                    .filter { it.isNotEmpty() }
            }
        }

    /**
     * Sends a one-message probe to the chat endpoint and reports the outcome as a
     * ConnectivityResult instead of throwing for HTTP or I/O failures.
     */
    suspend fun testConnection(baseUrl: String, apiKey: String, model: String): ConnectivityResult =
        withContext(Dispatchers.IO) {
            val isClaudeNative = baseUrl.contains(`LiveLiterals$MainActivityKt`.`String$arg_0$call_contains$cond$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()) && !baseUrl.contains(`LiveLiterals$MainActivityKt`.`String$arg_0$call_contains$$this$call_not$branch$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
            val url = if (isClaudeNative)
                baseUrl + `LiveLiterals$MainActivityKt`.`String$branch$if$arg_0$call_plus$arg_0$call_url$$$this$call_apply$$this$call_post$$this$call_build$val_request$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()
            else
                baseUrl + `LiveLiterals$MainActivityKt`.`String$else$if$arg_0$call_plus$arg_0$call_url$$$this$call_apply$$this$call_post$$this$call_build$val_request$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`()

            // A fixed probe message with role "user" and content "hi". It uses the same key
            // literals as the non-native message objects.
            val testMessages = JSONArray().apply {
                put(JSONObject().apply {
                    put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$fun_$anonymous$$arg_0$call_forEach$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), "user")
                    put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_1$fun_$anonymous$$arg_0$call_forEach$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), "hi")
                })
            }

            // The model and the messages are always sent. The integer field is added only for
            // native endpoints, as in chat.
            val payload = JSONObject().apply {
                put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), model)
                put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_2$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), testMessages)
                if (isClaudeNative) put(`LiveLiterals$MainActivityKt`.`String$arg_0$call_put_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`Int$arg_1$call_put_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
            }

            val request = Request.Builder()
                .url(url)
                .apply {
                    // Native endpoints get the raw key and one fixed header. All others get the
                    // prefixed auth header.
                    if (isClaudeNative) {
                        addHeader(`LiveLiterals$MainActivityKt`.`String$arg_0$call_set$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), apiKey.trim())
                        addHeader(`LiveLiterals$MainActivityKt`.`String$arg_0$call_set_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`String$arg_1$call_set_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`())
                    } else {
                        addHeader(`LiveLiterals$MainActivityKt`.`String$arg_0$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(), `LiveLiterals$MainActivityKt`.`String$0$str$arg_1$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`() + apiKey.trim())
                    }
                }
                .post(payload.toString().toRequestBody(`LiveLiterals$MainActivityKt`.`String$$$this$call_toMediaType$fun_contentType$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`().toMediaType()))
                .build()

            // Only execution is guarded. The request is built above the try, so an unparsable URL
            // throws IllegalArgumentException from the builder and does not become a failed
            // result.
            try {
                client.newCall(request).execute().use { response ->
                    val text = response.body?.string() ?: ""
                    if (response.isSuccessful) {
                        // On success the raw response body is passed on unparsed as the detail.
                        ConnectivityResult(true, text)
                    } else {
                        ConnectivityResult(false, "HTTP ${response.code}: $text")
                    }
                }
            } catch (e: Exception) {
                // The exception message may be null, and it is passed through as it is.
                ConnectivityResult(false, e.message)
            }
        }
}
