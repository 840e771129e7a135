/*
 * Callbacks for a floating view's removal, tap and release after dragging.
 */
package com.lorraro.providence.view.floatingview

interface MagnetViewListener {
    fun onRemove(magnetView: FloatingMagnetView?)

    fun onClick(magnetView: FloatingMagnetView?)

    fun onMoveUp(magnetView: FloatingMagnetView?)
}
