package com.example.aiagent

/** One turn of a conversation: who speaks (e.g. "system", "user", "assistant") and what they say. */
data class Message(val role: String, val content: String)
