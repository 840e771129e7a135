/*
 * Pairs a nullable Title with a Url, and data class equality compares both fields.
 */
package com.lorraro.providence.entity

data class CommunityNavTab(var Title: String?, var Url: String?)
