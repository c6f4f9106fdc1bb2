package com.example.aiagent

/** What testConnection found: whether the round trip succeeded, and the body or what failed. */
data class ConnectivityResult(val success: Boolean, val message: String?)
