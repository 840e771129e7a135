package com.lorraro.providence.load

import com.kingja.loadsir.callback.Callback
import com.lorraro.providence.R

/** LoadSir page shown while the master detail page loads. */
class MasterLoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_master_loading
}
