/*
 * Click handler that routes a ScrollListEntity by its url field. A url starting with "http" opens
 * a web view. The keywords masterDetails and reviews open the master page or the reviews page. The
 * keyword presalOrder sends a presale request through the activity's mainViewModel.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.view.View
import com.lorraro.providence.entity.ScrollListEntity
import com.lorraro.providence.ext.startWebViewActivity

internal class FlipperViewClickHandler(
        private val bean: ScrollListEntity?,
        private val activity: MasterListActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // Entries without a muid do nothing, even when they carry a url.
        if (bean?.muid == null) {
            return
        }

        bean.url?.let {
            if (it.startsWith("http")) {
                activity.startWebViewActivity(activity, bean.url)
                return
            }
        }

        if (bean.url == null) {
            return
        }

        // Any other non-http url matches no branch, so the click does nothing.
        when (bean.url) {
            "masterDetails" -> {
                val intent = Intent(activity, MasterActivity::class.java)
                intent.putExtra("MASTER_ID", bean.muid)
                activity.startActivity(intent)
            }

            "reviews" -> {
                val intent = Intent(activity, AllOrderReviewActivity::class.java)
                intent.putExtra("MUID", bean.muid)
                intent.putExtra("evaluateId", bean.did)
                activity.startActivity(intent)
            }

            "presalOrder" -> {
                val map = hashMapOf<String, String>()
                map["act"] = "1"
                map["uid"] = bean.muid ?: ""
                activity.mainViewModel.presalUser(map)
            }
        }
    }
}
