/*
 * Holds a single doid string that is typed non-null and has a default value.
 */
package com.lorraro.providence.entity

class TaiPay {
    var doid: String = ""
}
