/*
 * Renders the top card of a question detail screen from a TieDetailBean as an Epoxy model. Epoxy
 * sets data, replyCount and block, and bind copies them into views that Holder.bindView looked up
 * once for the inflated layout. Private profile fields are filled in for the poster or when
 * IS_MASTER is set; otherwise only IsReply decides whether that section shows. When the image URL
 * list is non-empty, thumbnails are rebuilt as children of a FlexboxLayout. The content font comes
 * from a typeface that is loaded lazily and cached in the companion object, so all instances share
 * it.
 */
package com.lorraro.providence.epoxy.view.qa

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getDp1
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.ext.shareTimeFormat
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.entity.TieDetailBean
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_tie_topview)
abstract class TieDetailTopView : EpoxyModelWithHolder<TieDetailTopView.Holder>() {

    @EpoxyAttribute
    var data: TieDetailBean? = null

    /**
     * A value of 0 hides the all-replies view whatever ReplyNum says.
     */
    @EpoxyAttribute
    var replyCount = 0

    /**
     * Runs when ivYw is tapped; while null, the tap does nothing.
     */
    @EpoxyAttribute
    var block: (() -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.avatar.loadRound((data?.PhotoURL)?.fullImageUrl())
        // A 9-character name shows as its first 7 characters plus "...".
        holder.name.text = data?.NickName?.let { if (it.length > 7) "${it.substring(0, 7)}..." else it }
        holder.time.text = data?.CreateTime?.shareTimeFormat()
        // Credit goes through toString and is followed by the fixed unit suffix.
        holder.price.text = StringBuilder().append(data?.Credit.toString()).append("太极铢").toString()

        // The first call reads the font asset; later binds reuse the cached result.
        holder.content.typeface = resolveDingTalkTypeface(holder.content)
        holder.content.text = data?.Content
        // Only MemberType 2 shows this badge; any other value, including null data, hides it.
        holder.isNumber.visibility = if (data?.MemberType == 2) View.VISIBLE else View.GONE
        holder.isAppoint.visibility = if (data?.IsAppoint == 1) View.VISIBLE else View.GONE
        // The poster, or any viewer while IS_MASTER is true, sees the filled-in private section.
        if (data?.IsSelf == 1 || IS_MASTER) {
            holder.line.visible()
            holder.privateLayout.visible()
            holder.tvName.text = data?.DOName
            // A Sex value other than "0", "1" or "2" leaves the text and icon from the holder's
            // previous bind unchanged.
            when (data?.Sex) {
                "0" -> {
                    holder.sex.text = "未知"
                    holder.ivSex.setImageResource(R.mipmap.hd_xq_xb)
                }
                "1" -> {
                    holder.sex.text = "男"
                    holder.ivSex.setImageResource(R.mipmap.da_xb_na2)
                }
                "2" -> {
                    holder.sex.text = "女"
                    holder.ivSex.setImageResource(R.mipmap.da_xb_nv2)
                }
            }
            // A null or empty address hides both the icon and the text.
            if (data?.Birth_Address.isNullOrEmpty()) {
                holder.ivAddr.gone()
                holder.address.gone()
            } else {
                holder.ivAddr.visible()
                holder.address.visible()
                holder.address.text = data?.Birth_Address
            }
            holder.birthday.text = data?.Birthday.toString() + "（阳历生日）"
        } else {
            // For other viewers, IsReply "0" hides the section and divider, and any other value,
            // including null, shows them.
            if (data?.IsReply == "0") {
                holder.privateLayout.gone()
                holder.line.gone()
            } else {
                holder.privateLayout.visible()
                holder.line.visible()
            }
        }
        holder.qaPeopleNum.text = data?.ReadCount.toString()
        holder.qaCount.text = data?.ReplyNum.toString()
        // The listener is set again on each bind, so a tap invokes the block of the model bound
        // most recently.
        holder.ivYw.singleClickListener {
            block?.invoke()
        }

        // The view shows only when ReplyNum isn't "0", replyCount isn't 0 and IsShowReply isn't 0.
        // With ReplyNum "3", replyCount 3 and IsShowReply 1 it shows; with replyCount 0 it hides.
        if (data?.ReplyNum == "0" || replyCount == 0) {
            holder.allReplyTempView.gone()
        } else {
            if (data?.IsShowReply == 0) {
                holder.allReplyTempView.gone()
            } else {
                holder.allReplyTempView.visible()
            }
        }

        if (data?.ImagesURL.isNullOrEmpty()) {
            holder.imageLayout.gone()
        } else {
            holder.imageLayout.visible()
            // Clears thumbnails added by an earlier bind of a reused holder, so images don't pile
            // up.
            holder.imageLayout.removeAllViews()
        }
        holder.imageLayout.apply {
            data?.ImagesURL?.forEach { imageUrl ->
                val iv = MyImageView(context)
                iv.setBackgroundResource(R.drawable.share_detail_img_bg)
                iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
                addView(iv)
                iv.loadNormal(imageUrl.fullImageUrl())
                // The cast holds because addView into a FlexboxLayout gives the child
                // FlexboxLayout.LayoutParams.
                val layoutParams = iv.layoutParams as FlexboxLayout.LayoutParams
                // Three square thumbnails per row
                val itemWidth = this@TieDetailTopView.screenWidth.minus(getDp(54)).div(3f).toInt()
                // If screenWidth is 1080 and getDp(54) returns 162, each side is (1080 - 162) / 3
                // = 306.
                layoutParams.width = itemWidth
                layoutParams.topMargin = getDp(1)
                layoutParams.bottomMargin = getDp(1)
                layoutParams.height = itemWidth
                iv.layoutParams = layoutParams
                iv.setPadding(getDp1(), getDp1(), getDp1(), getDp1())
                iv.setOnClickListener {
                    // Passes the whole URL list and the tapped URL. When data is null it passes an
                    // empty list.
                    this@TieDetailTopView.startImageLookActivity(context, data?.ImagesURL ?: arrayListOf(), imageUrl)
                }
            }
        }
    }

