/*
 * Base view model built on Utils.getApp; its lazily created complete LiveData carries CommonBean
 * events that the base fragments and activities observe for loading state.
 */
package com.lorraro.providence.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils

open class  BaseViewModel  : AndroidViewModel(Utils.getApp()) {
    /**
     * The defaults describe a dialog-type (1) start event; complete true marks the end.
     */
    data class CommonBean(
        val loadingType:Int = 1,
        val complete:Boolean = false,
        val showLoading:Boolean? = true,
        val serverErrCode:String? = "",
        val serverErrMessage:String? = null
    )
    open class BaseModelBean{
        var showLoading:Boolean = true
        var cancelable:Boolean = true
    }

    val complete by lazy { MutableLiveData<CommonBean>() }

}
