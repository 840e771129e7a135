// Stand-in for second of the order module of another version, which this version links to but does not have
package com.lorraro.providence.ui.activity

fun String.second(id: String?) {}
