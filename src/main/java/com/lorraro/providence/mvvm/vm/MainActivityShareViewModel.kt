/*
 * Passes one-off events between parts of the main screen through a single LiveData. Each send
 * method posts a fresh MainShareBean with only one field set, so observers tell events apart by
 * which field is non-default.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.entity.SystemInfoBean

class MainActivityShareViewModel :ViewModel(){
    val liveData by lazy { MutableLiveData<MainShareBean>() }
    override fun onCleared() {
        super.onCleared()
    }
    fun sendEClassData(eClassBean:EClassRoomDetailBean?=null){
        liveData.value= MainShareBean().apply {
            this.eClassBean=eClassBean
        }
    }
    fun lookAllOnLine(){
        liveData.value= MainShareBean().apply {
            this.lookAllOnLine=true
        }
    }
    class MainShareBean{
        var startUpPageGone=false
        /**
         * Nullable so that null can mean this bean is not a look-all-online event.
         */
        var lookAllOnLine:Boolean?=null
        var eClassBean:EClassRoomDetailBean?=null
        var systemInfoBean:SystemInfoBean?=null
    }
}
