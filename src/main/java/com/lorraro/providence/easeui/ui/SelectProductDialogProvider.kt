/*
 * Gives the fragment's activity a product recommendation dialog from
 * SelectRecommendProductDialog.getInstance each time it is invoked.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.SelectRecommendProductDialog

class SelectProductDialogProvider(
    private val fragment: EaseChatFragment
) : () -> SelectRecommendProductDialog {

    override fun invoke(): SelectRecommendProductDialog {
        return SelectRecommendProductDialog.getInstance(fragment.mActivity)
    }
}
