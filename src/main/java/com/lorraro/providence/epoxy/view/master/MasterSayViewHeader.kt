/*
 * Renders a header row for one MasterSayBean by inflating its own layout and filling the avatar,
 * nickname, time, rank label, follow button and tag chips. Callers store the bean with setBean and
 * the follow flag with showFollow, then call setData, which reads both fields, so those setters
 * must run first. The setOn...Click methods attach callbacks that read the stored bean only when a
 * click happens, so they receive whichever bean was set last and are skipped while it is null.
 */
package com.lorraro.providence.epoxy.view.master

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.ext.dp18
import com.lorraro.providence.ext.dp7
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class MasterSayViewHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * These lookups run on first access, which comes after init has inflated the layout, so the
     * views exist by then.
     */
    private val followTv by lazy { findViewById<MyTextView>(R.id.follow) }
    private val headImage by lazy { findViewById<MyImageView>(R.id.head_img) }
    private val nickname by lazy { findViewById<MyTextView>(R.id.nickname) }
    private val tag_layout by lazy { findViewById<FlexboxLayout>(R.id.tag_layout) }
    private val time by lazy { findViewById<MyTextView>(R.id.time) }
    private val level by lazy { findViewById<MyTextView>(R.id.level) }


    /**
     * Shared by setData and every click callback; while it is null, setData draws nothing and no
     * callback fires.
     */
    private var masterSayBean: MasterSayBean? = null
    private var showFollow = false



    init {
        // Inflating with this as the root attaches the layout's children directly to this
        // ConstraintLayout.
        View.inflate(context, R.layout.master_say_head, this)
    }


    @JvmOverloads
    fun setOnClick(block:((MasterSayBean) -> Unit)? = null) {
        // This listener covers the whole header, not only the follow button or the avatar.
        singleClickListener {
            if (masterSayBean != null){
                 block?.invoke(masterSayBean!!)
            }

        }
    }

    @JvmOverloads
    fun setOnFollowClick(block:((MasterSayBean) -> Unit)? = null) {
        followTv?.singleClickListener {
            if (masterSayBean != null){
                 block?.invoke(masterSayBean!!)
            }

        }


    }
    @JvmOverloads
    fun setOnMasterHeadClick(block:((MasterSayBean) -> Unit)? = null) {
        headImage?.singleClickListener {
            if (masterSayBean != null){
                 block?.invoke(masterSayBean!!)
            }

        }


    }

    @JvmOverloads
    fun setBean(masterSayBean: MasterSayBean? = null) {
        this.masterSayBean = masterSayBean
    }


    @JvmOverloads
    fun showFollow(showFollow:Boolean = false) {
        this.showFollow = showFollow
    }

    fun setData(){
        masterSayBean?.let { masterSayBean ->
            headImage.singleClickListener {
                // Both the avatar and the nickname open the master screen with the bean's UID, or
                // an empty string when UID is null.
                this@MasterSayViewHeader.startMasterActivity(ActivityUtils.getTopActivity()!!,
                    masterSayBean.UID?:"")
            }
            nickname.singleClickListener {
                this@MasterSayViewHeader.startMasterActivity(ActivityUtils.getTopActivity()!!,
                    masterSayBean.UID?:"")
            }
            headImage.loadAvatar(masterSayBean.PhotoURL?.fullImageUrl())
            nickname.text = masterSayBean.NickName?:""
            time.text = masterSayBean.CreateTime
            level?.text = masterSayBean.RankName?:""
            // A null RankName makes equals return false, so it falls through to the
            // master_list_type_gj background, as any other value does.
            level?.setBackgroundResource(if (masterSayBean.RankName.equals("\u8d44\u6df1")) R.drawable.master_list_type else R.drawable.master_list_type_gj)
            if (showFollow){
                followTv.visible()
                // The follow state picks a matching text and background pair for the button.
                if (masterSayBean.isFollowMaster()){
                    followTv.text = "\u5df2\u5173\u6ce8"
                    followTv.setBackgroundResource(R.drawable.gray_round_12)
                }else{
                    followTv.text = "+\u5173\u6ce8"
                    followTv.setBackgroundResource(R.drawable.ew_shape_chat_sure_zx_bg)

                }

                time.gravity = Gravity.LEFT

            }else{
                followTv.gone()
            }
            // Removing old chips first stops repeated setData calls on the same view from stacking
            // duplicate tags.
            if ((tag_layout?.childCount?:0) > 0){
                tag_layout?.removeAllViews()
            }
            // With the follow button shown, only the first three tags are added
            masterSayBean.MasterTag?.forEachIndexed { index, s ->
                if (index < 3 || !showFollow){
                    if (!TextUtils.isEmpty(s)){
                        createTag(tag_layout, s)
                    }
                }

            }


        }
    }


    private  fun createTag(tagLayout: FlexboxLayout, text: String){
        val textView = MyTextView(tagLayout.context)
        textView.text = text
        tagLayout.addView(textView)
        // addView runs first because the parent assigns default FlexboxLayout params at that
        // point, and this cast depends on them; a width of -2 means WRAP_CONTENT.
        val params = textView.layoutParams as FlexboxLayout.LayoutParams
        params.height= dp18
        params.width= -2
        textView.layoutParams = params
        textView.setBackgroundResource(R.drawable.master_list_tag)
        textView.setPadding(dp7,0,dp7,0)
        textView.gravity = Gravity.CENTER
        // Each chip is 18dp tall with 7dp side padding and centred 10sp grey text.
        textView.setTextColor(Color.parseColor("#A7A7A7"))
        textView.textSize = 10f

    }

}
