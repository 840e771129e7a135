/*
 * Collects the app's navigation helpers, which mostly check their inputs, build an explicit Intent
 * for one screen, fill extras under string keys that the target screen reads, and start it. Most
 * are extensions on Any so any class can call them. Where the receiver is Any, the passed Context
 * only names the target component, and the launch itself goes through ActivityUtils.startActivity
 * or startActivityForResult. Many helpers first return silently on an empty id or a dead activity,
 * and some only launch inside needLoginIISuccessCallback. Near the end, goNextPage splits a
 * message link into a page code and an id, goJumpPage maps that code onto these launchers, and
 * jumpToActivity does the same for reward-layer codes.
 */
package com.lorraro.providence.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ActivityUtils.isActivityAlive
import com.blankj.utilcode.util.ActivityUtils.startActivity
import com.blankj.utilcode.util.ActivityUtils.startActivityForResult
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lorraro.providence.KEYS
import com.lorraro.providence.MyApplication
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.base.BaseFragment
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.entity.LiveApplyDetailBean
import com.lorraro.providence.entity.LiveRoomRealmResult
import com.lorraro.providence.entity.MasterCollectUserBean
import com.lorraro.providence.entity.MasterComeInBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.NotificationBean
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.entity.One2oneCmdInfoBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.RecordClassBean
import com.lorraro.providence.entity.TalkingSpaceBean
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.entity.TodayStoryPagerItem
import com.lorraro.providence.entity.TransBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ui.activity.AboutUsActivity
import com.lorraro.providence.ui.activity.Add2EditAddressActivity
import com.lorraro.providence.ui.activity.AddQAReplyNumberActivity
import com.lorraro.providence.ui.activity.AdminOnlyAftersaleOrderList
import com.lorraro.providence.ui.activity.AdminOnlyGoodsOrderActivity
import com.lorraro.providence.ui.activity.AdminOnlyMasterListActivity
import com.lorraro.providence.ui.activity.AdminOnlySubmitResults
import com.lorraro.providence.ui.activity.AdminRemarkListActivity
import com.lorraro.providence.ui.activity.AliAuthActivity
import com.lorraro.providence.ui.activity.AllEClassActivity
import com.lorraro.providence.ui.activity.AllLiveRoomActivity
import com.lorraro.providence.ui.activity.AllOrderReviewActivity
import com.lorraro.providence.ui.activity.AllShareActivity
import com.lorraro.providence.ui.activity.AnswerPageActivity
import com.lorraro.providence.ui.activity.BirthInfoListActivity
import com.lorraro.providence.ui.activity.CancelOrderCauseActivity
import com.lorraro.providence.ui.activity.ChatActivity
import com.lorraro.providence.ui.activity.ChatHistoryActivity
import com.lorraro.providence.ui.activity.CollectionAccountSetActivity
import com.lorraro.providence.ui.activity.CommonReplyActivity
import com.lorraro.providence.ui.activity.ConfirmOrderActivity
import com.lorraro.providence.ui.activity.EWPreChatActivity
import com.lorraro.providence.ui.activity.EaseMasterLookUserInfoActivity
import com.lorraro.providence.ui.activity.EditBirthInfoActivity
import com.lorraro.providence.ui.activity.ExchangeCouponActivity
import com.lorraro.providence.ui.activity.FansListActivity
import com.lorraro.providence.ui.activity.FeedbackActivity
import com.lorraro.providence.ui.activity.FillOrderInfoActivity
import com.lorraro.providence.ui.activity.FindMasterActivity
import com.lorraro.providence.ui.activity.FreeStudyListActivity
import com.lorraro.providence.ui.activity.GoodsAllEvaluateActivity
import com.lorraro.providence.ui.activity.GoodsCollectCenterActivity
import com.lorraro.providence.ui.activity.GoodsOpenLuckListActivity
import com.lorraro.providence.ui.activity.GoodsOrderActivity
import com.lorraro.providence.ui.activity.GoodsOrderDetailActivity
import com.lorraro.providence.ui.activity.GoodsOrderEvaluateActivity
import com.lorraro.providence.ui.activity.GuidePageActivity
import com.lorraro.providence.ui.activity.ImageInfoActivity
import com.lorraro.providence.ui.activity.InteractionQAActivity
import com.lorraro.providence.ui.activity.LiveApplyForActivity
import com.lorraro.providence.ui.activity.LiveApplyForDetailActivity
import com.lorraro.providence.ui.activity.LiveRoomActivity
import com.lorraro.providence.ui.activity.LiveRoomAlertActivity
import com.lorraro.providence.ui.activity.LogActivity
import com.lorraro.providence.ui.activity.LookImageActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.MasterActivity
import com.lorraro.providence.ui.activity.MasterCollectUserDetailActivity
import com.lorraro.providence.ui.activity.MasterCollectUserListActivity
import com.lorraro.providence.ui.activity.MasterComeIn2Activity
import com.lorraro.providence.ui.activity.MasterComeIn3Activity
import com.lorraro.providence.ui.activity.MasterComeIn4Activity
import com.lorraro.providence.ui.activity.MasterComeInActivity
import com.lorraro.providence.ui.activity.MasterListActivity
import com.lorraro.providence.ui.activity.MasterOnlyCancelOrderCauseActivity
import com.lorraro.providence.ui.activity.MasterOrderRemarksActivity
import com.lorraro.providence.ui.activity.MasterRankActivity
import com.lorraro.providence.ui.activity.MasterRecordVideoClass
import com.lorraro.providence.ui.activity.MasterReplyEvaluateActivity
import com.lorraro.providence.ui.activity.MasterSayDetailActivity
import com.lorraro.providence.ui.activity.MasterSayListActivity
import com.lorraro.providence.ui.activity.MasterVideoFeedActivity
import com.lorraro.providence.ui.activity.MemberMainActivity
import com.lorraro.providence.ui.activity.Mp3PlayerActivity
import com.lorraro.providence.ui.activity.MyMasterSayActivity
import com.lorraro.providence.ui.activity.MyPlayerActivity
import com.lorraro.providence.ui.activity.MyWebViewActivity
import com.lorraro.providence.ui.activity.MyWelfareActivity
import com.lorraro.providence.ui.activity.NewQaPublishActivity
import com.lorraro.providence.ui.activity.NotificationSetActivity
import com.lorraro.providence.ui.activity.OnLineReminderListActivity
import com.lorraro.providence.ui.activity.OnlineVideoCourseDetailActivity
import com.lorraro.providence.ui.activity.OpenLuckGoodsListActivity
import com.lorraro.providence.ui.activity.OrderCouponActivity
import com.lorraro.providence.ui.activity.OrderDetailActivity
import com.lorraro.providence.ui.activity.OrderListActivity
import com.lorraro.providence.ui.activity.ProblemListActivity
import com.lorraro.providence.ui.activity.PublishMasterSayActivity
import com.lorraro.providence.ui.activity.PublishTalkingActivity
import com.lorraro.providence.ui.activity.QaProblemDetailActivity
import com.lorraro.providence.ui.activity.RecommendTcmActivity
import com.lorraro.providence.ui.activity.RecommendTcmLocationActivity
import com.lorraro.providence.ui.activity.RecommendTcmSuccessActivity
import com.lorraro.providence.ui.activity.Register2
import com.lorraro.providence.ui.activity.RobOrderActivity
import com.lorraro.providence.ui.activity.SearchActivity
import com.lorraro.providence.ui.activity.SelectReceiverActivity
import com.lorraro.providence.ui.activity.ShareOrderActivity
import com.lorraro.providence.ui.activity.ShareOrderDetail
import com.lorraro.providence.ui.activity.SpecialOfferActivity
import com.lorraro.providence.ui.activity.StoreAddressListActivity
import com.lorraro.providence.ui.activity.StoreCartActivity
import com.lorraro.providence.ui.activity.StoreEnterOrderActivity
import com.lorraro.providence.ui.activity.StoreGoodsDetailActivity
import com.lorraro.providence.ui.activity.SubscribeAskActivity
import com.lorraro.providence.ui.activity.TalkingSpaceDetailActivity
import com.lorraro.providence.ui.activity.TaskActivity
import com.lorraro.providence.ui.activity.TcmDetailActivity
import com.lorraro.providence.ui.activity.TcmHomeActivity
import com.lorraro.providence.ui.activity.TcmMapActivity
import com.lorraro.providence.ui.activity.TcmMyOrderActivity
import com.lorraro.providence.ui.activity.TcmMyReviewActivity
import com.lorraro.providence.ui.activity.TcmPendingReviewActivity
import com.lorraro.providence.ui.activity.TcmReportActivity
import com.lorraro.providence.ui.activity.TcmReviewActivity
import com.lorraro.providence.ui.activity.TcmReviewSuccessActivity
import com.lorraro.providence.ui.activity.TopUpActivity
import com.lorraro.providence.ui.activity.UpdateMasterActivity
import com.lorraro.providence.ui.activity.UpdatePhoneStep1Activity
import com.lorraro.providence.ui.activity.UserCollectActivity
import com.lorraro.providence.ui.activity.UserCouponActivity
import com.lorraro.providence.ui.activity.UserEvaluateActivity
import com.lorraro.providence.ui.activity.VoiceChatActivity
import com.lorraro.providence.ui.activity.WelfareBagActivity
import com.lorraro.providence.ui.activity.home.TodayStoryDetailActivity
import com.lorraro.providence.ui.activity.home.TodayStoryListActivity
import com.lorraro.providence.ui.activity.information.Model1Activity
import com.lorraro.providence.ui.activity.question.ReplyMasterListActivity
import com.lorraro.providence.ui.activity.question.SearchQaActivity
import com.lorraro.providence.view.floatingview.FloatingView
import com.lorraro.providence.entity.currentUserCanGoLiveRoom
import com.lorraro.providence.entity.roomBanEndTime
import java.io.Serializable
import java.net.URLEncoder

