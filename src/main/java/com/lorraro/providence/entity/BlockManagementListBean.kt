/*
 * Wraps a nullable list of BlockManagementBean entries, null until set.
 */
package com.lorraro.providence.entity

class BlockManagementListBean {
    var list: ArrayList<BlockManagementBean>? = null
}
