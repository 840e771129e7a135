/*
 * Routes home screen clicks to navigation and tracking. The Int type picks a branch, and the Any?
 * payload is compared with, or cast to, what that branch expects. Most branches call a start*
 * extension on the fragment, using fragment.context and falling back to fragment.mActivity cast to
 * Context. Several branches set the global MyConstants.PAY_CHANNEL before navigating.
 * MyConstants.NEED_AUDIT sends many of them to the master list instead.
 */
package com.lorraro.providence.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.ScrollListEntity
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TeacherSayBean
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.MAIN_TO_PAGE
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.needAuditOfHuaWei
import com.lorraro.providence.ext.startAllShareActivity
import com.lorraro.providence.ext.startAnswerPageActivity
import com.lorraro.providence.ext.startFindMasterActivity
import com.lorraro.providence.ext.startHwOnlyFreeStudyListActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.startQaPublishActivity
import com.lorraro.providence.ext.startRankActivity
import com.lorraro.providence.ext.startShareOrderDetail
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ui.activity.AllOrderReviewActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.MasterActivity
import com.lorraro.providence.ui.activity.NewUserActivity
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.UMEngBurialPoint
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * Keeps only the fragment, which supplies the context, activity and receiver for each navigation
 * call; it holds no state of its own.
 */
