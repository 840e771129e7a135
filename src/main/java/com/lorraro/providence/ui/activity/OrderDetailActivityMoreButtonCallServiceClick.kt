/*
 * Click handler that shows the item selection dialog filled from activity.moreList. It calls
 * callService when the picked item has type MORE_CALL_SERVICE and ignores other types; a null
 * dialog shows nothing.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.dialog.ItemSelectDialog

class OrderDetailActivityMoreButtonCallServiceClick(private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val dialog = ItemSelectDialog.getInstance(activity)
        dialog?.show()
        dialog?.setItems(activity.moreList) { _, item ->
            when (item.type) {
                ItemSelectType.MORE_CALL_SERVICE -> {
                    callService(activity)
                }
            }
        }
    }

}
