/*
 * Click handler that opens WelfareBagActivity, passing the bean's MasterBonus as "ids" and an
 * empty "oldids".
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.view.View
import com.lorraro.providence.entity.MasterInfoBean

internal class InitObserverWelfareClickListener(
    private val activity: MasterActivity, private val bean: MasterInfoBean?
) : (View) -> Unit {
    override fun invoke(its: View) {
        // The bean must be non-null by click time, or the !! throws.
        activity.startActivity(Intent(activity, WelfareBagActivity::class.java)
            .putExtra("ids", bean!!.MasterBonus)
            .putExtra("oldids", "")
        )
    }
}
