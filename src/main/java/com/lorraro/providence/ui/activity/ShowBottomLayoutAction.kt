/*
 * Makes the activity's bottom_layout visible, looking the view up by id on each call.
 */
package com.lorraro.providence.ui.activity

import androidx.constraintlayout.widget.ConstraintLayout
import com.lorraro.providence.R
import com.lorraro.providence.ext.visible

internal class ShowBottomLayoutAction(
    val activity: MasterSayDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ConstraintLayout>(R.id.bottom_layout).visible()
    }
}
