/*
 * Turns a raw map into three string fields by matching keys in its init block.
 */
package com.lorraro.providence.entity

/**
 * Reads Alipay's payV2 answer: resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<*, *>?) {
    var resultStatus: String = ""
    var result: String? = null
    var memo: String? = null

    init {
        // A null map keeps the defaults and unknown keys are skipped; a null resultStatus value
        // becomes "", so that field is never null.
        rawResult?.forEach { (key, value) ->
            when (key) {
                "resultStatus" -> resultStatus = value?.toString() ?: ""
                "result" -> result = value?.toString()
                "memo" -> memo = value?.toString()
            }
        }
    }
}
