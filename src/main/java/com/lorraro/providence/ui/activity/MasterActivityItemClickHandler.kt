/*
 * Dispatches item callbacks from the master page. The first argument is an action code, and data
 * is that action's payload, whose expected type differs per code. Some codes only update state
 * held on MasterActivity, such as the selected product, its price and DPID, or a scroll flag. The
 * other codes start screens or dialogs through activity helpers. Codes 0, 1 and 3 skip silently
 * when the payload has the wrong type, and 14 returns early.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent

import com.lorraro.providence.dialog.TaiJiZhuDescDialog
import com.lorraro.providence.dialog.showHideCommentDialogFormMaster
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.ext.startAllEClassByMUidActivity
import com.lorraro.providence.ext.startAllMasterSay
import com.lorraro.providence.ext.startMasterReplyEvaluateActivity
import com.lorraro.providence.ext.startMasterSayDetailActivity
import com.lorraro.providence.ext.startShareOrderDetail
import com.lorraro.providence.ext.startTodayStoryListByMuid

internal class MasterActivityItemClickHandler(
    private val activity: MasterActivity,
) : (Int, Any) -> Unit {
    override fun invoke(position: Int, data: Any) {
        // position is an action code, not an adapter index: for example (1, product) selects a
        // product, and (2, "share") opens the review list on the share tab.
        when (position) {
            0 -> {
                if (data is Int) {
                    activity.scrollMasterListToSection(data)
                }
            }

            1 -> {
                if (data is MasterInfoBean.ProductBean) {
                    // Stores the product with its price and DPID on the activity, where
                    // MasterActivityPlaceOrderAction later reads dpid and payAmount. Null fields
                    // become empty strings.
                    activity.selectProduct = data
                    activity.payAmount = data.Price.orEmpty()
                    activity.dpid = data.DPID.orEmpty()
                }
            }

            2 -> {
                // Does nothing while masterInfo or its UID is null.
                activity.masterInfo?.UID?.let { uid ->
                    val tab = if (data == "share") 1 else 0
                    val intent = Intent(activity, AllOrderReviewActivity::class.java)
                    intent.putExtra("MUID", uid)
                    intent.putExtra("defaultTab", tab)
                    activity.startActivityForResult(intent, 1000)
                }
            }

            3 -> {
                if (data is MasterSayBean) {
                    activity.startMasterSayDetailActivity(activity, data.TID.orEmpty())
                }
            }

            4 -> {
                activity.startAllMasterSay(activity, muid = activity.masterId)
            }

            5 -> {
                // The flag is set on the activity before the share-order detail screen starts. The
                // payload is passed in its toString() form.
                activity.skipScrollOnNextDataLoad = true
                activity.startShareOrderDetail(activity, data.toString())
            }

            6 -> {
                activity.startAllEClassByMUidActivity(activity, activity.masterId.orEmpty())
            }

            7 -> {
                // The dialog receives a callback that, when run, deletes the post through
                // MasterActivityDeletePostsAction, which expects data to be a ReviewsBean.
                activity.showHideCommentDialogFormMaster(
                    MasterActivityDeletePostsAction(data, activity)
                )
            }

            8 -> {
                // The payload is compared by value. 0 toggles follow, 1 shows a description dialog
                // with fixed title and text, 2 and 3 open the two ZhuLi dialogs, and any other
                // value does nothing.
                if (data == 0) {
                    activity.setFollow()
                } else if (data == 1) {
                    TaiJiZhuDescDialog.getInstance(activity).also {
                        it.show()
                        it.setTitle("残障人士认证标识")
                        it.setData("关爱残障老师，请友善交流")
                    }
                } else if (data == 2) {
                    activity.showFreeZhuLiExplainDialog()
                } else if (data == 3) {
                    activity.showZhuLiDialog()
                }
            }

            9 -> {
                // This cast is unchecked, so a payload of another type throws ClassCastException
                // instead of being skipped.
                val data = data as MasterInfoBean.ReviewsBean
                activity.startMasterReplyEvaluateActivity(
                    data.DOID,
                    data.Content,
                    1001,
                )
            }

            10 -> {
                activity.toggleVoiceIntro()
            }

            // 99 is an explicit no-op, as is any code without a branch, such as 11.
            99 -> {
            }

            12 -> {
                activity.openMasterVideoFeed()
            }

            13 -> {
                activity.startTodayStoryListByMuid(activity, activity.masterId)
            }

            14 -> {
                // Expects a Pair of a TodayStoryBean and a Number. A non-Pair payload returns
                // silently, but wrong element types still throw on the casts below.
                val payload = data as? Pair<*, *> ?: return
                activity.openInsightStory(
                    payload.first as TodayStoryBean,
                    (payload.second as Number).toInt(),
                )
            }
        }
    }
}
