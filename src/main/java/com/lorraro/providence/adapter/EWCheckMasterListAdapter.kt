/*
 * Binds a selectable list of masters. Each row shows the avatar, name, level, new and busy badges,
 * counts, resume, specialty tag chips, the guarantee amount and a check icon that follows isCheck.
 * Tapping a row passes its bean to the listener set via setOnMasterItemCheckListener. The adapter
 * never changes isCheck itself, so the host must update the bean and refresh the list before the
 * icon changes. Tag chips are inflated on every bind into the row's FlexboxLayout by
 * createFlowLayout, after that layout is emptied.
 */
package com.lorraro.providence.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 类介绍：测算师列表适配器
 */
open class EWCheckMasterListAdapter :
    BaseQuickAdapter<MasterListBean.ListBean?, BaseViewHolder>(R.layout.item_ew_check_master_list, null) {


    override fun convert(holder: BaseViewHolder, bean: MasterListBean.ListBean?) {
        val safeBean = bean ?: return
        // 测算师列表
        with(holder.itemView) {
            val mIvHead = findViewById<CircleImageView>(R.id.mIvHead)
            val mTvName = findViewById<MyTextView>(R.id.mTvName)
            val mTvLevel = findViewById<MyTextView>(R.id.mTvLevel)
            val mTvTypeNew = findViewById<MyTextView>(R.id.mTvTypeNew)
            val mTvTypeBusy = findViewById<MyTextView>(R.id.mTvTypeBusy)
            val mTvServiceNum = findViewById<MyTextView>(R.id.mTvServiceNum)
            val mTvAttentionNum = findViewById<MyTextView>(R.id.mTvAttentionNum)
            val mTvTimeNum = findViewById<MyTextView>(R.id.mTvTimeNum)
            val mFbTips = findViewById<FlexboxLayout>(R.id.mFbTips)
            val mTvMasterGoodAt = findViewById<MyTextView>(R.id.mTvMasterGoodAt)
            val mTvQaPrice = findViewById<MyTextView>(R.id.mTvQaPrice)
            val mIvCheckView = findViewById<MyImageView>(R.id.mIvCheckView)

            // 测算师头像
            mIvHead.loadAvatar(safeBean.PhotoURL!!.fullImageUrl())
            // 测算师姓名
            mTvName.text = safeBean.ByName
            // 是否是新人
            mTvTypeNew.visibility =
                if (TextUtils.equals("0", safeBean.IsNew)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // 是否繁忙
            mTvTypeBusy.visibility =
                if (TextUtils.equals("0", safeBean.IsBusy)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // 个性签名
            mTvMasterGoodAt.text = safeBean.Resume
            // 接单数量
            mTvServiceNum.text = safeBean.Torder
            // 关注数量
            mTvAttentionNum.text = safeBean.FansNum
            // 在线时间
            mTvTimeNum.text = safeBean.Featured
            // 等级
            mTvLevel.text = safeBean.RankName
            // 加载数据前先清空
            if (mFbTips.childCount > 0) {
                mFbTips.removeAllViews()
            }
            // 擅长领域
            safeBean.MasterTag?.forEach { tipTxt ->
                createFlowLayout(mFbTips, tipTxt)
            }
            // 支付金额 担保金额
            mTvQaPrice.text = ("¥" + safeBean.guarantee_amount)
            // ds_fw_xz is shown when isCheck is true and ds_fw_yx otherwise.
            mIvCheckView.setImageResource(if (safeBean.isCheck) R.mipmap.ds_fw_xz else R.mipmap.ds_fw_yx)
            // The listener is set on the whole row and replaced at every bind, so a tap delivers
            // the bean that row currently shows.
            holder.itemView.setOnClickListener {
                listener?.selectItem(safeBean)
            }
        }
    }


    /**
     * Inflates one chip without a parent, so the FlexboxLayout supplies its default layout params
     * when the chip is added.
     */
    private fun createFlowLayout(tabLayout: FlexboxLayout, content: String) {
        // 添加Tag
        val view = View.inflate(tabLayout.context, R.layout.layout_ew_master_tip_item, null)
        val mTvTip = view.findViewById<MyTextView>(R.id.mTvTip)
        mTvTip.text = content
        tabLayout.addView(view)
    }

    private var listener: OnMasterItemCheckListener? = null

    fun setOnMasterItemCheckListener(listener: OnMasterItemCheckListener) {
        this.listener = listener
    }

    interface OnMasterItemCheckListener {
        fun selectItem(bean: MasterListBean.ListBean)
    }
}
