package com.k2

import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * stubs/server started on a free 127.0.0.1 port (java stubs/server/Server.java 0), fresh data each
 * start; close() stops it.
 */
class StubServer : AutoCloseable {
    private val process = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path, "stubs/server/Server.java", "0")
        .redirectErrorStream(true).start()
    val baseUrl: String

    init {
        val lines = process.inputStream.bufferedReader()
        var url: String? = null
        while (url == null) {
            val line = lines.readLine() ?: error("stubs/server did not start")
            url = Regex("http://127\\.0\\.0\\.1:\\d+/").find(line)?.value
        }
        baseUrl = url
        Thread { lines.forEachLine { } }.apply { isDaemon = true }.start()
    }

    override fun close() {
        process.destroy()
        process.waitFor(10, TimeUnit.SECONDS)
    }
}

/**
 * An implementation of [type] for the app-layer parts the tests don't run (loggers, string banks):
 * String members answer their own name, everything else does nothing.
 */
fun <T> plain(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
    if (m.returnType == String::class.java) m.name else null
})