/**
 * 界面跳转统一方法
 *
 */

fun Any.startMasterActivity(context: Context, masterId: String, dpid: String = "", key: Int = -1) {
    // Nothing opens for an empty id or for the one fixed id compared here. key defaults to -1 when
    // the caller has no value.
    if (masterId.isNotEmpty() && masterId != "ZTM5C18D2BA965F7") {
        val intent = Intent(context, MasterActivity::class.java)
        intent.putExtra("MASTER_ID", masterId)
        intent.putExtra("MASTER_DPID", dpid)
        intent.putExtra("key", key)
        startActivity(intent)
    }
}

fun Any.startMasterActivityToEvaluatePosition(context: Context, masterId: String, position: String? = "") {
    val intent = Intent(context, MasterActivity::class.java)
    intent.putExtra("MASTER_ID", masterId)
    // isGoEvaluate is true only when position is exactly "review". TextUtils.equals treats null as
    // unequal to it, so both the default empty string and null give false.
    intent.putExtra("isGoEvaluate", TextUtils.equals(position, "review"))
    startActivity(intent)
}

fun goWxService(mActivity: Context, serviceWeCom: String) {

    val link = serviceWeCom.trim()
    // Trimming comes first, so surrounding whitespace never reaches the scheme checks and
    // whitespace-only input counts as empty.
    if (link.isEmpty()) {
        return
    }
    try {
        // Branch order matters. The "/ca/" test runs before the http test, so an https link
        // containing "/ca/" is URL-encoded and wrapped as a profile link. Other http(s) links, and
        // links matching the "/kfid/" or work-domain tests, open unchanged. Only links that reach
        // the fourth branch because they merely mention "weixin" get the same wrapping; everything
        // else is parsed as is.
        val uri: Uri = when {
            link.startsWith("weixin://", ignoreCase = true) -> {
                Uri.parse(link)
            }
            link.contains("/ca/", ignoreCase = true) -> {
                Uri.parse("weixin://biz/ww/profile/" + URLEncoder.encode(link, "UTF-8"))
            }
            link.contains("/kfid/", ignoreCase = true)
                    || link.contains("work.weixin.qq.com", ignoreCase = true)
                    || link.startsWith("http", ignoreCase = true) -> {
                Uri.parse(link)
            }
            link.contains("weixin", ignoreCase = true) -> {
                Uri.parse("weixin://biz/ww/profile/" + URLEncoder.encode(link, "UTF-8"))
            }
            else -> {
                Uri.parse(link)
            }
        }

        //如果使用weixin协议则判断本地是否安装微信
        if (uri.scheme.equals("weixin", ignoreCase = true)) {
            // getPackageInfo throws when the WeChat package is not installed, and that becomes
            // auth = false. The method then toasts and returns inside the try, so the raw-link
            // fallback below is not attempted.
            var auth = true
            try {
                mActivity.packageManager.getPackageInfo("com.tencent.mm", 0)
            } catch (e: Exception) {
                auth = false
            }
            if (!auth) {
                ToastUtils.showShort("未安装微信")
                return
            }
        }
        val intent = Intent("android.intent.action.VIEW")
        intent.data = uri
        // FLAG_ACTIVITY_NEW_TASK lets the VIEW intent start even when the launch does not come
        // from an Activity context, for example from an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityUtils.startActivity(intent)
    } catch (e: Exception) {
        // 打开失败时按普通链接再打开一次
        try {
            // The fallback uses the trimmed original link, not the rewritten uri, so a link
            // wrapped into the profile form is retried in its raw shape.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mActivity.startActivity(intent)
        } catch (e2: Exception) {
            ToastUtils.showShort("打开失败")
        }
    }

}

/**
 * isFree is sent as a string, "0" by default.
 */
fun Any.startAnswerPageActivity(context: Context, isfree: String = "0") {
    val intent = Intent(context, AnswerPageActivity::class.java)
    intent.putExtra("isFree", isfree)
    startActivity(intent)

}

/**
 * Asks MainActivity for one of its own pages instead of opening a separate screen. The
 * NotificationBean carries pagetype "19" under extra KEY, and the request is only made inside the
 * needLoginIISuccessCallback block; a null context is dropped later by startMainActivity.
 */
fun Any.startMainMyOrderList(context: Context?) {

    needLoginIISuccessCallback {


        val bean = NotificationBean()

        bean.pagetype = "19"

        startMainActivity(context, bean)

    }
}

/**
 * Same route as startMainMyOrderList, with pagetype "16". goJumpPage's "16" case builds the same
 * kind of bean but also puts an id in idSTR.
 */
fun Any.startMainMasterSayList(context: Context?) {

    needLoginIISuccessCallback {


        val bean = NotificationBean()

        bean.pagetype = "16"

        startMainActivity(context, bean)

    }
}


/**
 * DPID and DPNAME are always sent, and dpName defaults to the list title. ZB and KEYWORD are added
 * only when non-empty, so the target finds them absent rather than empty.
 */
fun Any.startMasterListActivity(
    context: Context,
    dpid: String = "",
    dpName: String = "大师列表",
    ZB: String = "",
    keyword: String = ""
) {
    val intent = Intent(context, MasterListActivity::class.java)
    intent.putExtra("MASTER_DPID", dpid)
    intent.putExtra("MASTER_DPNAME", dpName)
    if (!ZB.isEmpty()) {
        intent.putExtra("ZB", ZB)
    }
    if (!keyword.isEmpty()) {
        intent.putExtra("KEYWORD", keyword)
    }
    startActivity(intent)
}

/**
 * Mirrors startMasterListActivity extra for extra and differs only in the target activity, so a
 * change to the extras has to be made in both.
 */
fun Any.startAdminOnlyMasterListActivity(
    context: Context,
    dpid: String = "",
    dpName: String = "大师列表",
    ZB: String = "",
    keyword: String = ""
) {
    val intent = Intent(context, AdminOnlyMasterListActivity::class.java)
    intent.putExtra("MASTER_DPID", dpid)
    intent.putExtra("MASTER_DPNAME", dpName)
    if (!ZB.isEmpty()) {
        intent.putExtra("ZB", ZB)
    }
    if (!keyword.isEmpty()) {
        intent.putExtra("KEYWORD", keyword)
    }
    startActivity(intent)
}

fun Any.startShareOrderDetail(context: Context, orderId: String = "") {
    val intent = Intent(context, ShareOrderDetail::class.java)
    intent.putExtra("ORDER_ID", orderId)
    startActivity(intent)
}

/**
 * A null or empty url does nothing. startArticleDetailActivity sends the same URL extra to the
 * same web screen.
 */
fun Any.startWebViewActivity(context: Context, url: String? = null) {
    if (url != null && url.isNotEmpty()) {
        val intent = Intent(context, MyWebViewActivity::class.java)
        intent.putExtra("URL", url)
        startActivity(intent)
    }
}

/**
 * Results come back under request code 110. startOrderCouponActivity,
 * startOpenLuckGoodsListActivity and startRecommendTcmLocationActivity use the same code, so a
 * caller that starts several of them must tell the results apart another way. A context that is
 * not an Activity opens nothing.
 */
fun Any.startSelectReceiverActivity(context: Context) {
    val intent = Intent(context, SelectReceiverActivity::class.java)
    when (context) {
        is Activity -> {
            startActivityForResult(context, intent, 110)
        }
        is Fragment -> {
            startActivityForResult(context, intent, 110)
        }
    }
}

fun Any.startAllShareActivity(context: Context) {
    startActivity(Intent(context, AllShareActivity::class.java))
}

fun Any.startRankActivity(
    context: Context,
    type: String = "3",
    index: Int = 0,
    showBar: Boolean = true
) {
    val intent = Intent(context, MasterRankActivity::class.java)
    intent.putExtra("TYPE", type)
    intent.putExtra("INDEX", index)
    intent.putExtra("BOOL", showBar)
    startActivity(intent)
}

/**
 * Returns before building anything when urls is null or empty. clickImage is sent under IMG even
 * when it is empty.
 */
fun Any.startImageLookActivity(
    context: Context,
    urls: ArrayList<String>? = null,
    clickImage: String = ""
) {
    if (urls.isNullOrEmpty()) return
    val intent = Intent(context, LookImageActivity::class.java)
    intent.putStringArrayListExtra("URLS", urls)
    intent.putExtra("IMG", clickImage)
    startActivity(intent)
}

/**
 * The index string is wrapped in a TransBean's aValue field and sent as a Serializable under
 * "data", so the target has to read it back as that bean.
 */
fun Any.startPreChatActivity(context: Context, index: String? = "0") {
    val intent = Intent(context, EWPreChatActivity::class.java)
    intent.putExtra("data", TransBean().apply { aValue = index } as Serializable)
    startActivity(intent)
}

fun Any.startQaActivity(context: Context) {
    startActivity(Intent(context, InteractionQAActivity::class.java))
}

/**
 * All four values are always sent, empty or not, and act travels under KEY. goJumpPage's "9" case
 * calls this with dpid "-999" and a fixed title.
 */
fun Any.startQaProblemList(
    context: Context,
    dpid: String = "",
    dpName: String = "",
    act: String = "1",
    p_uid: String = ""
) {
    val intent = Intent(context, ProblemListActivity::class.java)
    intent.putExtra("MASTER_DPID", dpid)
    intent.putExtra("MASTER_DPNAME", dpName)
    intent.putExtra("KEY", act)
    intent.putExtra("p_uid", p_uid)

    startActivity(intent)
}

/**
 * When tieList is empty, the pager list holds just bid. Otherwise it holds the BIDs of the given
 * items with null entries skipped, and position is sent unchanged. An empty bid stops the launch
 * inside the callback, after needLoginIISuccessCallback has already run.
 */
