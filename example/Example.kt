/*
 * The library's start: calls the four jobs of AiService in turn against one server.
 * Usage: <base URL> <key> <model> <prompt>
 */
package example

import com.example.aiagent.AiService
import com.example.aiagent.Message
import kotlinx.coroutines.runBlocking

fun main(args: Array<String>) = runBlocking {
    // Takes the first four arguments in order; with fewer, the destructuring throws
    // ArrayIndexOutOfBoundsException, and extra arguments are ignored.
    val (baseUrl, apiKey, model, prompt) = args
    println("Models: " + AiService.fetchModels(baseUrl, apiKey))
    println("Connection: " + AiService.testConnection(baseUrl, apiKey, model))
    // One user turn serves both calls, so the whole reply and the streamed one answer the same
    // prompt.
    val messages = listOf(Message("user", prompt))
    println("Reply: " + AiService.chat(baseUrl, apiKey, model, messages))
    print("Streamed: ")
    // Each chunk is printed as soon as it arrives.
    AiService.chatStream(baseUrl, apiKey, model, messages).collect { print(it); System.out.flush() }
    println()
}
