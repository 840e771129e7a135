/*
 * When run, casts the captured item to a ReviewsBean and asks the activity's OrderViewModel to
 * create a delete-posts order whose extra field is that review's DOID, or empty if it is null.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.mvvm.vm.OrderViewModel

internal class MasterActivityDeletePostsAction(
    private val data: Any,
    private val activity: MasterActivity,
) : () -> Unit {
    override fun invoke() {
        val reviews = data as MasterInfoBean.ReviewsBean
        val model: OrderViewModel = activity.orderViewModel
        model.createOrderOfDeletePosts(
            mutableMapOf(
                "type" to "22",
                "subject" to "1",
                "extra" to reviews.DOID.orEmpty(),
            )
        )
    }
}