fun Any.startQaDetailActivity(
    context: Context,
    bid: String = "",
    position: Int,
    tieList: Array<QaDetailBean.TieListBean?> = arrayOf()
) {
    needLoginIISuccessCallback {
        if (bid.isEmpty()) return@needLoginIISuccessCallback
        val intent = Intent(context, QaProblemDetailActivity::class.java)
        intent.putExtra("KEY", bid)
        intent.putExtra("position", position)
        if (tieList.isEmpty()) {
            intent.putExtra("tieList", arrayListOf(bid))
        } else {
            // Copying into an ArrayList lets putExtra pick its Serializable overload; a plain List
            // from mapNotNull has no matching overload.
            intent.putExtra("tieList", ArrayList(tieList.mapNotNull { it?.BID }))
        }
        startActivity(intent)
    }
}

/**
 * Variant that takes ready-made ids. The List is cast to Serializable, which only succeeds when
 * the caller passes a serializable implementation such as ArrayList; any other implementation
 * makes the cast throw.
 */
fun Any.startQaDetailActivity1(
    context: Context,
    bid: String = "",
    position: Int,
    tieList: List<String>
) {
    needLoginIISuccessCallback {
        if (bid.isEmpty()) return@needLoginIISuccessCallback
        val intent = Intent(context, QaProblemDetailActivity::class.java)
        intent.putExtra("KEY", bid)
        intent.putExtra("position", position)
        intent.putExtra("tieList", tieList as Serializable)
        startActivity(intent)
    }
}

/**
 * bid is not checked here. With an empty tieList, the pager gets a one-element list holding bid
 * even if bid is null or empty; a non-empty list contributes each item's ID, skipping nulls.
 */
fun Any.startTalkingSpaceDetailActivity(
    context: Context,
    position: Int,
    bid: String? = "",
    tieList: List<TalkingSpaceBean>
) {
    needLoginIISuccessCallback {
        val intent = Intent(context, TalkingSpaceDetailActivity::class.java)
        intent.putExtra("position", position)
        if (tieList.isEmpty()) {
            intent.putExtra("tieList", arrayListOf(bid))
        } else {
            intent.putExtra("tieList", ArrayList(tieList.mapNotNull { it.ID }))
        }
        startActivity(intent)
    }
}

/**
 * A null context returns. muid is added only when non-empty; otherwise the extra is absent.
 */
fun Any.startTodayStoryListByMuid(context: Context?, muid: String?) {
    if (context == null) return
    val intent = Intent(context, TodayStoryListActivity::class.java)
    if (!muid.isNullOrEmpty()) {
        intent.putExtra("muid", muid)
    }
    startActivity(intent)
}

/**
 * Returns when the context is null or urls is empty. The URL list and the optional muid use the
 * keys prefixed master_video_feed_.
 */
fun Any.startMasterVideoFeedActivity(
    context: Context?,
    urls: ArrayList<String>,
    muid: String? = null
) {
    if (context == null || urls.isNullOrEmpty()) return
    val intent = Intent(context, MasterVideoFeedActivity::class.java)
    intent.putStringArrayListExtra("master_video_feed_urls", urls)
    if (!muid.isNullOrEmpty()) {
        intent.putExtra("master_video_feed_muid", muid)
    }
    startActivity(intent)
}

/**
 * Builds the pager items from tieList, or from bid alone when the list is null or empty, and skips
 * blank ids. Example: three stories with IDs "a", null and "c" and IsVideo 1, 0 and null give the
 * items (a,1) and (c,0), and a requested position of 5 is clamped to 1. With no usable id nothing
 * launches. Any exception inside is caught and ignored, so a failed launch makes no sound.
 */
fun Any.startTodayStoryDetailActivity(
    context: Context,
    position: Int,
    bid: String? = "",
    tieList: List<TodayStoryBean>?,
    muid: String? = null
) {
    needLoginIISuccessCallback {
        try {
            val intent = Intent(context, TodayStoryDetailActivity::class.java)
            val items = ArrayList<TodayStoryPagerItem>()
            if (tieList.isNullOrEmpty()) {
                if (!bid.isNullOrEmpty()) {
                    items.add(TodayStoryPagerItem(bid, 0))
                }
            } else {
                tieList.forEach { item ->
                    item.ID?.takeIf { it.isNotEmpty() }?.let {
                        items.add(TodayStoryPagerItem(it, item.IsVideo ?: 0))
                    }
                }
            }
            if (items.isEmpty()) {
                return@needLoginIISuccessCallback
            }
            // coerceIn needs a non-empty range, which the return above guarantees. A negative
            // position becomes 0.
            val safePosition = position.coerceIn(0, items.lastIndex)
            intent.putExtra("position", safePosition)
            intent.putExtra("tieList", items)
            if (!muid.isNullOrEmpty()) {
                intent.putExtra("muid", muid)
            }
            startActivity(intent)
        } catch (e: Exception) {
        }
    }
}

fun Any.startReplyMasterListActivity(context: Context, talkingId: String, type: String) {
    val intent = Intent(context, ReplyMasterListActivity::class.java)
    intent.putExtra("talkingId", talkingId)
    intent.putExtra("type", type)
    startActivity(intent)
}

fun Any.startSearchQaActivity(context: Context) {
    startActivity(Intent(context, SearchQaActivity::class.java))
}

fun Any.startQaPublishActivity(context: Context,dpid: String? =null) {
    needLoginIISuccessCallback {
        startActivity(Intent(context, NewQaPublishActivity::class.java))
    }
}

fun Any.startPublishTalking(context: Context) {
    startActivity(Intent(context, PublishTalkingActivity::class.java))
}

fun Any.startFindMasterActivity(context: Context) {
    startActivity(Intent(context, FindMasterActivity::class.java))
}

/**
 * Nothing opens unless both dpid and muid are non-empty. doid and Discount are always sent, empty
 * by default. jumpToActivity's "107" case feeds this from a comma-separated parameter.
 */
fun Any.startConfirmOrderActivity(
    context: Context,
    dpid: String = "",
    muid: String = "",
    doid: String = "",
    Discount: String = ""
) {
    if (dpid == "" || muid == "") return
    val intent = Intent(context, ConfirmOrderActivity::class.java)
    intent.putExtra("MASTER_DPID", dpid)
    intent.putExtra("MASTER_ID", muid)
    intent.putExtra("DOID", doid)
    intent.putExtra("Discount", Discount)
    startActivity(intent)
}

/**
 * Launched for a result under request code 110. The coupon list goes under KEY even when it is
 * null. ID, MUID and AMOUNT are each added only when non-null, so an empty string is still sent;
 * startExchangeCouponActivity differs here and drops empty values.
 */
fun Any.startOrderCouponActivity(
    context: Context,
    list: ArrayList<ConfirmOrderBean.CouponBean>? = null,
    id: String? = null,
    muid: String? = null,
    amount: String? = null
) {
    val intent = Intent(context, OrderCouponActivity::class.java)
    intent.putExtra("KEY", list as Serializable?)
    id?.let { intent.putExtra("ID", it) }
    muid?.let { intent.putExtra("MUID", it) }
    amount?.let { intent.putExtra("AMOUNT", it) }
    when (context) {
        is Activity -> {
            startActivityForResult(context, intent, 110)
        }
        is Fragment -> {
            startActivityForResult(context, intent, 110)
        }
    }
}

/**
 * Only a null doid stops the launch; an empty string is still sent. The order id goes under ID
 * here, whereas the neighbouring order screens use DOID.
 */
fun Any.startFillOrderInfoActivity(context: Context, doid: String? = null) {
    if (doid == null) return
    val intent = Intent(context, FillOrderInfoActivity::class.java)
    intent.putExtra("ID", doid)
    startActivity(intent)
}

fun Any.startOrderDetailActivity(context: Context, doid: String? = null) {
    if (doid == null) return
    val intent = Intent(context, OrderDetailActivity::class.java)
    intent.putExtra("DOID", doid)
    startActivity(intent)
}

/**
 * jumpToActivity's "105" and "106" cases call this with open 0 and 1, and isFinish keeps its false
 * default.
 */
fun Any.startmemberMainActivity(context: Context, open: Int? = 0, isFinish: Boolean? = false) {
    val intent = Intent(context, MemberMainActivity::class.java)
    intent.putExtra("open", open)
    intent.putExtra("isFinish", isFinish)
    startActivity(intent)
}

/**
 * An empty doid returns before the intent is built.
 */
fun Any.startCommonReplyDetailActivity(context: Context, doid: String = "") {
    if (doid == "") return
    val intent = Intent(context, CommonReplyActivity::class.java)
    intent.putExtra("DOID", doid)
    startActivity(intent)
}

/**
 * With a requestCode, the Activity's own startActivityForResult is used, so the result returns to
 * this activity. Without one, the launch goes through ActivityUtils and no result is delivered. A
 * null review becomes an empty string.
 */
fun Activity.startMasterReplyEvaluateActivity(doid: String?, reviewContent: String?, requestCode: Int? = null) {
    if (doid.isNullOrEmpty()) return
    val intent = Intent(this, MasterReplyEvaluateActivity::class.java)
    intent.putExtra("DOID", doid)
    intent.putExtra("REVIEW_CONTENT", reviewContent.orEmpty())
    if (requestCode != null) startActivityForResult(intent, requestCode) else ActivityUtils.startActivity(intent)
}

/**
 * Fragment counterpart that always starts for a result from the fragment, so the result is
 * delivered to the fragment. requireContext throws if the fragment is not attached.
 */
fun Fragment.startMasterReplyEvaluateActivity(doid: String?, reviewContent: String?, requestCode: Int) {
    if (doid.isNullOrEmpty()) return
    startActivityForResult(
        Intent(requireContext(), MasterReplyEvaluateActivity::class.java).apply {
            putExtra("DOID", doid)
            putExtra("REVIEW_CONTENT", reviewContent.orEmpty())
        },
        requestCode
    )
}

/**
 * A null index opens tab 0. goJumpPage's "3" case asks for index 4.
 */
