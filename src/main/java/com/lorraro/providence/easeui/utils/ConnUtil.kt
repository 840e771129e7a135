package com.lorraro.providence.easeui.utils

import java.io.InputStream

object ConnUtil {
    /** Reads the stream to its end; the caller closes it. */
    @JvmStatic
    fun getInputStreamContent(input: InputStream): ByteArray = input.readBytes()
}
