/*
 * Builds the emoji array lazily on the first getData call. Entry i holds code(i+1) and
 * iconOf(i+1), so index 0 gets "[(1)]". iconOf looks the drawable up by name at runtime and yields
 * 0 when it is absent. Every caller receives the same array.
 */
package com.lorraro.providence.easeui.model

import com.blankj.utilcode.util.Utils
import com.lorraro.providence.easeui.domain.EaseEmojicon

/** The default emoji set: codes "[(1)]".."[(174)]", icons drawable ee_1..ee_174 where present. */
object EaseDefaultEmojiconDatas {
    const val COUNT = 174

    fun code(n: Int) = "[($n)]"

    fun iconOf(n: Int): Int = Utils.getApp().let { it.resources.getIdentifier("ee_$n", "drawable", it.packageName) }

    private val all: Array<EaseEmojicon> by lazy {
        Array(COUNT) { EaseEmojicon(iconOf(it + 1), code(it + 1)) }
    }

    @JvmStatic
    fun getData(): Array<EaseEmojicon> = all
}
