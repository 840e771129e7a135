// Stand-in for validOrDispatch of the order module of another version, which this version links to but does not have
package com.lorraro.providence.ui.activity

fun validOrDispatch(block: () -> Boolean) {}
