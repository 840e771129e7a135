/*
 * When invoked, sends a fixed parameter map carrying the detail's orderId to its orderViewModel to
 * create a delete-posts order.
 */
package com.lorraro.providence.ui.activity

// 删除帖子
internal class DeletePostsAction(private val detail: ShareOrderDetail) : () -> Unit {
    override fun invoke() {
        detail.apply {
            orderViewModel.createOrderOfDeletePosts(
                mutableMapOf(
                    "type" to "22",
                    "subject" to "2",
                    "extra" to orderId
                )
            )
        }
    }
}
