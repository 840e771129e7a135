/*
 * Click handler that opens LikeMasterSayListActivity from the fragment, using mActivity as the
 * intent's context.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.view.View
import com.lorraro.providence.ui.activity.LikeMasterSayListActivity
import kotlin.jvm.internal.Lambda

//点赞
internal class MineFragmentLikeMasterSayClick(private val mineFragment: MineFragment) :
    Lambda<Unit>(1),
    (View) -> Unit {


    override fun invoke(it: View) {

        // The clicked view is ignored, and every click launches the activity with no extras.
        mineFragment.startActivity(
            Intent(
                mineFragment.mActivity,
                LikeMasterSayListActivity::class.java
            )
        )
    }


}
