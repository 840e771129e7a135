/*
 * Holds a page count and a mutable, nullable list of news items.
 */
package com.lorraro.providence.entity

class NewsBean {
    var pages: Int = 0
    var list: MutableList<NewsItemBean>? = null
}
