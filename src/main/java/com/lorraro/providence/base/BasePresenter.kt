/*
 * Holds an optional view reference between attachView and detachView; isViewAttached reports
 * whether one is set.
 */
package com.lorraro.providence.base

open class BasePresenter<V : BaseView>{
    protected var mView: V? = null
    fun attachView(view: V) {
        this.mView = view
    }

    fun detachView() {
        this.mView = null
    }

    fun isViewAttached(): Boolean {
        return mView != null
    }
}
