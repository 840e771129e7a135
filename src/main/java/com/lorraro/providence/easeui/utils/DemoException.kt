/*
 * An Exception subclass carrying only a message, which may be null.
 */
package com.lorraro.providence.easeui.utils

class DemoException(message: String?) : Exception(message)
