/*
 * Holds a nullable title and url, both null until assigned.
 */
package com.lorraro.providence.entity

class SearchRecommendBean {
    var title: String? = null
    var url: String? = null
}
