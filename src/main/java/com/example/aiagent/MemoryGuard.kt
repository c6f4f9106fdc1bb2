/*
 * Both calls only suggest a collection, and the JVM may skip it.
 */
package com.example.aiagent

/** Asks the JVM to collect garbage around a stream, so a long reply starts with room on the heap. */
object MemoryGuard {

    /** Asks for a collection when the heap in use is above [threshold] of the maximum heap. */
    fun tryReclaim(threshold: Float) {
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        // In-use heap is the allocated heap minus its free part: with a 512 MB maximum and 0.8,
        // this fires above 409.6 MB.
        if (used > runtime.maxMemory() * threshold) System.gc()
    }

    /** Always asks for a collection; called once a stream has ended. */
    fun forceGC() {
        System.gc()
    }
}
