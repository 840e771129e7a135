/*
 * Immutable holder for three nullable strings, GuideImg, QRImg and Title, each defaulting to an
 * empty string.
 */
package com.lorraro.providence.entity

data class CollectionAccountSetBean (val GuideImg: String? = "", val QRImg: String? = "", val Title: String? = "")
