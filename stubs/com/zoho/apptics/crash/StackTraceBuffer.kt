// Analytics stand-in (the crash module's buffer is not served): collects a stack trace, cut at the report's limit.
package com.zoho.apptics.crash

import java.io.ByteArrayOutputStream

internal class StackTraceBuffer {
    private val out = ByteArrayOutputStream()

    fun write(bytes: ByteArray) {
        val room = StackTrace.MAX_STACK_TRACE_LENGTH - out.size()
        if (room > 0) out.write(bytes, 0, minOf(room, bytes.size))
    }

    fun toByteArray(): ByteArray = out.toByteArray()
}
