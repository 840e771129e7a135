// Stand-in for callService of the order module of another version, which this version links to but does not have
package com.lorraro.providence.ui.activity

import android.content.Context

fun callService(context: Context) {}