class InitAdapterCallback(private val fragment: NewMainFragment) : (Int, Any?) -> Unit {
    /**
     * type picks the branch and list is that branch's payload; a type with no branch does nothing,
     * and mActivity is used only when fragment.context is null.
     */
    override fun invoke(type: Int, list: Any?) {
        when (type) {
            0 -> {
                // list == 0 is an equals check on Any?, so only a boxed Int 0 or 1 matches; a Long
                // or the String "0" does nothing.
                if (list == 0) {
                    if (MyConstants.NEED_AUDIT) {
                        fragment.context?.let { it1 -> fragment.startMasterListActivity(it1) }
                            ?: fragment.startMasterListActivity(fragment.mActivity as Context)
                    } else {
                        fragment.context?.let { it1 -> fragment.startFindMasterActivity(it1) }
                            ?: fragment.startFindMasterActivity(fragment.mActivity as Context)
                    }
                } else if (list == 1) {
                    if (MyConstants.NEED_AUDIT) {
                        // Under audit, payload 1 opens Q&A publish only when needAuditOfHuaWei()
                        // holds and G_CHANNEL is exactly "huawei01"; any other channel does
                        // nothing.
                        if (fragment.needAuditOfHuaWei() && "huawei01" == fragment.G_CHANNEL) {
                            // requireContext throws IllegalStateException when the fragment is not
                            // attached, unlike the fallback used elsewhere.
                            fragment.startQaPublishActivity(fragment.requireContext())
                        }
                    } else {
                        // MAIN_TO_PAGE is set before the post, so it already reads "1" when
                        // TeacherSayBean is delivered.
                        fragment.MAIN_TO_PAGE = "1"
                        EventBus.getDefault().post(TeacherSayBean())
                    }
                }
            }
            1 -> {
                // A payload that is not a ProductBean is skipped here, while types 2, 3, 4 and 15
                // cast and throw ClassCastException instead.
                if (list is MainBean.ProductBean) {
                    val dpId = list.DPID
                    val dpname = list.DPName
                    // The service type is tracked on every product click before any branching,
                    // with an empty name when DPName is null.
                    UMEngBurialPoint.trackAddUid(
                        fragment.mActivity as Context,
                        "home_ServiceType", hashMapOf("servicetype" to (dpname ?: ""))
                    )
                    // PAY_CHANNEL is set on every product click, including the "0", "99" and Url
                    // paths.
                    MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_PRODUCT_MASTER
                    // DPID "0" acts like type 0 with payload 0, and "99" opens the product's data
                    // in a web view unless needAudit() holds; any other DPID is routed by its Url.
                    if (dpId == "0") {
                        if (MyConstants.NEED_AUDIT) {
                            fragment.context?.let { it1 -> fragment.startMasterListActivity(it1) }
                                ?: fragment.startMasterListActivity(fragment.mActivity as Context)
                        } else {
                            fragment.context?.let { it1 -> fragment.startFindMasterActivity(it1) }
                                ?: fragment.startFindMasterActivity(fragment.mActivity as Context)
                        }
                    } else if (dpId == "99") {
                        if (fragment.needAudit()) {
                            fragment.context?.let { it1 -> fragment.startMasterListActivity(it1) }
                                ?: fragment.startMasterListActivity(fragment.mActivity as Context)
                        } else {
                            fragment.startWebViewActivity(fragment.requireActivity(), list.data)
                        }
                    } else {
                        // With a null Url, toString gives "null", so path is "null" and the click
                        // ends in goJumpPage("null", "").
                        var path = list.Url.toString()
                        var url = ""
                        // 不含http且带&的url：拆成路径和参数
                        if (list.Url != null && !list.Url!!.contains("http") && list.Url!!.contains("&")) {
                            val strArray = list.Url!!.split("&")
                            path = strArray[0]
                            url = strArray[1]
                        }

                        // 弹出类型列表
                        if (path == "selectProductType") {
                            // Only a MainActivity host can show the product list; under any other
                            // activity this click does nothing.
                            if (fragment.mActivity is MainActivity) (fragment.mActivity as MainActivity).getProductList()
                        } else if (path == "14") {
                            // Path "14" opens the master list for this product's DPID and DPName,
                            // each empty when null.
                            fragment.context?.let { it1 ->
                                fragment.startMasterListActivity(
                                    it1,
                                    dpId ?: "",
                                    dpname ?: ""
                                )
                            } ?: fragment.startMasterListActivity(
                                fragment.mActivity as Context,
                                dpId ?: "",
                                dpname ?: ""
                            )
                        } else {
                            (fragment.mActivity as Activity).goJumpPage(path, url)
                        }
                    }
                }
            }
            2 -> {// 轮播banner
                UMEngBurialPoint.trackAddUid(fragment.mActivity as Context, "home_banner")
                // home_banner is tracked before this cast, so a payload that is not a BannerBean
                // is tracked and then throws ClassCastException.
                val banner = list as SystemInfoBean.BannerBean
                when (banner.Url) {
                    "toMasterList" -> {
                        // Sets PAY_CHANNEL to app-xinke before opening NewUserActivity;
                        // requireActivity throws when the fragment is detached, while
                        // activity?.startActivity just skips.
                        MyConstants.PAY_CHANNEL = "app-xinke"
                        val intent2 = Intent(fragment.requireActivity(), NewUserActivity::class.java)
                        fragment.activity?.startActivity(intent2)
                    }
                    else -> {
                        // A null Url skips the let block, so nothing happens.
                        val bType = banner.Url
                        bType?.let {
                            // Trace: "MasterList_38" opens NewUserActivity like toMasterList,
                            // "MasterList_7" opens the master list for id "7" with name "-", and
                            // "Other_7" does nothing. A Url with no underscore, or with http in
                            // any letter case, goes to toActivity when it is not empty.
                            if (bType.contains("_") && !bType.contains("http", true)) {
                                val s = bType.split("_")
                                if (s.isNotEmpty()) {
                                    if (s[0] == "MasterList" && s.size > 1) {
                                        // Only the piece after the first underscore is used, so
                                        // "MasterList_7_x" still gives id "7".
                                        val id = s[1]
                                        if (id == "38") {
                                            MyConstants.PAY_CHANNEL = "app-xinke"
                                            val intent3 = Intent(fragment.requireActivity(), NewUserActivity::class.java)
                                            fragment.activity?.startActivity(intent3)
                                        } else {
                                            fragment.context?.let { it1 ->
                                                fragment.startMasterListActivity(it1, id, "-")
                                            }
                                                ?: fragment.startMasterListActivity(fragment.mActivity as Context, id, "-")
                                        }
                                    }
                                }
                            } else if (bType.isNotEmpty()) {
                                fragment.toActivity(bType)
                            }
                        }
                    }
                }
            }
            3 -> {
                val share = list as MainBean.ShareBean
                val dpId = share.DPID
                // Nothing happens without a DPID; MUID!! throws NullPointerException when MUID is
                // null.
                if (dpId != null) {
                    fragment.context?.let {
                        fragment.startMasterActivity(it, share.MUID!!, dpId)
                    } ?: fragment.startMasterActivity(fragment.mActivity as Context, share.MUID!!, dpId)
                }
            }
            4 -> {
                val banner = list as SystemInfoBean.BannerBean
                // jumpto records the raw Url, or an empty string when it is null.
                UMEngBurialPoint.trackAddUid(
                    fragment.mActivity as Context,
                    "home_function_mod", hashMapOf("jumpto" to (banner.Url ?: ""))
                )
                // Three fixed keys open screens directly. Any other non-null Url goes to
                // goNextPage as a string, and a null Url does nothing.
                when (banner.Url) {
                    "selectProductType" -> {
                        if (fragment.mActivity is MainActivity) (fragment.mActivity as MainActivity).getProductList()
                    }
                    "createForumTie" -> {
                        fragment.startQaPublishActivity(fragment.mActivity as Context)
                    }
                    "masterRankingList" -> {// 排行榜
                        fragment.context?.let { it1 -> fragment.startRankActivity(it1) }
                            ?: fragment.startRankActivity(fragment.mActivity as Context)
                    }
                    else -> {
                        if (banner.Url != null) {
                            (fragment.mActivity as Activity).goNextPage(banner.Url.toString())
                        }
                    }
                }
            }
            5 -> {
                UMEngBurialPoint.trackAddUid(fragment.mActivity as Context, "home_shareDetails")
                MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_HARE_DETAIL_ORDER
                // The payload goes through toString, so a null payload is passed on as "null".
                fragment.startShareOrderDetail(fragment.mActivity as Context, list.toString())
            }
            // Opens the unfiltered master list whether or not NEED_AUDIT is set.
            6 -> {
                if (MyConstants.NEED_AUDIT) {
                    fragment.context?.let { it1 -> fragment.startMasterListActivity(it1) }
                        ?: fragment.startMasterListActivity(fragment.mActivity as Context)
                } else {
                    fragment.context?.let { it1 -> fragment.startMasterListActivity(it1) }
                        ?: fragment.startMasterListActivity(fragment.mActivity as Context)
                }
            }
            7 -> {
                UMEngBurialPoint.trackAddUid(fragment.mActivity as Context, "home_shareDetails_more")
                // Under audit, the master list uses AUDIT_DEFAULT_DPID and AUDIT_DEFAULT_DPNAME,
                // each empty when null, and PAY_CHANNEL stays unchanged. Otherwise PAY_CHANNEL is
                // set and all shares open.
                if (MyConstants.NEED_AUDIT) {
                    fragment.context?.let { it1 ->
                        fragment.startMasterListActivity(
                            it1, MyConstants.AUDIT_DEFAULT_DPID ?: "",
                            MyConstants.AUDIT_DEFAULT_DPNAME ?: ""
                        )
                    } ?: fragment.startMasterListActivity(
                        fragment.mActivity as Context, MyConstants.AUDIT_DEFAULT_DPID ?: "",
                        MyConstants.AUDIT_DEFAULT_DPNAME ?: ""
                    )
                } else {
                    MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_ALL_SHARE_DETAIL_ORDER
                    fragment.context?.let { it1 -> fragment.startAllShareActivity(it1) }
                        ?: fragment.startAllShareActivity(fragment.mActivity as Context)
                }
            }
            8 -> {
                // An Int payload of 0 or 1 is passed on as the string "0" or "1"; any other
                // payload does nothing.
                if (list == 0) {
                    fragment.context?.let { it1 -> fragment.startAnswerPageActivity(it1, "0") }
                        ?: fragment.startAnswerPageActivity(fragment.mActivity as Context, "0")
                } else if (list == 1) {
                    fragment.context?.let { it1 -> fragment.startAnswerPageActivity(it1, "1") }
                        ?: fragment.startAnswerPageActivity(fragment.mActivity as Context, "1")
                }
            }
            15 -> {// 首页公告
                val scrollBean = list as ScrollListEntity
                UMEngBurialPoint.trackAddUid(fragment.mActivity as Context, "home_notice")
                if (scrollBean.url != null && scrollBean.url!!.startsWith("http")) {
                    fragment.startWebViewActivity(fragment.mActivity as Context, scrollBean.url)
                } else if (scrollBean.url != null) {
                    when (scrollBean.url) {
                        "presalOrder" -> {
                            // presalOrder sends act "1" and the notice's muid as uid, empty when
                            // null, to presalUser; nothing is sent when fragment.vm is null.
                            var params =
                                HashMap<String, String>()
                            params["act"] = "1"
                            params["uid"] = scrollBean.muid ?: ""
                            fragment.vm?.presalUser(params)
                        }
                        "reviews" -> {
                            // The reviews screen gets the notice's muid as MUID and its did as
                            // evaluateId; any key other than the three here does nothing.
                            val intent =
                                Intent(fragment.mActivity as Context, AllOrderReviewActivity::class.java)
                            intent.putExtra("MUID", scrollBean.muid)
                            intent.putExtra("evaluateId", scrollBean.did)
                            fragment.startActivity(intent)
                        }
                        "masterDetails" -> {
                            // The master detail screen gets the same muid, under the key
                            // MASTER_ID.
                            val intent = Intent(fragment.mActivity as Context, MasterActivity::class.java)
                            intent.putExtra("MASTER_ID", scrollBean.muid)
                            fragment.startActivity(intent)
                        }
                    }
                }
            }
            101 -> {
                // Opens this list for any payload, with no audit or channel check.
                fragment.startHwOnlyFreeStudyListActivity(fragment.mActivity as Context)
            }
        }
    }
}