fun Any.startOrderListActivity(context: Context, index: Int? = null) {
    val intent = Intent(context, OrderListActivity::class.java)
    intent.putExtra("INDEX", index ?: 0)
    startActivity(intent)
}

fun Any.startPublishShareOrder(context: Context, doid: String? = null) {
    if (doid == null) return
    val intent = Intent(context, ShareOrderActivity::class.java)
    intent.putExtra("DOID", doid)
    startActivity(intent)
}

/**
 * Neither value is checked, so TAGS and DOID are sent even when null.
 */
fun Any.startMasterRemarksActivity(
    context: Context,
    doid: String? = null,
    tags: ArrayList<String>? = null
) {
    val intent = Intent(context, MasterOrderRemarksActivity::class.java)
    intent.putExtra("TAGS", tags as Serializable?)
    intent.putExtra("DOID", doid)
    startActivity(intent)
}

/**
 * A null bean returns first. MineBean is cast to Parcelable, so it must implement Parcelable or
 * the cast throws.
 */
fun Any.startUpdateInfoActivity(context: Context, mainBean: MineBean? = null) {
    if (mainBean == null) return
    val intent = Intent(context, Register2::class.java)
    intent.putExtra("KEY", mainBean as Parcelable)
    startActivity(intent)
}

fun Any.startCouponListActivity(context: Context, isTimeOut: Boolean = false, selectTag: Int = 0) {
    val intent = Intent(context, UserCouponActivity::class.java)
    intent.putExtra("KEY", isTimeOut)
    intent.putExtra("selectTag", selectTag)
    startActivity(intent)
}

fun Any.startExchangeCouponActivity(context: Context, muid: String? = null, amount: String? = null) {
    val intent = Intent(context, ExchangeCouponActivity::class.java)
    if (!muid.isNullOrEmpty()) {
        intent.putExtra("MUID", muid)
    }
    if (!amount.isNullOrEmpty()) {
        intent.putExtra("AMOUNT", amount)
    }
    startActivity(intent)
}

/**
 * There is no context parameter here; the class-based ActivityUtils.startActivity chooses the
 * context to launch from on its own.
 */
fun Any.startMasterComeInActivity() {
    startActivity(MasterComeInActivity::class.java)
}

/**
 * Steps 2 and 3 both need a non-empty form map and a bean. The map goes under PARAMS as a
 * Serializable HashMap and the bean under BEAN as a Parcelable; step 4 needs only the bean.
 */
fun Any.startMasterComeInActivity2(
    context: Context,
    masterComeInBean: MasterComeInBean? = null,
    map: HashMap<String, String> = HashMap()
) {
    if (map.size == 0 || masterComeInBean == null) return
    val intent = Intent(context, MasterComeIn2Activity::class.java)
    intent.putExtra("PARAMS", map as Serializable)
    intent.putExtra("BEAN", masterComeInBean as Parcelable)
    startActivity(intent)
}

fun Any.startMasterComeInActivity3(
    context: Context,
    masterComeInBean: MasterComeInBean? = null,
    map: HashMap<String, String> = HashMap()
) {
    if (map.size == 0 || masterComeInBean == null) return
    val intent = Intent(context, MasterComeIn3Activity::class.java)
    intent.putExtra("PARAMS", map as Serializable)
    intent.putExtra("BEAN", masterComeInBean as Parcelable)
    startActivity(intent)
}

fun Any.startMasterComeInActivity4(context: Context, masterComeInBean: MasterComeInBean? = null) {
    if (masterComeInBean == null) return
    val intent = Intent(context, MasterComeIn4Activity::class.java)
    intent.putExtra("BEAN", masterComeInBean as Parcelable)
    startActivity(intent)
}

fun Any.startFreeStudyListActivity() {
    startActivity(FreeStudyListActivity::class.java)
}

/**
 * Opens the same list screen as startFreeStudyListActivity, but with IS_AUDIT set to true.
 */
fun Any.startHwOnlyFreeStudyListActivity(context: Context) {
    val intent = Intent(context, FreeStudyListActivity::class.java)
    intent.putExtra("IS_AUDIT", true)
    startActivity(intent)
}

fun Any.startArticleDetailActivity(context: Context, url: String? = null) {
    if (url.isNullOrEmpty()) return
    val intent = Intent(context, MyWebViewActivity::class.java)
    intent.putExtra("URL", url)
    startActivity(intent)
}

/**
 * needLoginIISuccessCallback is used here in its boolean form, and nothing launches when it
 * returns true. Without a bean, an id alone is wrapped into a new VideoDataBean holding only CID;
 * with neither a bean nor an id, the screen opens with no KEY extra.
 */
fun Any.startOnLineVideoDetailActivity(
    context: Context,
    videoDataBean: EClassRoomDetailBean.VideoDataBean? = null,
    id: String? = null
) {
    if (needLoginIISuccessCallback()) return
    val intent = Intent(context, OnlineVideoCourseDetailActivity::class.java)
    if (videoDataBean == null) {
        id?.let {
            intent.putExtra("KEY", (EClassRoomDetailBean.VideoDataBean().apply {
                this.CID = it
            } as Serializable))
        }
    } else {
        intent.putExtra("KEY", videoDataBean as Serializable)
    }
    startActivity(intent)
}

/**
 * All three arguments must be present, and allBean must have a non-empty directory. When the
 * context is a BaseActivity, the video path first releases the application's mp3 player. The audio
 * path sets the app's player source only when the app has no allBean or no currentVideo yet, so an
 * existing source is kept. Both screens receive the item as BEAN and the whole course as KEY.
 */
fun Any.startVideoPlayerActivity(
    context: Context,
    allBean: OnLineVideoBean? = null,
    currentVideo: OnLineVideoBean.DirectoryBean? = null,
    isVideo: Boolean = true
) {
    if (allBean == null) return
    if (allBean.directory.isNullOrEmpty()) return
    if (currentVideo == null) return
    val intent = if (isVideo) {
        if (context is BaseActivity) {
            context.appInstance()?.releaseMp3Player()
        }
        Intent(context, MyPlayerActivity::class.java)
    } else {
        if (context is BaseActivity && (context.appInstance()?.allBean == null || context.appInstance()?.currentVideo == null)) {
            context.appInstance()?.setPlayerMp3DataSource(currentVideo, allBean)
        }
        Intent(context, Mp3PlayerActivity::class.java)
    }
    intent.putExtra("BEAN", currentVideo as Serializable)
    intent.putExtra("KEY", allBean as Serializable)
    startActivity(intent)
    // overridePendingTransition affects a transition only when called right after the start call,
    // and only an Activity has it, hence the type check.
    if (!isVideo && context is Activity) {
        context.overridePendingTransition(
            R.anim.activity_open_in_anim, R.anim.activity_open_out_anim
        )
    }
}

/**
 * An empty tid returns. INDEX and FROM are sent only together, when index is non-null and from is
 * non-empty.
 */
fun Any.startMasterSayDetailActivity(
    context: Context,
    tid: String? = null,
    index: Int? = null,
    from: String? = null
) {
    if (tid.isNullOrEmpty()) return
    val intent = Intent(context, MasterSayDetailActivity::class.java)
    intent.putExtra("ID", tid)
    if (index != null && !from.isNullOrEmpty()) {
        intent.putExtra("INDEX", index)
        intent.putExtra("FROM", from)
    }
    startActivity(intent)
}

/**
 * A null context returns. Each filter is added only when non-empty, so passing "" behaves the same
 * as passing null.
 */
fun Any.startAllMasterSay(
    context: Context?,
    keyword: String? = null,
    ntid: String? = null,
    muid: String? = null
) {
    if (context == null) return
    val intent = Intent(context, MasterSayListActivity::class.java)
    if (!keyword.isNullOrEmpty()) intent.putExtra("KEYWORD", keyword)
    if (!ntid.isNullOrEmpty()) intent.putExtra("NTID", ntid)
    if (!muid.isNullOrEmpty()) intent.putExtra("MUID", muid)
    startActivity(intent)
}

/**
 * Requires an ntid. The empty keyword it passes is dropped by startAllMasterSay, and muid stays
 * null.
 */
fun Any.startAllMasterSayWithNTID(context: Context?, ntid: String? = null) {
    if (ntid.isNullOrEmpty()) return
    startAllMasterSay(context, "", ntid)
}

fun Any.startSearchActivity(context: Context) {
    startActivity(Intent(context, SearchActivity::class.java))
    if (context is Activity) {
        context.overridePendingTransition(
            R.anim.activity_open_in_anim, R.anim.activity_open_out_anim
        )
    }
}

fun Any.startAllEClassActivity(
    context: Context,
    keyword: String? = null,
    isMineClass: Boolean = false,
    muid: String? = null
) {
    val intent = Intent(context, AllEClassActivity::class.java)
    if (!keyword.isNullOrEmpty()) intent.putExtra("KEYWORD", keyword)
    intent.putExtra("isMineClass", isMineClass)
    if (!muid.isNullOrEmpty()) intent.putExtra("MUID", muid)
    startActivity(intent)
}

/**
 * Forwards only muid, with keyword null and isMineClass false.
 */
fun Any.startAllEClassByMUidActivity(context: Context, muid: String? = null) {
    startAllEClassActivity(context, null, false, muid)
}

fun Any.startAllOrderReviewActivity(context: Context, muid: String?) {
    if (muid.isNullOrEmpty()) return
    val intent = Intent(context, AllOrderReviewActivity::class.java)
    intent.putExtra("MUID", muid)
    startActivity(intent)
}

/**
 * A null num or fqPrice becomes "0.00" and a null soid becomes an empty string, so the target
 * always finds string values.
 */
fun Any.startLogActivity(
    context: Context,
    num: String?,
    type: Int,
    fqPrice: String? = "",
    soid: String? = ""
) {
    val intent = Intent(context, LogActivity::class.java)
    intent.putExtra("TEXT", num ?: "0.00")
    intent.putExtra("fqPrice", fqPrice ?: "0.00")
    intent.putExtra("soid", soid ?: "")
    intent.putExtra("TYPE", type)
    startActivity(intent)
}

