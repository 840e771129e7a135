/*
 * Builds a new, empty MutableLiveData of IndexModalsBean on each call, so no two callers share one
 * holder.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData

import com.lorraro.providence.entity.IndexModalsBean

object IndexModalsLiveDataFactory : Function0<MutableLiveData<IndexModalsBean>> {
    override fun invoke(): MutableLiveData<IndexModalsBean> {
        return MutableLiveData()
    }
}
