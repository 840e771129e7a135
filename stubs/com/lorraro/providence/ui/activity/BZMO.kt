// Stand-in for BZMO of the order module of another version, which this version links to but does not have
package com.lorraro.providence.ui.activity

const val BZMO = ""
