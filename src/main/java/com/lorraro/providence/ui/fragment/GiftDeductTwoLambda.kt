/*
 * Lowers giftValue by two for codes 0 and 1; code 0 first refetches gift data, and any other code
 * is ignored.
 */
package com.lorraro.providence.ui.fragment

internal class GiftDeductTwoLambda(private val fragment: NewMainFragment) : (Int) -> Unit {
    override fun invoke(what: Int) {
        when (what) {
            0 -> {
                fragment.fetchUserGiftData()
                fragment.giftValue -= 2
            }
            1 -> fragment.giftValue -= 2
        }
    }
}
