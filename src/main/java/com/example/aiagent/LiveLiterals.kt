/*
 * Holds, as constant getters, the fixed strings and numbers behind AiService's requests and its
 * reading of replies: routes, header names, JSON keys, limits and error texts. Nothing here keeps
 * state, so each getter returns the same value on every call. Several literals come in pairs, one
 * per dialect, so a change to one often needs the same change to its twin. AiServiceTest checks
 * many of these values from outside: the 20-message cut, max_tokens 4096, the two request paths,
 * the header names and the error texts.
 */
package com.example.aiagent

/**
 * The literals that AiService reads through getters: one function per literal, named after the
 * place where AiService uses it and returning that value. Each name begins with its type.
 */
@Suppress("FunctionName")
internal object `LiveLiterals$MainActivityKt` {
    /**
     * This true and the next one go with the two "stream" keys, one per dialect; the streaming
     * tests see "stream" true in both, while the non-streamed chat payload has no "stream" key at
     * all.
     */
    fun `Boolean$arg_1$call_put_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Boolean = true
    fun `Boolean$arg_1$call_put_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Boolean = true
    /**
     * This is the share of the maximum heap handed to MemoryGuard.tryReclaim: with a 1024 MB
     * maximum, a collection is asked for once more than 819.2 MB is in use.
     */
    fun `Float$arg_0$call_tryReclaim$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Float = 0.8f
    fun `Int$$this$call_times$arg_0$call_rem$arg_0$call_EQEQ$cond$if$body$loop$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 8192
    fun `Int$arg_0$call_optJSONObject$else$when$val_tmp2_safe_receiver$val_tmp4_elvis_lhs$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 0
    fun `Int$arg_0$call_optJSONObject$else$when$val_tmp6_safe_receiver$val_tmp7_safe_receiver$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 0
    /**
     * 6 is the length of "data: " (four letters, a colon and a space), so cutting an event line at
     * 6 leaves just the JSON or the [DONE] marker.
     */
    fun `Int$arg_0$call_substring$val_data$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 6
    /**
     * The conversation is cut to its last 20 messages; the first test sends 21 and sees m1 dropped
     * and m2 sent first.
     */
    fun `Int$arg_0$call_takeLast$val_lastMessages$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 20
    fun `Int$arg_0$call_times$arg_0$call_rem$arg_0$call_EQEQ$cond$if$body$loop$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 4
    fun `Int$arg_1$call_EQEQ$cond$if$body$loop$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 0
    /**
     * These four status codes get the fixed texts further down; any other code, such as 500,
     * becomes "HTTP " + code + ": " + the body's "error" field, as the stream test's "Error: HTTP
     * 500: boom" shows.
     */
    fun `Int$arg_1$call_EQEQ$cond$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 401
    fun `Int$arg_1$call_EQEQ$cond_1$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 403
    fun `Int$arg_1$call_EQEQ$cond_2$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 404
    fun `Int$arg_1$call_EQEQ$cond_3$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 429
    /**
     * max_tokens is sent only in the native dialect; testConnectionSendsOneShortMessage checks
     * that the OpenAI-compatible body has none and the native one has 4096.
     */
    fun `Int$arg_1$call_put_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 4096
    /**
     * chatStreamSendsALargePayloadWhole pushes about 44,000 bytes of content through the streamed
     * request, far more than one 8192 piece, and checks that it arrives unchanged, so that test
     * guards this size, the 0 start offset and the related numbers above.
     */
    fun `Int$val_chunkSize$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 8192
    fun `Int$val_offset$fun_writeTo$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): Int = 0
    /**
     * The charset part declares the body as UTF-8; the test server reads the body with readUtf8,
     * and its é characters must survive that.
     */
    fun `String$$$this$call_toMediaType$fun_contentType$class_$no_name_provided$$val_requestBody$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "application/json; charset=utf-8"
    /**
     * There are two copies of the prefix, one for a bad HTTP status and one for a caught
     * exception, so every failure reaches the collector as a single "Error: ..." item instead of a
     * thrown exception.
     */
    fun `String$0$str$arg_0$call_emit$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Error: "
    fun `String$0$str$arg_0$call_emit$catch$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Error: "
    /**
     * This is joined before the key in the Authorization header; the first test passes " sk-1\n"
     * and expects "Bearer sk-1", so the key is trimmed before the join.
     */
    fun `String$0$str$arg_1$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Bearer "
    /**
     * With the ": " below, this builds texts like "HTTP 500: boom" from the status code and the
     * body's error field.
     */
    fun `String$0$str$else$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "HTTP "
    fun `String$2$str$else$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = ": "
    /**
     * Together with "anthropic" below, this picks the dialect: a base URL that contains
     * "anthropic" and lacks "/v1" is native. So ".../anthropic" is native, while
     * ".../anthropic/v1" would be treated as OpenAI-compatible.
     */
    fun `String$arg_0$call_contains$$this$call_not$branch$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "/v1"
    fun `String$arg_0$call_contains$cond$val_isClaudeNative$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "anthropic"
    /**
     * The "content", "delta" and "text" keys, with the index-0 lookups, follow the shapes the
     * tests feed: content[0].text for whole native replies and delta.text for streamed ones.
     */
    fun `String$arg_0$call_optJSONArray$val_tmp1_safe_receiver$val_tmp2_safe_receiver$val_tmp4_elvis_lhs$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "content"
    /**
     * OpenAI-compatible chunks are read as choices[0].delta.content. A missing piece falls back to
     * the "" defaults below, and the test's chunk with an empty delta emits nothing.
     */
    fun `String$arg_0$call_optJSONArray$val_tmp5_safe_receiver$val_tmp6_safe_receiver$val_tmp7_safe_receiver$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "choices"
    fun `String$arg_0$call_optJSONObject$else$when$val_tmp7_safe_receiver$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "delta"
    fun `String$arg_0$call_optJSONObject$val_tmp3_safe_receiver$branch$when$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "delta"
    /**
     * The "error" field is read with optString, so a body without it yields "" rather than an
     * exception; "{}" further down stands in when a response has no body.
     */
    fun `String$arg_0$call_optString$3$str$else$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "error"
    fun `String$arg_0$call_optString$else$when$branch$when$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "text"
    fun `String$arg_0$call_optString$else$when$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "content"
    fun `String$arg_0$call_optString$else$when$val_tmp4_elvis_lhs$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "text"
    /**
     * Keys such as "model", "role" and "content" appear once per dialect branch, so renaming a
     * field in the request body means changing both getters.
     */
    fun `String$arg_0$call_put$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "model"
    fun `String$arg_0$call_put$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "model"
    fun `String$arg_0$call_put$fun_$anonymous$$arg_0$call_forEach$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "role"
    fun `String$arg_0$call_put$fun_$anonymous$$arg_0$call_forEach$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "role"
    fun `String$arg_0$call_put_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "max_tokens"
    fun `String$arg_0$call_put_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "stream"
    fun `String$arg_0$call_put_1$fun_$anonymous$$arg_0$call_forEach$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "content"
    fun `String$arg_0$call_put_1$fun_$anonymous$$arg_0$call_forEach$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "content"
    fun `String$arg_0$call_put_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "stream"
    fun `String$arg_0$call_put_2$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "messages"
    fun `String$arg_0$call_put_3$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "messages"
    /**
     * The native dialect sends the key in x-api-key plus a version header, and never as
     * Authorization; the OpenAI-compatible dialect sends Authorization with the "Bearer " prefix.
     * Both send Content-Type application/json.
     */
    fun `String$arg_0$call_set$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "x-api-key"
    fun `String$arg_0$call_set$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Authorization"
    /**
     * The version value a few getters below is asserted exactly by
     * chatNativeDropsSystemMessagesAndReadsContentText, so it and that test must change together.
     */
    fun `String$arg_0$call_set_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "anthropic-version"
    fun `String$arg_0$call_set_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Content-Type"
    fun `String$arg_0$call_set_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Content-Type"
    /**
     * Lines that do not start with "data: " are skipped, which drops the "event: ..." and ":
     * keep-alive" lines in the stream tests.
     */
    fun `String$arg_0$call_startsWith$$this$call_not$cond$if$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "data: "
    /**
     * Messages with role "system" are filtered out in the native branch; the native chat test
     * sends two messages and only the user one arrives.
     */
    fun `String$arg_1$call_EQEQ$$this$call_not$fun_$anonymous$$arg_0$call_filter$$$this$call_forEach$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "system"
    /**
     * Reading stops at [DONE]; the stream test places a chunk after it that is never emitted.
     */
    fun `String$arg_1$call_EQEQ$cond$if_1$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "[DONE]"
    fun `String$arg_1$call_optString$else$when$branch$when$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = ""
    fun `String$arg_1$call_optString$else$when$else$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = ""
    fun `String$arg_1$call_optString$else$when$val_tmp4_elvis_lhs$branch$if$val_delta$try$body$loop$fun_$anonymous$$arg_0$call_use$else$when$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = ""
    fun `String$arg_1$call_set_1$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "2023-06-01"
    fun `String$arg_1$call_set_1$else$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "application/json"
    fun `String$arg_1$call_set_2$branch$if$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "application/json"
    /**
     * These path pieces are appended to the base URL: ".../anthropic" becomes
     * ".../anthropic/v1/messages", and ".../v1" becomes ".../v1/chat/completions".
     */
    fun `String$branch$if$arg_0$call_plus$arg_0$call_url$$$this$call_apply$$this$call_post$$this$call_build$val_request$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "/v1/messages"
    /**
     * "{}" is parsed in place of a missing error body, so the lookup of the "error" field still
     * works on a parsed object.
     */
    fun `String$branch$when$val_body$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "{}"
    /**
     * These are the fixed texts for 401, 403, 404 and 429 in that order; the stream test expects
     * "Error: Invalid API key" for a 401 whose body said "bad key".
     */
    fun `String$branch$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Invalid API key"
    fun `String$branch_1$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Access denied"
    fun `String$branch_2$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Endpoint or model not found"
    fun `String$branch_3$when$val_errMsg$branch$if$fun_$anonymous$$arg_0$call_use$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "Rate limit exceeded"
    fun `String$else$if$arg_0$call_plus$arg_0$call_url$$$this$call_apply$$this$call_post$$this$call_build$val_request$try$fun_$anonymous$$arg_0$call_flow$$$this$call_flowOn$fun_chatStream$class_AiService`(): String = "/chat/completions"
}
