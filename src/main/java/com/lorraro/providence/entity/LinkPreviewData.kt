/*
 * Takes a link's title, description, image URL and URL, each nullable.
 */
package com.lorraro.providence.entity

class LinkPreviewData(
    var title: String?,
    var description: String?,
    var imageUrl: String?,
    var url: String?
)
