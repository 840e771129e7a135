/*
 * Builds the chat's more-actions menu and opens it in an ItemSelectDialog. Each ItemBean carries a
 * type code, and ShowMoreItemSelected dispatches on that code, so list order only affects display.
 * Long presses go to EaseChatFragmentCopyPhoneLongClick.
 */
package com.lorraro.providence.easeui.ui

import android.view.View
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.showShortMsg

/**
 *  更多按钮 点击
 */
internal class ShowMoreButtonClick(private val chatFragment: EaseChatFragment) : Function1<View, Unit>
{
    override operator fun invoke(it: View)
    {
        // The first item's label follows the current pin state, and both labels use type 9.
        val topHint = if (chatFragment.chatIsTop()) "取消置顶" else "消息置顶"
        val items = arrayOf(
                ItemBean(topHint, 9),
                ItemBean("转单", 8),
                ItemBean("提交业绩", 3),
                ItemBean("获取用户设备信息", 4),
                ItemBean("维权记录", 0),
                ItemBean("历史订单", 1),
                ItemBean("商城订单", 5)
        )
        val mutableList = arrayListOf(*items)
        mutableList.add(ItemBean("邀请上线", 6))
        mutableList.add(ItemBean("赠送订单", 7))
        mutableList.add(ItemBean("互动问答", 10))

        // For a master peer, all ten default items are dropped, so only a dial entry can remain.
        if (chatFragment.heIsMaster)
        {
            mutableList.clear()
        }

        val bean = chatFragment.virtualTelephoneBean
        if (bean != null)
        {
            var number = bean.getRealPhone()
            // 没有对方信息时不弹出选项
            val showTelBean = chatFragment.checkBean?.peerInfo ?: return
            if (chatFragment.heIsUser && !showTelBean.CellPhone.isNullOrEmpty())
            {
                number = showTelBean.CellPhone ?: ""
            }
            // The dial entry (type 2) goes first. For example, a master with a phone bean sees a
            // one-item menu.
            mutableList.add(0, ItemBean("拨打电话" + number + "(长按复制)", 2))
        }

        if (mutableList.size == 0)
        {
            chatFragment.showShortMsg("数据未获取到")
        } else
        {
            val topItemSelectDialog = ItemSelectDialog.getInstance(chatFragment.mActivity)
            topItemSelectDialog?.show()
            topItemSelectDialog?.longClickBlock = (
                    EaseChatFragmentCopyPhoneLongClick(chatFragment))
            topItemSelectDialog?.setItems(mutableList, ShowMoreItemSelected(chatFragment))
        }
    }
}
