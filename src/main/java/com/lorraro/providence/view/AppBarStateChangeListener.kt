/*
 * Turns AppBarLayout offset updates into EXPANDED at offset 0, COLLAPSED once the offset reaches
 * the total scroll range, and IDLE in between. onStateChanged is called only when the state
 * differs from the previous one.
 */
package com.lorraro.providence.view

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * 监听AppBarLayout展开、折叠状态，状态变化时回调一次
 *
 * */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State { EXPANDED, COLLAPSED, IDLE }

    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State?)
}
