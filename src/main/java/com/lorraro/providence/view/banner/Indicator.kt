/*
 * Defines what Banner calls on an indicator: the page count, each page selection and optional
 * scroll progress, plus the view and layout params Banner adds.
 */
package com.lorraro.providence.view.banner

import android.view.View
import android.widget.RelativeLayout

/**
 * Banner指示器：Banner把页数与翻页进度交给它
 *
 * */
interface Indicator {
    fun initIndicatorCount(pagerCount: Int)

    fun getView(): View

    /** 由Banner添加时使用的布局参数，null则放在底部居中 */
    fun getParams(): RelativeLayout.LayoutParams? = null

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    fun onPageSelected(position: Int)

    fun onPageScrollStateChanged(state: Int) {}
}
