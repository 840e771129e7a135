/*
 * Shows a chat message as an evaluation card with three star ratings, a comment box and a submit
 * button, and keeps the card's state in the message's own attributes. onFindViewById binds the
 * views and shows either the card or a separate text, depending on IS_ADMIN(). onSetUpView and
 * onViewUpdate both go through refresh, which loads the ratings, the comment and the evaluated
 * flag from the attributes and then locks or unlocks the inputs. While the card is editable, star
 * changes and text edits are written back to those same attributes. The confirm button checks the
 * input and posts a MessageUserEvaluateKFClickBean on the default EventBus.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.hyphenate.chat.EMMessage
import com.willy.ratingbar.ScaleRatingBar
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageUserEvaluateKFClickBean
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible

import org.greenrobot.eventbus.EventBus

class EaseChatUserEvaluateKFRow(context: Context, message: EMMessage, position: Int, adapter: BaseAdapter) : EaseChatRow(context, message, position, adapter) {

    private var contentLayout: View? = null
    private var ratingBarQuality: ScaleRatingBar? = null
    private var ratingBarManner: ScaleRatingBar? = null
    private var ratingBarRespond: ScaleRatingBar? = null
    private var confirm: TextView? = null
    private var edContent: EditText? = null
    private var limit: TextView? = null

    /**
     * The message last passed to refresh. The text watcher writes the comment into its content
     * attribute, so this stays null until refresh has run.
     */
    private var mMessage: EMMessage? = null
    private var serviceMsgShow: TextView? = null

    private var Title: TextView? = null

    override fun onInflateView() {
        inflater.inflate(R.layout.ease_item_user_evaluate_customer_service, this)
    }

    override fun onFindViewById() {
        contentLayout = findViewById(R.id.content_layout)

        ratingBarQuality = findViewById(R.id.ratingBarQuality)
        ratingBarManner = findViewById(R.id.ratingBarManner)
        ratingBarRespond = findViewById(R.id.ratingBarRespond)
        confirm = findViewById(R.id.confirm)
        Title = findViewById(R.id.title)
        edContent = findViewById(R.id.edContent)
        limit = findViewById(R.id.limit)
        serviceMsgShow = findViewById(R.id.serviceMsgShow)
        // Exactly one of the two views is shown: serviceMsgShow when IS_ADMIN() is true, and the
        // rating card otherwise.
        if (IS_ADMIN()) {
            serviceMsgShow.visible()
            contentLayout.gone()
        } else {
            serviceMsgShow.gone()
            contentLayout.visible()
        }
    }

    /**
     * 填充数据
     */
    override fun onSetUpView() {
        message?.let { message ->
            refresh(message)
            //评论内容输入框
            edContent?.removeTextChangedListener(textWatchListener)
            edContent?.addTextChangedListener(textWatchListener)
            edContent?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    edContent?.let {
                        // Moves the cursor after the last character when the box gains focus. An
                        // empty box gives position 0.
                        it.setSelection(it.text?.length ?: 0)
                    }
                }
            }
            confirm?.singleClickListener {
                // All three ratings must be nonzero. For example, quality 4, manner 0 and respond
                // 5 shows the one-star prompt and posts nothing. The row never sets the evaluated
                // attribute itself; it only posts the bean.
                if (ratingBarQuality?.rating != 0f && ratingBarManner?.rating != 0f && ratingBarRespond?.rating != 0f) {
                    val content = edContent?.text?.toString() ?: ""
                    // An empty comment stops here with a prompt, even when all three ratings are
                    // set.
                    if (content.isNullOrEmpty()) {
                        showShortMsg("请填写评价内容")
                        return@singleClickListener
                    }
                    val messageClickBean = MessageUserEvaluateKFClickBean().apply {
                        this.message = this@EaseChatUserEvaluateKFRow.message
                        this.quality = ratingBarQuality?.rating ?: 0f
                        this.manner = ratingBarManner?.rating ?: 0f
                        this.respond = ratingBarRespond?.rating ?: 0f
                        this.content = content
                    }
                    EventBus.getDefault().post(messageClickBean)
                } else {
                    showShortMsg("评价至少一星")
                }
            }
        }
    }

    /**
     * 文本改变监听
     */
    private val textWatchListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            limit?.let {
                // The counter is recomputed from the whole text on every change. For example, 37
                // characters shows 37/100.
                it.text = "${edContent?.text?.length ?: 0}/100"
            }
            mMessage?.setAttribute("content", "${edContent?.text}")
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    override fun onViewUpdate(msg: EMMessage?) {
        msg?.let {
            refresh(it)
        }
    }


    /**
     * Copies the message's attributes into the views. Missing attributes give evaluated false,
     * ratings of 0 and an empty comment, which is the fresh, editable state.
     */
    private fun refresh(message: EMMessage) {
        mMessage = message
        val evaluated = message.getBooleanAttribute("evaluated", false)
        ratingBarQuality?.rating = message.getFloatAttribute("quality", 0f)
        ratingBarManner?.rating = message.getFloatAttribute("manner", 0f)
        ratingBarRespond?.rating = message.getFloatAttribute("respond", 0f)
        val content = message.getStringAttribute("content", "")
        ratingBarQuality?.apply {
            this.isClearRatingEnabled
        }
        edContent?.apply {
            // If the text watcher is already attached, setText fires it, and it writes the same
            // content back to the message.
            this.setText(content)
        }
        // The counter is also set here directly, because on the first call from onSetUpView the
        // watcher is not attached yet.
        limit?.text = "${content.length}/100"
        if (!evaluated) {
            ratingBarQuality?.isClickable = true
            ratingBarQuality?.isScrollable = true

            ratingBarManner?.isClickable = true
            ratingBarManner?.isScrollable = true

            ratingBarRespond?.isClickable = true
            ratingBarRespond?.isScrollable = true
            // These listeners write only changes made by the user, so the programmatic rating sets
            // above do not echo back into the message. Here message is the refresh parameter, not
            // the row's property.
            ratingBarQuality?.setOnRatingChangeListener { ratingBar, rating, fromUser ->
                if (fromUser) {
                    message?.setAttribute("quality", rating)
                }
            }
            ratingBarManner?.setOnRatingChangeListener { ratingBar, rating, fromUser ->
                if (fromUser) {
                    message?.setAttribute("manner", rating)
                }
            }
            ratingBarRespond?.setOnRatingChangeListener { ratingBar, rating, fromUser ->
                if (fromUser) {
                    message?.setAttribute("respond", rating)
                }
            }
            confirm?.background = ContextCompat.getDrawable(context, R.drawable.red_round_4)
            confirm?.text = "立即评价"
            confirm?.isEnabled = true
            edContent?.isEnabled = true
        } else {
            // Once the message is evaluated, the bars, the comment box and the button are
            // disabled, and the button gets the gray background.
            ratingBarQuality?.isClickable = false
            ratingBarQuality?.isScrollable = false

            ratingBarManner?.isClickable = false
            ratingBarManner?.isScrollable = false

            ratingBarRespond?.isClickable = false
            ratingBarRespond?.isScrollable = false

            confirm?.background = ContextCompat.getDrawable(context, R.drawable.gray_round_4)
            confirm?.text = "已评价"
            confirm?.isEnabled = false
            edContent?.isEnabled = false
        }
    }
}