fun Any.startTaskActivity(context: Context, num: String?) {
    val intent = Intent(context, TaskActivity::class.java)
    intent.putExtra("TEXT", num ?: "0.00")
    startActivity(intent)
}

fun Any.startUpdatePhone(context: Context) {
    startActivity(Intent(context, UpdatePhoneStep1Activity::class.java))
}

fun Any.startAboutUsActivity(context: Context) {
    startActivity(Intent(context, AboutUsActivity::class.java))
}

/**
 * fromAnim is always sent; currentService is sent only when non-empty.
 */
fun Any.startFeedbackActivity(
    context: Context,
    fromAnim: Boolean = false,
    currentService: String? = null
) {
    val intent = Intent(context, FeedbackActivity::class.java)
    intent.putExtra("fromAnim", fromAnim)
    if (!currentService.isNullOrEmpty()) {
        intent.putExtra("currentService", currentService)
    }
    startActivity(intent)
}

/**
 * The message list is another MainActivity page code, "999", requested only inside the
 * needLoginIISuccessCallback block. goJumpPage's "999" case also carries an id in idSTR.
 */
fun Any.startMessageListPage(context: Context?) {

    needLoginIISuccessCallback {
        val bean = NotificationBean()
        bean.pagetype = "999"
        startMainActivity(context, bean)

    }


}

/**
 * Sent without a needLoginIISuccessCallback wrapper, as is startMinePage's "1000".
 */
fun Any.startMainPage(context: Context?) {
    val bean = NotificationBean()
    bean.pagetype = "OPEN_MAIN_PAGE_VAL"
    startMainActivity(context, bean)
}

fun Any.startMinePage(context: Context?) {
    val bean = NotificationBean()
    bean.pagetype = "1000"
    startMainActivity(context, bean)
}

/**
 * Shared entry for every MainActivity page request. A null context returns, and without a bean
 * MainActivity starts with no KEY extra.
 */
fun Any.startMainActivity(context: Context?, b: NotificationBean? = null) {
    if (context == null) return
    val intent = Intent(context, MainActivity::class.java)
    if (b != null) intent.putExtra("KEY", b as Serializable)
    startActivity(intent)
}

fun Any.startNotificationSetActivity(context: Context) {
    startActivity(Intent(context, NotificationSetActivity::class.java))
}

/**
 * This launcher and the two below it open fixed web pages through startWebViewActivity.
 */
fun Any.startTaijiKeActivity(context: Context) {
    startWebViewActivity(context, "https://www.app.example/ZTM/Index/reseller.html")
}

fun Any.startMasterBroker(context: Context) {
    startWebViewActivity(context, "https://www.app.example/index.php?m=ZTM&c=Index&a=rongzi")
}

fun Any.startBuyPennants(context: Context) {
    startWebViewActivity(context, "https://www.app.example/ZTM/Actives/brocadeFlag")
}

fun Any.startGoodsOrderListActivity(context: Context) {
    startActivity(Intent(context, GoodsOrderActivity::class.java))
}

fun Any.startGoodsOrderListActivityWithoutContext() {
    startActivity(GoodsOrderActivity::class.java)
}

fun Any.startUserCollectActivity(context: Context, tab: Int = 0) {
    val intent = Intent(context, UserCollectActivity::class.java)
    intent.putExtra("tab", tab)
    startActivity(intent)
}

fun Any.startGoodsCollectCenterActivity(context: Context) {
    startActivity(Intent(context, GoodsCollectCenterActivity::class.java))
}

fun Any.startTopUpActivity(context: Context, type: Int, returnPrePage: Boolean = false) {
    val intent = Intent(context, TopUpActivity::class.java)
    intent.putExtra("TYPE", type)
    intent.putExtra("returnPrePage", returnPrePage)
    startActivity(intent)
}

/**
 * finishToActivity with isIncludeSelf false finishes every activity above MainActivity and keeps
 * MainActivity itself. The last argument turns on the exit animation.
 */
fun Any.finish2MainActivity() {
    ActivityUtils.finishToActivity(MainActivity::class.java, false, true)
}

/**
 * Group chats share ChatActivity with one-to-one chats, and the groupChat flag tells them apart.
 * CLEAR_TOP with SINGLE_TOP reuses an existing ChatActivity in the task: activities above it are
 * removed and it gets the intent in onNewIntent instead of a second chat being stacked.
 */
fun Any.startGroupChatActivity(context: Context, groupId: String) {
    if (groupId.isEmpty()) {
        showShortMsg("群组ID为空")
        return
    }
    val intent = Intent(context, ChatActivity::class.java)
    intent.putExtra("ID", groupId)
    intent.putExtra("groupChat", true)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    startActivity(intent)
}

/**
 * Only ID and pageSource are always sent. KID and forward_msg_id must be non-empty to be added,
 * while DOID and POID are sent whenever non-null, even if empty. SHOW_VOICE_RENEW is only ever
 * written as true, so the target must treat its absence as false.
 */
fun Any.startChatActivity(
    context: Context,
    toUserName: String? = null,
    kid: String? = null,
    rBean: RecordClassBean.CourseRecordBean? = null,
    doid: String? = null,
    forward_msg_id: String? = null,
    pageSource: Int = 1,
    showVoiceRenew: Boolean = false,
    poid: String? = null
) {
    if (toUserName.isNullOrEmpty()) {
        showShortMsg("对方聊天ID为空")
        return
    }
    val intent = Intent(context, ChatActivity::class.java)
    intent.putExtra("ID", toUserName)
    intent.putExtra("pageSource", pageSource)
    if (!kid.isNullOrEmpty()) intent.putExtra("KID", kid)
    forward_msg_id?.takeIf { it.isNotEmpty() }?.let {
        intent.putExtra("forward_msg_id", it)
    }
    if (rBean != null) intent.putExtra("BEAN", rBean as Serializable)
    if (doid != null) intent.putExtra("DOID", doid)
    if (showVoiceRenew) intent.putExtra("SHOW_VOICE_RENEW", true)
    if (poid != null) intent.putExtra("POID", poid)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    startActivity(intent)
}

/**
 * Like startChatActivity, but it adds msgId for one message; msgId itself is not checked.
 */
fun Any.startChatAndPositionActivity(
    context: Context,
    toUserName: String,
    msgId: String
) {
    if (toUserName.isEmpty()) {
        showShortMsg("对方聊天ID为空")
        return
    }
    val intent = Intent(context, ChatActivity::class.java)
    intent.putExtra("ID", toUserName)
    intent.putExtra("msgId", msgId)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    startActivity(intent)
}

/**
 * Defaults the peer to MyConstants.RECORD_CLASS_USERNAME and forwards the arguments by position,
 * so pageSource stays 1 and the later options keep their defaults.
 */
fun Any.startRecordVideoClassChatActivity(
    context: Context,
    toUserName: String? = MyConstants.RECORD_CLASS_USERNAME,
    kid: String? = null,
    rBean: RecordClassBean.CourseRecordBean? = null
) {
    startChatActivity(context, toUserName, kid, rBean)
}

/**
 * The launch happens only for a non-null doid, and the screen always receives the fixed tag list
 * built here.
 */
fun Any.startUserEvaluateActivity(context: Context, doid: String?, list: ArrayList<String>?) {
//    定义用户可选的评价
    val list1 = arrayListOf(
        "准确度高",
        "细致专业",
        "建议中肯",
        "耐心负责",
        "实力派",
        "一针见血",
        "通俗易懂",
        "幽默风趣",
        "声音好听",
        "正能量",
        "良师益友",
        "德才兼备"
    )
    when {
        doid != null -> {
            val intent = Intent(context, UserEvaluateActivity::class.java)
            intent.putExtra("TAGS", list1 as Serializable)
            intent.putExtra("DOID", doid)
            startActivity(intent)
        }
    }
}

/**
 * Starts for a result with request code 110 from the given fragment, so the result is delivered to
 * that fragment. browseSource is added only when not blank.
 */
fun Any.startOpenLuckGoodsListActivity(context: Context,fragment: BaseFragment,browseSource: String = "") {
    val intent = Intent(context, OpenLuckGoodsListActivity::class.java)
    if (!browseSource.isBlank()) {
        intent.putExtra("browseSource", browseSource)
    }
    startActivityForResult(fragment, intent, 110)
}

/**
 * This launcher and most below it first call ActivityUtils.isActivityAlive and return unless the
 * context resolves to an activity that is still alive.
 */
fun Any.startRecommendTcmActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, RecommendTcmActivity::class.java))
}

fun Any.startTcmHomeActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, TcmHomeActivity::class.java))
}

/**
 * lat and lng are sent only as a pair. markers are sent only when non-empty, cast to Serializable.
 */
fun Any.startTcmMapActivity(
    context: Context?,
    lat: Double? = null,
    lng: Double? = null,
    markers: ArrayList<TcmMapMarkerPoint>? = null
) {
    if (!isActivityAlive(context)) return
    val intent = Intent(context, TcmMapActivity::class.java)
    if (lat != null && lng != null) {
        intent.putExtra("lat", lat)
        intent.putExtra("lng", lng)
    }
    if (!markers.isNullOrEmpty()) {
        intent.putExtra("markers", markers as Serializable)
    }
    startActivity(intent)
}

/**
 * A blank mid returns, so goJumpPage's "37" case with an empty id opens nothing. distance is
 * optional.
 */
fun Any.startTcmDetailActivity(
    context: Context?,
    mid: String,
    distance: Float? = null
) {
    if (!isActivityAlive(context)) return
    if (mid.isBlank()) return
    val intent = Intent(context, TcmDetailActivity::class.java)
    intent.putExtra("mid", mid)
    if (distance != null) {
        intent.putExtra("distance", distance)
    }
    startActivity(intent)
}

