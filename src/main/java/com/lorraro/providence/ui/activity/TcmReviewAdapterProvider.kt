/*
 * A private singleton factory that returns a new TcmReviewAdapter each time it is invoked.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.adapter.tcm.TcmReviewAdapter

private object TcmReviewAdapterProvider : () -> TcmReviewAdapter {
    override fun invoke(): TcmReviewAdapter = TcmReviewAdapter()
}
