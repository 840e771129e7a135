/*
 * Sends a collect or uncollect request for a user and publishes the result, act and uid in a fresh
 * Model, even when the call fails.
 */
package com.lorraro.providence.mvvm.vm

import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.ext.code200

private class MessageViewModelPostMasterCollectUser constructor(

    private val uid: String,

    private val act: Int,

    private val remark: String?,

    private val viewModel: MessageViewModel,

    ) {

    suspend fun run() {
        val map = hashMapOf("uid" to uid, "act" to act.toString())
        // The remark is sent only when it is non-null and not blank.
        remark?.takeIf { it.isNotBlank() }?.let { map["remark"] = it }

        val masterCollectUser = viewModel.repository.postMasterCollectUser(map)
        val model = MessageViewModel.Model()
        model.masterCollectUserResult = masterCollectUser.code200()
        model.masterCollectUserAct = act
        model.masterCollectUserUid = uid
        if (!masterCollectUser.code200()) {
            // The server errmsg is preferred. Otherwise act 1 shows the collect failure text and
            // any other act shows the uncollect failure text.
            ToastUtils.showShort(masterCollectUser?.errmsg ?: if (act == 1) "收藏失败" else "取消收藏失败")
        }
        viewModel.liveData.value = model
    }
}
