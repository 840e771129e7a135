/*
 * Throttles an action: a call runs the block only if more than intervalTime milliseconds have
 * passed since the last run.
 */
package com.lorraro.providence.util

class ClickIntervalUtil {

    var lastRefreshTime : Long = 0L
    var intervalTime : Int = 3000

    fun intervalExe(block : (()-> Unit)? = null){
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastRefreshTime > intervalTime){
            block?.invoke()
            lastRefreshTime = currentTimeMillis
        }
    }


}
