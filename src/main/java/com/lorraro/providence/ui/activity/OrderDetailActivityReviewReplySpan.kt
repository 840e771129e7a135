/*
 * Clickable text span for a review reply: a tap opens the common reply detail screen for this
 * order, and the text is drawn in colorPrimary.
 */
package com.lorraro.providence.ui.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lorraro.providence.R
import com.lorraro.providence.ext.startCommonReplyDetailActivity

class OrderDetailActivityReviewReplySpan(private val activity: OrderDetailActivity) : ClickableSpan() {
    override fun onClick(p0: View) {
        startCommonReplyDetailActivity(activity, activity.doid ?: "")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(activity, R.color.colorPrimary)
        // Set after super, which applies the default link style, so the reply stays colored but
        // not underlined.
        ds.isUnderlineText = false
    }

}