fun Any.startTcmReportActivity(context: Context?, mid: String) {
    if (!isActivityAlive(context)) return
    if (mid.isBlank()) return
    val intent = Intent(context, TcmReportActivity::class.java)
    intent.putExtra("mid", mid)
    startActivity(intent)
}

fun Any.startTcmReviewActivity(context: Context?, mid: String) {
    if (!isActivityAlive(context)) return
    if (mid.isBlank()) return
    val intent = Intent(context, TcmReviewActivity::class.java)
    intent.putExtra("mid", mid)
    startActivity(intent)
}

fun Any.startTcmReviewSuccessActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, TcmReviewSuccessActivity::class.java))
}

fun Any.startTcmMyReviewActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, TcmMyReviewActivity::class.java))
}

fun Any.startTcmMyOrderActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, TcmMyOrderActivity::class.java))
}

fun Any.startTcmPendingReviewActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, TcmPendingReviewActivity::class.java))
}

/**
 * Takes an Activity because the result, under request code 110, is delivered to that activity.
 */
fun Any.startRecommendTcmLocationActivity(activity: Activity) {
    if (!isActivityAlive(activity)) return
    ActivityUtils.startActivityForResult(activity, Intent(activity, RecommendTcmLocationActivity::class.java), 110)
}

fun Any.startRecommendTcmSuccessActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, RecommendTcmSuccessActivity::class.java))
}

/**
 * Sets isMasterSay and starts for result code 110 when the context is an Activity.
 */
fun Any.startOpenLuckGoodsListActivity(context: Context, isMasterSay: Boolean = false) {
    val intent = Intent(context, OpenLuckGoodsListActivity::class.java)
    intent.putExtra("isMasterSay", isMasterSay)
    when (context) {
        is Activity -> {
            startActivityForResult(context, intent, 110)
        }
        is Fragment -> {
            startActivityForResult(context, intent, 110)
        }
    }
}

/**
 * Type 2 and request code 112 set this picker use apart from the
 * startBirthInfoListActivity(context) overload further down. That overload opens the same screen
 * with no extras and no result.
 */
fun Any.startBirthInfoListActivity(context: Context, fragment: BaseFragment) {
    val intent = Intent(context, BirthInfoListActivity::class.java)
    intent.putExtra("type", 2)
    startActivityForResult(fragment, intent, 112)
}

/**
 * Opens the same list with z2f set plus zanAmount and doidStr, and without asking for a result.
 */
fun Any.startOpenLuckGoodsListActivityZ2F(context: Context, zanAmount: Double, doidStr: String) {
    val intent = Intent(context, OpenLuckGoodsListActivity::class.java)
    intent.putExtra("z2f", true)
    intent.putExtra("zanAmount", zanAmount)
    intent.putExtra("doidStr", doidStr)
    startActivity(intent)
}

/**
 * This launcher and the two after it share one contract: DOID must be non-empty, MSG_ID falls back
 * to an empty string, and FROM is added only when non-null.
 */
fun Any.startCancelORUpdateCauseActivity(
    context: Context,
    doid: String? = null,
    msgId: String? = null,
    from: String? = null
) {
    if (doid.isNullOrEmpty()) return
    val intent = Intent(context, CancelOrderCauseActivity::class.java)
    intent.putExtra("DOID", doid)
    intent.putExtra("MSG_ID", msgId ?: "")

    if (from != null) {
        intent.putExtra("FROM", from)
    }
    startActivity(intent)
}

fun Any.startMasterOnlyCancelORUpdateCauseActivity(
    context: Context,
    doid: String? = null,
    msgId: String? = null,
    from: String? = null
) {
    if (doid.isNullOrEmpty()) return
    val intent = Intent(context, MasterOnlyCancelOrderCauseActivity::class.java)
    intent.putExtra("DOID", doid)
    intent.putExtra("MSG_ID", msgId ?: "")

    if (from != null) {
        intent.putExtra("FROM", from)
    }
    startActivity(intent)
}

fun Any.startUpdateMasterActivity(
    context: Context,
    doid: String? = null,
    msgId: String? = null,
    from: String? = null
) {
    if (doid.isNullOrEmpty()) return
    val intent = Intent(context, UpdateMasterActivity::class.java)
    intent.putExtra("DOID", doid)
    intent.putExtra("MSG_ID", msgId ?: "")

    if (from != null) {
        intent.putExtra("FROM", from)
    }
    startActivity(intent)
}

fun Any.startSpecialOfferActivity(context: Context) {
    startActivity(Intent(context, SpecialOfferActivity::class.java))
}

/**
 * Builds the intent from fragment.mActivity but returns the result to the fragment, with 700 as
 * the default request code. KEY, opid and isVoiceAppointment are each added only when set.
 */
fun Any.startSubscribeAskActivity(
    fragment: BaseFragment,
    doid: String? = null,
    createTime: String? = null,
    opid: String? = null,
    requestCode: Int = 700,
    isVoiceAppointment: Boolean = false
) {
    if (doid.isNullOrEmpty()) return
    val intent = Intent(fragment.mActivity, SubscribeAskActivity::class.java)
    intent.putExtra("DOID", doid)
    if (!createTime.isNullOrEmpty()) {
        intent.putExtra("KEY", createTime)
    }
    if (!opid.isNullOrEmpty()) {
        intent.putExtra("opid", opid)
    }
    if (isVoiceAppointment) {
        intent.putExtra("isVoiceAppointment", true)
    }
    startActivityForResult(fragment, intent, requestCode)
}

fun Any.startEaseMasterLookUserInfoActivity(context: Context, doid: String?) {
    if (doid.isNullOrEmpty()) return
    val intent = Intent(context, EaseMasterLookUserInfoActivity::class.java)
    intent.putExtra("DOID", doid)
    startActivity(intent)
}

/**
 * DOID is required only for the default "chat" type. Example: type "chat" with a null doid
 * returns, while any other type with a null doid still opens, sending DOID as null.
 */
fun Any.startChatHistoryActivity(
    context: Context,
    doid: String?,
    type: String = "chat",
    uid: String = ""
) {
    if (doid.isNullOrEmpty() && type == "chat") return
    val intent = Intent(context, ChatHistoryActivity::class.java)
    intent.putExtra("DOID", doid)
    intent.putExtra("type", type)
    intent.putExtra("ouid", uid)
    startActivity(intent)
}

fun Any.startImageInfoActivity(context: Context, kid: String?) {
    if (kid.isNullOrEmpty()) return
    val intent = Intent(context, ImageInfoActivity::class.java)
    intent.putExtra("KID", kid)
    startActivity(intent)
}

fun Any.startMyMasterSayList(context: Context) {
    startActivity(Intent(context, MyMasterSayActivity::class.java))
}

fun Any.startMyWelfare(context: Context) {
    startActivity(Intent(context, MyWelfareActivity::class.java))
}

fun Any.startMasterHome(context: Context) {
    startWebViewActivity(context, "https://h5.app.example/masterHome")
}

fun Any.startPublishMasterSayActivity(context: Context) {
    startActivity(Intent(context, PublishMasterSayActivity::class.java))
    if (context is Activity) {
        context.overridePendingTransition(
            R.anim.activity_open_in_anim, R.anim.activity_open_out_anim
        )
    }
}

fun Any.startGuidePageActivity(context: Context) {
    context.startActivity(Intent(context, GuidePageActivity::class.java))
}

fun Any.startClassImageText(context: Context, bean: OnLineVideoBean.DirectoryBean?) {
    if (bean == null) return
    startImageInfoActivity(context, bean.KID.toString())
}

/**
 * Opens the image-text lesson, then finishes the calling activity, without an animation, when the
 * context is an Activity.
 */
fun Any.startClassImageTextFinishThis(context: Context, bean: OnLineVideoBean.DirectoryBean?) {
    if (bean == null) return
    startImageInfoActivity(context, bean.KID.toString())
    if (context is Activity) {
        ActivityUtils.finishActivity(context, false)
    }
}

/**
 * A live context, a peerId and a doid are all required.
 */
fun Any.startAdminOnlyGoodsOrderActivity(context: Context?, peerId: String?, doid: String?) {
    if (!isActivityAlive(context)) return
    if (peerId.isNullOrEmpty()) return
    if (doid.isNullOrEmpty()) return
    val intent = Intent(context, AdminOnlyGoodsOrderActivity::class.java)
    intent.putExtra("ID", peerId)
    intent.putExtra("DOID", doid)
    startActivity(intent)
}

/**
 * MSG_ID may be sent as null, and isHistory defaults to true.
 */
fun Any.startAdminOnlyAftersaleOrderActivity(
    context: Context?,
    peerId: String?,
    isHistory: Boolean = true,
    doid: String?,
    msgId: String?
) {
    if (!isActivityAlive(context)) return
    if (peerId.isNullOrEmpty()) return
    if (doid.isNullOrEmpty()) return
    val intent = Intent(context, AdminOnlyAftersaleOrderList::class.java)
    intent.putExtra("ID", peerId)
    intent.putExtra("BOOL", isHistory)
    intent.putExtra("DOID", doid)
    intent.putExtra("MSG_ID", msgId)
    startActivity(intent)
}

fun Any.startAdminOnlySubmitResultsActivity(context: Context?, toUserName: String?) {
    if (isActivityAlive(context) && !toUserName.isNullOrEmpty()) {
        val intent = Intent(context, AdminOnlySubmitResults::class.java)
        intent.putExtra("ID", toUserName)
        startActivity(intent)
    }
}

/**
 * The request is built outside the callback, but sendReq only runs once getSystemInfoData delivers
 * the system info. The first entry of WeChatNotificationWeChatProgram supplies the mini-program
 * user name and the second its page path, each falling back to a fixed value when missing. For
 * example, a one-element list keeps its name and uses the default path. The current G_UID is
 * appended as the uid query parameter, and the release build is targeted.
 */
