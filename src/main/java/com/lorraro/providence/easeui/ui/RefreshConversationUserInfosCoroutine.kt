/*
 * Loads user infos for the given ids in batches, keeps only those from successful responses, and
 * passes the merged list with onComplete to refreshConversationUserInfos on the main thread. On
 * any exception, only onComplete runs there.
 */
package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.UserInfoBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshConversationUserInfosCoroutine(
    private val ids: List<String>,
    private val fragment: EaseConversationListFragment,
    private val onComplete: () -> Unit
) {
    suspend operator fun invoke() {
        val allUserInfos = mutableListOf<UserInfoBean>()
        try {
            // 分批调用接口，每批最多50个
            val userIdBatches = ids.chunked(50)

            // Batches run one after another, so 120 ids make three calls of 50, 50 and 20.
            for (batch in userIdBatches) {
                val userInfoBean = fragment.messageViewModel.repository.getUserInfos(
                    mapOf("uids" to batch.joinToString(","))
                )
                // A null or non-200 batch is skipped without stopping the loop, so the refresh may
                // get a partial list.
                if (userInfoBean != null && userInfoBean.code200()) {
                    val userInfos = userInfoBean.convertBean<List<UserInfoBean>>()
                    if (userInfos != null) {
                        allUserInfos.addAll(userInfos)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                refreshConversationUserInfos(fragment, allUserInfos, onComplete)
            }
        } catch (e: Exception) {
            LogUtils.e(e)
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }
}
