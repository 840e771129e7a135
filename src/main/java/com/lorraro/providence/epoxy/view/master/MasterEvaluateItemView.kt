/*
 * Renders one review row in an Epoxy list: bind copies the fields of a ReviewsBean into views that
 * MyHolder caches, and MyHolder's bindView looks those views up once when the row's view is
 * created. A reply button appears only for the master who owns the page. It stays enabled only
 * while the review has no reply, and tapping it hands the bean to replayBlock. An existing reply
 * gets a black-colored label in front. Comma-separated tags become small label views in a
 * FlexboxLayout, which is cleared on each bind because holders are reused.
 */
package com.lorraro.providence.epoxy.view.master

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getDp4
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * masters_evaluate_item
 */
@EpoxyModelClass(layout = R.layout.masters_evaluate_item)
abstract class MasterEvaluateItemView  : EpoxyModelWithHolder<MasterEvaluateItemView.MyHolder>(){

    /**
     * Review being shown; bind does nothing until it is set.
     */
    @EpoxyAttribute
    lateinit var bean: MasterInfoBean.ReviewsBean
    /**
     * Owner id of the page; bind compares it with G_UID, ignoring case, to decide whether the
     * reply button is shown.
     */
    @EpoxyAttribute
    lateinit var masterId : String
    /**
     * Called with the bean when the reply button is tapped; when null, the tap does nothing.
     */
    @EpoxyAttribute
    var replayBlock : ((MasterInfoBean.ReviewsBean) -> Unit)? = null
   @EpoxyAttribute
    var hindEvaluationBlock : ((MasterInfoBean.ReviewsBean) -> Unit)? = null

    /**
     * Horizontal padding of each tag label, computed once per model instance.
     */
    private val dp7 = getDp(7)
    private val dp10 = getDp(10)
    private val dp2 = getDp(0.5)

    override fun bind(holder: MyHolder) {
        super.bind(holder)
        // Without a bean, bind returns before touching any view, so a reused holder keeps whatever
        // it showed before.
        if (!::bean.isInitialized)  return

        // Only the master who owns this page can reply to the evaluation
        if( ::masterId.isInitialized && masterId.equals(G_UID,true)){
             holder.replayBtn.visible()
             holder.replayBtn.setOnClickListener {
                 replayBlock?.invoke(bean)
             }
        }else{
            holder.replayBtn.gone()
        }

        holder.avatar.loadRound(bean.PhotoURL?.fullImageUrl())
        holder.nickname.text = bean.NickName

        holder.content.text = bean.Content?.trim()
        holder.orderNum.text = bean.order_num.toString()
        // The badge shows only for MemberType 2; every other value hides it.
        holder.isNumber.visibility = (if (bean.MemberType==2) View.VISIBLE else View.GONE)
        holder.rating.stepSize = 0.5f
        holder.rating.setFilledDrawableRes(R.mipmap.ds_pl_xx1)
        holder.rating.setEmptyDrawableRes(R.mipmap.ds_pl_xx2)
        // A missing or unparsable Level falls back to full stars: "4.5" gives 4.5, while null or
        // "abc" gives 5.0. A stepSize of 0.5 allows half stars.
        holder.rating.rating = bean.Level?.toFloatOrNull() ?: 5.0f
        // The reply state also drives the reply button: it is enabled while no reply exists and
        // disabled once one does.
        if (bean.Reply.isNullOrEmpty()) {
            holder.reply.gone()
           holder.replayBtn.isEnabled = true
        } else {
            holder.replayBtn.isEnabled = false
            holder.reply.visible()
            holder.reply.text = SpannableStringBuilder("老师回复："+bean.Reply).apply {
                // The span covers indices 0 to 5, exactly the five-character prefix, so only that
                // label turns black and the reply text keeps the view's own color.
                setSpan(
                    blackSpan,
                    0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        holder.score.text = bean.Level + "分"
        holder.time.text = bean.CreateTime
        holder.type.text = bean.DPName

        if (bean.Tag.isNullOrEmpty()) {
            holder.tagLayout.gone()
        } else {
            holder.tagLayout.visible()
            var tags: List<String>? = null
            bean.Tag?.let {
                // "a,b" yields two labels; split keeps surrounding spaces and empty pieces as they
                // are.
                tags = it.split(",")
            }
            // Holders are recycled, so old labels are removed first; otherwise tags from earlier
            // rows would pile up.
            if (holder.tagLayout.childCount > 0)
                holder.tagLayout.removeAllViews()
            tags?.forEach {
                createTv(holder.tagLayout, it)
            }
        }
    }

    /**
     * A single span instance, created the first time a reply is bound and reused for every later
     * reply on this model.
     */
    private val blackSpan: ForegroundColorSpan by lazy { ForegroundColorSpan(Color.BLACK) }

    /**
     * Builds one tag label and appends it to the layout; bind calls it once per tag, in the order
     * the tags appear in the string.
     */
    fun createTv(tagLayout: FlexboxLayout, text: String) {
        MyTextView(tagLayout.context).apply {
            setText(text)
            tagLayout.addView(this)
            setBackgroundResource(R.drawable.shape_r3_stroke0x5_e0)
            gravity = Gravity.CENTER
            setPadding(dp7, getDp4(), dp7, getDp4())
            textSize = 10f
            setTextColor(Color.parseColor("#A7A7A7"))
        }
    }

    /**
     * Caches view lookups: Epoxy calls bindView once per created view, and later bind calls reuse
     * these fields.
     */
    class MyHolder  : EpoxyHolder() {
        lateinit var avatar: MyImageView
        lateinit var nickname: MyTextView
        lateinit var isNumber: MyImageView
        lateinit var orderNum: MyTextView
        lateinit var content: MyTextView
        lateinit var reply: MyTextView
        lateinit var replayBtn : TextView
        lateinit var tagLayout : FlexboxLayout

        lateinit var rating : BaseRatingBar
        lateinit var score : MyTextView
        lateinit var type : MyTextView
        lateinit var time : MyTextView
        lateinit var itemView : View
        lateinit var hideEvaluation : TextView
        lateinit var order_count : MyTextView

        override fun bindView(itemView: View) {
            with(itemView) {
                avatar = findViewById<MyImageView>(R.id.item_share_order_avatar)
                nickname = findViewById(R.id.item_share_order_name)
                isNumber= findViewById<MyImageView>(com.gaorenhui.vip.R.id.isNumber)
                type = findViewById(R.id.item_share_order_type)
                time =  findViewById<MyTextView>(R.id.item_share_order_time)
                orderNum = findViewById(com.gaorenhui.vip.R.id.orderNum)
                content = findViewById(R.id.item_share_order_content)
                reply = findViewById(com.gaorenhui.vip.R.id.master_layout)
                replayBtn = findViewById(R.id.replayBtn)
                tagLayout = findViewById(com.gaorenhui.vip.R.id.tag_layout)
                rating = findViewById(com.gaorenhui.vip.R.id.rating)
                score = findViewById(R.id.item_share_order_score_master)
                hideEvaluation = findViewById(com.gaorenhui.vip.R.id.hideEvaluation)
                order_count = findViewById(R.id.order_count)
            }
            this.itemView = itemView
        }
    }
}