fun Any.openMiniProgram(context: Context) {
    val api: IWXAPI = WXAPIFactory.createWXAPI(context, KEYS.WECHAT_APPID)
    val req = WXLaunchMiniProgram.Req()
    getSystemInfoData { systemInfo ->
        req.userName = systemInfo.WeChatNotificationWeChatProgram
            ?.takeIf { it.size > 0 }
            ?.get(0)
            ?: "YOUR_MINI_PROGRAM_USERNAME" // 要拉起的小程序的username
        val path = systemInfo.WeChatNotificationWeChatProgram
            ?.takeIf { it.size > 1 }
            ?.get(1)
            ?: "pages/follow/index"
        req.path = "$path?uid=$G_UID" // 拉起小程序页面的带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

}

fun Any.startRecordVideoClass(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, MasterRecordVideoClass::class.java))
}

fun Any.startAdminOnlyRemarkActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, AdminRemarkListActivity::class.java))
}

fun Any.startStoreOpenLuckListActivity(context: Context?, cateid: String? = null) {
    if (!isActivityAlive(context)) return
    val intent = Intent(context, GoodsOpenLuckListActivity::class.java)
    intent.putExtra("KEY", cateid ?: "")
    startActivity(intent)
}

/**
 * gid is checked before the context. isFen and sendGoods travel as strings, not booleans, and
 * default to "false"; attrExtra and attrStr are added only when not blank.
 */
fun Any.startStoreGoodsDetailActivity(
    context: Context?,
    gid: String? = null,
    z2f: Boolean = false,
    zanAmount: Double = 0.0,
    doidStr: String = "",
    isFen: String = "false",
    sendGoods: String = "false",
    attrExtra: String? = null,
    attrStr: String? = null,
    browseSource: String = ""
) {
    if (gid.isNullOrEmpty()) return
    if (!isActivityAlive(context)) return

    val intent = Intent(context, StoreGoodsDetailActivity::class.java)
    intent.putExtra("ID", gid)
    intent.putExtra("z2f", z2f)
    intent.putExtra("zanAmount", zanAmount)
    intent.putExtra("doidStr", doidStr)
    intent.putExtra("isFen", isFen)
    intent.putExtra("sendGoods", sendGoods)
    // 可选附加参数
    if (!attrExtra.isNullOrBlank()) {
        intent.putExtra("attrExtra", attrExtra)
    }
    if (!attrStr.isNullOrBlank()) {
        intent.putExtra("attrStr", attrStr)
    }
    if (!browseSource.isBlank()) {
        intent.putExtra("browseSource", browseSource)
    }
    startActivity(intent)
}

/**
 * For-result variant with request code 200. It sends the same base extras but never attrExtra or
 * attrStr.
 */
fun Any.startStoreGoodsDetailActivityForResult(
    context: Activity,
    gid: String? = null,
    z2f: Boolean = false,
    zanAmount: Double = 0.0,
    doidStr: String = "",
    isFen: String = "false",
    sendGoods: String = "false",
    browseSource: String = ""
) {
    if (gid.isNullOrEmpty()) return
    if (!isActivityAlive(context)) return

    val intent = Intent(context, StoreGoodsDetailActivity::class.java)
    intent.putExtra("ID", gid)
    intent.putExtra("z2f", z2f)
    intent.putExtra("zanAmount", zanAmount)
    intent.putExtra("doidStr", doidStr)
    intent.putExtra("isFen", isFen)
    intent.putExtra("sendGoods", sendGoods)
    if (!browseSource.isBlank()) {
        intent.putExtra("browseSource", browseSource)
    }
    startActivityForResult(context, intent, 200)
}

fun Any.startGoodsAllEvaluateActivity(context: Context?, gid: String?) {
    if (isActivityAlive(context) && !gid.isNullOrEmpty()) {
        val intent = Intent(context, GoodsAllEvaluateActivity::class.java)
        intent.putExtra("KEY", gid)
        startActivity(intent)
    }
}

fun Any.startStoreCartActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, StoreCartActivity::class.java))
}

/**
 * The order map travels as a Serializable HashMap under KEY, and isFen is always sent.
 */
fun Any.startStoreEnterOrderActivity(
    context: Context?,
    map: HashMap<String, String>,
    isFen: String = "fasle",
    browseSource: String = ""
) {
    if (!isActivityAlive(context)) return
    val intent = Intent(context, StoreEnterOrderActivity::class.java)
    intent.putExtra("KEY", map as Serializable)
    intent.putExtra("isFen", isFen)
    if (!browseSource.isBlank()) {
        intent.putExtra("browseSource", browseSource)
    }
    startActivity(intent)
}

fun Any.startStoreAddressListActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, StoreAddressListActivity::class.java))
}

/**
 * A null or empty said opens the screen without KEY.
 */
fun Any.startAdd2EditAddressActivity(context: Context?, said: String? = null) {
    if (!isActivityAlive(context)) return
    val intent = Intent(context, Add2EditAddressActivity::class.java)
    if (!said.isNullOrEmpty()) intent.putExtra("KEY", said)
    startActivity(intent)
}

fun Any.startEditBirthInfoActivity(context: Context?, bean: BirthInfoListBean.BirthItemBean? = null) {
    if (!isActivityAlive(context)) return
    val intent = Intent(context, EditBirthInfoActivity::class.java)
    bean?.let { intent.putExtra("KEY", it as Serializable) }
    startActivity(intent)
}

/**
 * KEY is sent even when oid is null; BOOL carries clickPay.
 */
fun Any.startGoodsOrderDetailActivity(context: Context?, oid: String?,clickPay: Boolean = false) {
    if (!isActivityAlive(context)) return
    val intent = Intent(context, GoodsOrderDetailActivity::class.java)
    intent.putExtra("KEY", oid)
    intent.putExtra("BOOL", clickPay)
    startActivity(intent)
}

fun Any.startGoodsOrderEvaluateActivity(
    context: Context?,
    soid: String? = null,
    sid: String? = null
) {
    if (!isActivityAlive(context)) return
    val intent = Intent(context, GoodsOrderEvaluateActivity::class.java)
    if (!soid.isNullOrEmpty()) intent.putExtra("soid", soid)
    if (!sid.isNullOrEmpty()) intent.putExtra("sid", sid)
    startActivity(intent)
}

fun Any.startLiveApplyForActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, LiveApplyForActivity::class.java))
}

fun Any.startLiveApplyForDetailActivity(context: Context?, liveDetail: LiveApplyDetailBean?) {
    if (!isActivityAlive(context)) return
    if (liveDetail == null) return
    val intent = Intent(context, LiveApplyForDetailActivity::class.java)
    intent.putExtra("KEY", liveDetail as Serializable)
    startActivity(intent)
}

/**
 * Wraps a bare id in a new LiveListBean with only LID set, so the checks below see that bean's
 * other fields at their defaults.
 */
fun Any.startLiveRoomActivity(context: Context?, lid: String?) {
    startLiveRoomActivity(context, OpenLuckBean.LiveListBean().apply { LID = lid })
}

/**
 * Either opens LiveRoomAlertActivity, refuses, or enters the live room. A ban reported by
 * currentUserCanGoLiveRoom ends the call. Status "1" opens LiveRoomAlertActivity and returns
 * before any voice-chat check below.
 */
fun Any.startLiveRoomActivity(context: Context?, liveItem: OpenLuckBean.LiveListBean?) {
    if (!isActivityAlive(context)) return
    if (liveItem == null) return
    //是否被禁播
    val result: LiveRoomRealmResult = currentUserCanGoLiveRoom(liveItem.chatRoomID)
    LogUtils.e("禁止了吗", GsonUtils.toJson(result).toString())
    if (!result.canGo) {
        result.roomBanEndTime() //禁播解除时间
        return
    }

    if (liveItem.status == "1") {
        val intent = Intent(context, LiveRoomAlertActivity::class.java)
        intent.putExtra("KEY", liveItem as Serializable)
        startActivity(intent)
        return
    }
    val myApp = Utils.getApp() as MyApplication?
    // 已在另一个直播间中时为 true
    var changeLiveRoom = liveItem.LID != myApp?.liveRoomVoiceChatBinder?.liveItem?.LID
    if (myApp?.liveRoomVoiceChatBinder?.liveItem == null) {
        changeLiveRoom = false
    }

    // While the binder reports isLianmai or isPaimai, switching to a different room is refused
    // with a toast. Re-entering the same room is still allowed.
    val isLianmai = myApp?.liveRoomVoiceChatBinder?.isLianmai() == true
    if (isLianmai && changeLiveRoom) {
        showShortMsg("当前连麦中，无法加入其它直播间")
        return
    }
    val isPaimai = myApp?.liveRoomVoiceChatBinder?.isPaimai() == true
    if (isPaimai && changeLiveRoom) {
        showShortMsg("当前排麦中，无法加入其它直播间")
        return
    }
    // The binder's animation and the floating room window are torn down before entering. Failures
    // there are ignored so they cannot block the launch.
    try {
        myApp?.liveRoomVoiceChatBinder?.cancelAnim()
        FloatingView.get().remove()
    } catch (e: Exception) {

    }
    // The previous room's voice chat is unbound only on a switch. unBindVoiceChat is called
    // whenever isVoiceChatServiceRunning reports true, switch or not.
    if (changeLiveRoom) unBindLiveRoomVoiceChat()
    if (isVoiceChatServiceRunning()) {
        unBindVoiceChat("")
    }
    val intent = Intent(context, LiveRoomActivity::class.java)
    intent.putExtra("KEY", liveItem as Serializable)
    startActivity(intent)
}

fun Any.startAllLiveRoomActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, AllLiveRoomActivity::class.java))
}

fun Any.startRobOrderActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(Intent(context, RobOrderActivity::class.java))
}

/**
 * toUserName and o2oInfo are not checked. The bean is added only when present, and the custom open
 * animation is applied when the context is an Activity.
 */
