/*
 * Pairs a path with a URL, both mutable and nullable.
 */
package com.lorraro.providence.entity

data class QuickNav(var Path: String?, var Url: String?)
