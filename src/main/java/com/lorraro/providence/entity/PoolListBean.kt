/*
 * Wraps a nullable list of WelfareBagBean entries.
 */
package com.lorraro.providence.entity

class PoolListBean {
    var list: ArrayList<WelfareBagBean>? = null
}