    /**
     * Caches view references for bind. Every field is lateinit, so bindView must run before bind
     * reads them.
     */
    class Holder : EpoxyHolder() {
        lateinit var avatar: MyImageView
        lateinit var num: MyTextView
        lateinit var imageLayout: FlexboxLayout
        lateinit var line: View
        lateinit var name: MyTextView
        lateinit var addTimes: MyTextView
        lateinit var time: MyTextView
        lateinit var price: MyTextView
        lateinit var content: MyTextView
        lateinit var isNumber: MyTextView
        lateinit var isAppoint: MyTextView
        lateinit var privateLayout: MyLinearLayout
        lateinit var sex: MyTextView
        lateinit var address: MyTextView
        lateinit var birthday: MyTextView
        lateinit var qaPeopleNum: MyTextView
        lateinit var qaCount: MyTextView
        lateinit var ivAddr: MyImageView
        lateinit var allReplyTempView: View
        lateinit var ivYw: ImageView
        lateinit var ivSex: MyImageView
        lateinit var tvName: TextView
        lateinit var tvTag: TextView

        override fun bindView(item: View) {
            ivSex = item.findViewById(R.id.ivSex)
            ivYw = item.findViewById(R.id.ivYw)
            imageLayout = item.findViewById(R.id.img_layout)
            ivAddr = item.findViewById(R.id.ivAddr)
            isNumber = item.findViewById(R.id.isNumber)
            line = item.findViewById(R.id.line)
            avatar = item.findViewById(R.id.avatar)
            name = item.findViewById(R.id.name)
            addTimes = item.findViewById(R.id.addTimes)
            isAppoint = item.findViewById(R.id.isAppoint)
            time = item.findViewById(R.id.time)
            // The price text goes to the view with id type.
            price = item.findViewById(R.id.type)
            content = item.findViewById(R.id.content)
            privateLayout = item.findViewById(R.id.private_layout)
            sex = item.findViewById(R.id.sex)
            address = item.findViewById(R.id.address)
            birthday = item.findViewById(R.id.birthday)
            num = item.findViewById(R.id.num)
            qaPeopleNum = item.findViewById(R.id.qa_people_num)
            qaCount = item.findViewById(R.id.qa_count)
            allReplyTempView = item.findViewById(R.id.temp_all_reply)
            tvName = item.findViewById(R.id.tvName)
            tvTag = item.findViewById(R.id.tvTag)
        }
    }

    companion object {
        /**
         * Volatile lets the unsynchronized fast-path read see a typeface written inside the
         * synchronized block.
         */
        @Volatile
        private var cachedDingTalkTypeface: Typeface? = null

        // Loads the font asset once; falls back to the default typeface if it can't be read
        private fun resolveDingTalkTypeface(view: View): Typeface {
            cachedDingTalkTypeface?.let { return it }
            // The null check is repeated under the lock, so threads that race past the first check
            // still load the asset only once. A failed load caches Typeface.DEFAULT, so the asset
            // is not tried again.
            return synchronized(this) {
                cachedDingTalkTypeface ?: (try {
                    Typeface.createFromAsset(view.context.assets, "dingtalk_font.ttf")
                } catch (e: Exception) {
                    Typeface.DEFAULT
                }).also { cachedDingTalkTypeface = it }
            }
        }
    }
}
