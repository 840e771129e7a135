package com.lorraro.providence.load

import com.kingja.loadsir.callback.Callback
import com.lorraro.providence.R

/** LoadSir page shown when a request brought no data. */
class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_empty
}
