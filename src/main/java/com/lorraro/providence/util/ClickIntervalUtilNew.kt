/*
 * Same throttle, but with the interval given per call; returns true when the block ran and false
 * when the call was dropped.
 */
package com.lorraro.providence.util

class ClickIntervalUtilNew {

    var lastRefreshTime : Long = 0L

    fun intervalExe(block : (()-> Unit)? = null, intervalTime : Long = 3000L): Boolean{
        val currentTimeMillis = System.currentTimeMillis()
        return if (currentTimeMillis - lastRefreshTime > intervalTime){
            block?.invoke()
            lastRefreshTime = currentTimeMillis
            true
        }else{
            false
        }
    }

}