fun Any.startVoiceChatActivity(
    context: Context?,
    toUserName: String?,
    isSender: Boolean = true,
    o2oInfo: One2oneCmdInfoBean?
) {
    if (!isActivityAlive(context)) return
    val intent = Intent(context, VoiceChatActivity::class.java)
    intent.putExtra("ISSENDER", isSender)
    intent.putExtra("TO_USERNAME", toUserName)
    o2oInfo?.let { intent.putExtra("BEAN", it as Serializable) }
    startActivity(intent)
    if (context is Activity) context.overridePendingTransition( R.anim.activity_open_in_anim,R.anim.activity_open_out_anim)
}

/**
 * Reopens the voice chat screen from the application's one-to-one binder. With no binder, the peer
 * and the bean are null and isSender is false, yet the screen still starts if the context is
 * alive. The cast to MyApplication is non-null, so it throws unless the application is a
 * MyApplication.
 */
fun Any.startVoiceChat(context: Context?) {
    val app = Utils.getApp() as MyApplication
    val one2oneVoiceChatBinder = app.one2oneVoiceChatBinder
    startVoiceChatActivity(
        context,
        one2oneVoiceChatBinder?.getO2oInfo()?.toUserName,
        one2oneVoiceChatBinder?.isSender() == true,
        one2oneVoiceChatBinder?.getO2oInfo()
    )
}

fun Any.startAddQAReplyNumberActivity(context: Context?, bid: String?) {
    if (!isActivityAlive(context)) return
    val intent = Intent(context, AddQAReplyNumberActivity::class.java)
    intent.putExtra("KEY", bid ?: "")
    startActivity(intent)
}

fun Any.startAliAuthActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(AliAuthActivity::class.java)
}

fun Any.startFansListActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(FansListActivity::class.java)
}

fun Any.startMasterCollectUserListActivity(context: Context?) {
    if (!isActivityAlive(context)) return
    startActivity(MasterCollectUserListActivity::class.java)
}

fun Any.startMasterCollectUserDetailActivity(
    context: Context?,
    bean: MasterCollectUserBean?
) {
    if (!isActivityAlive(context)) return
    if (bean == null) return
    val intent = Intent(context, MasterCollectUserDetailActivity::class.java)
    intent.putExtra("BEAN", bean as Serializable)
    startActivity(intent)
}

fun Any.startCollectionAccountSetActivity(context: Context) {
    if (!isActivityAlive(context)) return
    startActivity(CollectionAccountSetActivity::class.java)
}

fun Any.startOnLineReminderListActivity(context: Context) {
    if (!isActivityAlive(context)) return
    startActivity(OnLineReminderListActivity::class.java)
}

fun Any.startBirthInfoListActivity(context: Context) {
    if (!isActivityAlive(context)) return
    startActivity(BirthInfoListActivity::class.java)
}

/**
 * Null ids become empty strings, so all three extras are always present.
 */
fun Any.startModel1Activity(context: Context, soid: String?, gid: String?, solid: String?) {
    if (!isActivityAlive(context)) return

    val intent = Intent(context, Model1Activity::class.java)
    intent.putExtra("soid", soid ?: "")
    intent.putExtra("gid", gid ?: "")
    intent.putExtra("solid", solid ?: "")
    startActivity(intent)
}


/***
 *
 * 点击消息时候跳转相关逻辑
 *
 */
fun Activity.goNextPage(url: String) {

    // A link containing "http" anywhere goes to the web view. Otherwise the part before the first
    // & is the page code and the part after it is the id, and any further & parts are dropped.
    // Example: "7&M01" gives code "7" and id "M01"; "3" alone gives code "3" with an empty id.
    if (url.contains("http")) {
        startWebViewActivity(this, url)


    } else {
        var pageType = url
        var myId = ""
        if (url.contains("&")) {
            val split = url.split("&")
            pageType = split[0]
            myId = split[1]
        }

        goJumpPage(pageType, myId)
    }


}


/**
 * Maps a page code to a launcher. Codes containing "http" are treated as a URL, and unknown codes
 * do nothing.
 */
fun Activity.goJumpPage(pageType: String, myId: String) {

    if (pageType.isEmpty()) return

    if (pageType.contains("http")) {
        startWebViewActivity(this, pageType)
    } else {

        // Launches use the current top activity rather than this, so the page opens from whatever
        // is in front. The "29" case only acts when that top activity is a MainActivity.
        val context = ActivityUtils.getTopActivity()
        when (pageType) {

            "10" -> {
                // MAIN_TO_PAGE is set before the page request, and the request itself only goes
                // out inside needLoginIISuccessCallback.
                MAIN_TO_PAGE = "1"
                startMainMasterSayList(context)
            }

            "14" -> {
                startMasterListActivity(context, myId)
            }

            "21" -> {
                startGoodsOrderDetailActivity(context, myId)
            }

            /**
             * 聊天详情
             */
            "4", "114" -> {
                startChatActivity(context, myId)
            }

            /**
             * 消息
             */
            "999" -> {
                // Passes both the code and the id to MainActivity, whereas startMessageListPage
                // sends the code alone.
                val bean = NotificationBean()
                bean.idSTR = myId
                bean.pagetype = pageType
                startMainActivity(context, bean)
            }

            "28" -> {
                startQaPublishActivity(context)
            }

            "29" -> {
                if (context is MainActivity) {
                    context.clickButton1()
                }
            }

            /**
             * 问答跳到详情
             */
            "1" -> {
                // Codes "1" and "8" both open the question detail with a one-item pager built from
                // the id.
                startQaDetailActivity(context, myId, 0, arrayOf())
            }

            "2" -> {
                startOrderDetailActivity(context, myId)
            }

            /***
             *  跳转到我的订单
             */
            "3" -> {
                startOrderListActivity(context, 4)
            }

            "5" -> {
                // Code "5" expands the id with fullArticleUrl, while "23" passes the id to the web
                // view unchanged.
                startArticleDetailActivity(context, myId.fullArticleUrl())
            }

            "6" -> {
                startChatHistoryActivity(context, myId)
            }

            "7" -> {
                startMasterActivity(context, myId)
            }

            "8" -> {
                startQaDetailActivity(context, myId, 0, arrayOf())
            }

            /**
             * 进入我的问答
             */
            "9" -> {
                startQaProblemList(context, "-999", "我的问答", "1")
            }

            "16" -> {
                val bean = NotificationBean()
                bean.idSTR = myId
                bean.pagetype = pageType
                startMainActivity(context, bean)
            }

            "17" -> {
                startSpecialOfferActivity(context)
            }

            "18" -> {
                startRobOrderActivity(context)
            }

            "23" -> {
                startArticleDetailActivity(context, myId)
            }

            "24" -> {
                startActivity(Intent(context, MemberMainActivity::class.java))
            }

            "25" -> {
                startMasterSayDetailActivity(context, myId)
            }

            "26" -> {
                startActivity(Intent(context, WelfareBagActivity::class.java).putExtra("ids", myId))
            }

            /**
             * 交流空间详情
             */
            "30" -> {
                // With an empty list, both helpers build a one-item pager from myId. "31" opens
                // nothing when myId is empty, while "30" does not check it.
                startTalkingSpaceDetailActivity(context, 0, myId, arrayListOf())
            }

            "31" -> {
                startTodayStoryDetailActivity(context, 0, myId, arrayListOf())
            }

            "32" -> startTopUpActivity(context, 1)

            "33" -> {
                startPublishTalking(context)
            }

            "34" -> {
                // Opens the coupon list with isTimeOut true, whereas the reward-layer codes in
                // jumpToActivity pass false.
                startCouponListActivity(context, true, 0)
            }

            "35" -> startTopUpActivity(context, 0)

            "36" -> {
                startTcmHomeActivity(context)
            }

            "37" -> {
                startTcmDetailActivity(context, myId)
            }

            "1001" -> startRankActivity(context)

            "1002" -> {
                ToastUtils.showShort("未知功能")
            }
        }

    }
}

/**
 * Handles the Url code of a reward layer. A null bean or an unknown code matches no branch and
 * does nothing.
 */
fun Activity.jumpToActivity(layerBean: UserRewardLayerBean?) {

    when (layerBean?.Url) {

        "108" -> {
            ToastUtils.showShort("9.9元订单逻辑")
        }
        "110" -> {
            startOrderListActivity(this, 0)
        }
        "111" -> {
            // 参数以逗号分隔
            val split: List<String>? = layerBean?.Parameter?.split(",")
            // The parameter is read as "dpid,masterId". Example: "5,M01" opens master M01 under
            // dpid "5". A value without a comma yields an empty master id, which
            // startMasterActivity ignores.
            val a = split?.getOrNull(1) ?: ""
            val dpid = split?.getOrNull(0) ?: ""

            startMasterActivity(this, a, dpid)

        }

        "101" -> {
            // "101" and "102" open the same coupon list and differ only in selectTag, 0 or 1.
            startCouponListActivity(this, false, 0)
        }

        "102" -> {
            startCouponListActivity(this, isTimeOut = false, selectTag = 1)
        }

        "103" -> {
            startQaPublishActivity(this)
        }

        "104" -> {
            // Passes dpid "16", a fixed title and ZB "-5" to the master list.
            startMasterListActivity(this, "16", "一事一问", "-5")

        }
        "105" -> {
            startmemberMainActivity(this)

        }
        "106" -> {
            startmemberMainActivity(this, 1)
        }
        "107" -> {
            // 参数以逗号分隔
            val split: List<String>? = layerBean?.Parameter?.split(",")
            // As in "111", the first part is dpid; the second is muid here.
            // startConfirmOrderActivity opens nothing unless both parts are non-empty.
            val a = split?.getOrNull(0) ?: ""
            val b = split?.getOrNull(1) ?: ""
            startConfirmOrderActivity(this, a, b)


        }


    }

}
