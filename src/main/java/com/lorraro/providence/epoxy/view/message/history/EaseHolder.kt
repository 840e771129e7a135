/*
 * Base Epoxy holder for chat history rows that finds the shared timestamp, avatar and bubble views
 * and offers sizing helpers. Voice bubbles are widened in proportion to clip length between the
 * HxMessageType limits. Image views are sized from a "w|h" string and bitmaps are scaled down,
 * both within a WIDTH × HEIGHT box.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.EaseImageView
import com.lorraro.providence.ext.dp

open class EaseHolder : EpoxyHolder() {
    var timestamp: TextView? = null//消息时间
    var iv_userhead: EaseImageView? = null//头像
    private val maxTime = HxMessageType.maxTime
    private val maxWidth = HxMessageType.maxWidth
    private val minWidth = HxMessageType.minWidth
    private val springWidth = maxWidth - minWidth//语音气泡最长和最短宽度差
    /**
     * Box that image sizing and bitmap scaling fit into.
     */
    val WIDTH = 140.dp
    val HEIGHT = 140.dp

    var bubble: View ?= null;

    override fun bindView(itemView: View) {
        timestamp = itemView.findViewById(R.id.timestamp)
        iv_userhead = itemView.findViewById(R.id.iv_userhead)
        bubble = itemView.findViewById(R.id.bubble)
    }


    //根据语音时间Int和View动态设置内容的长度
    fun voiceResetWidth(len: Int, bubble: View?) {
        // A null bubble or a length of zero or less leaves the width unchanged.
        if(bubble == null){
            return;
        }
        if (len > 0) {
            // The bubble's parent must give RelativeLayout params; null params also return early.
            val cc = bubble.layoutParams as RelativeLayout.LayoutParams?
            if (cc == null) {
                return
            }
            var animWidth = minWidth
            // width = minWidth + springWidth·len/maxTime, clamped; e.g. with min 60, max 200 and
            // maxTime 60, len 30 gives 60 + 140·0.5 = 130.
            val temp = len / maxTime.toFloat()
            animWidth += (springWidth * temp).toInt()
            if (animWidth < minWidth) animWidth = minWidth
            if (animWidth > maxWidth) animWidth = maxWidth

            cc.width = animWidth
            bubble.layoutParams = cc
        }
    }


    /*
    * 自适应高度
    * */
    fun resetHeight(height: Int, view: View) {
        val params = view.layoutParams as FrameLayout.LayoutParams
        // -1 means wrap content; the view's params must be FrameLayout params or the cast throws.
        params.height = if (height == -1) ViewGroup.LayoutParams.WRAP_CONTENT else height
        view.layoutParams = params
    }

    /*
    * 按图片宽高比设置ImageView尺寸
    * */
    fun handleImageSize(img: ImageView, content: String) {
        // Expects "width|height"; an empty, unsplittable or zero-valued string leaves the view's
        // size as it was.
        if(content == ""){
            return
        }
        if(content.contains("|")){
            val arr = content.split("|")
            if(arr.size == 2 ){
                var w = arr[0].toFloatOrNull() ?: 0.0f
                var h = arr[1].toFloatOrNull() ?: 0.0f

                if(w != 0.0f && h != 0.0f){
                    var ScreenH = 0.0f;
                    var ScreenW = 0.0f;
                    // Wide images get width WIDTH and a proportional height, e.g. "400|200" gives
                    // height WIDTH/2; tall or square ones get height HEIGHT and a proportional
                    // width.
                    if (w > h) {
                        ScreenW = WIDTH.toFloat()
                        ScreenH = h / (w / ScreenW)

                    } else {
                        ScreenH = HEIGHT.toFloat()
                        ScreenW = w / (h / ScreenH)
                    }

                    var iLayoutParams = img.layoutParams


                    iLayoutParams.width = ScreenW.toInt()
                    iLayoutParams.height = ScreenH.toInt()
                    img.layoutParams = iLayoutParams
                }

            }
        }

    }

    /*
    * 超过规定尺寸时按比例缩放
    * */
    fun checkBitmap(bitmap: Bitmap?): Bitmap? {
        // A null bitmap, or one already within WIDTH and HEIGHT, is returned as is.
        if (bitmap == null) return bitmap
        var originWitdh = bitmap.width
        var originHeight = bitmap.height
        val ratio = originWitdh / originHeight.toFloat()

        //原始的宽度和高度没有超过规定值，直接返回
        if (originWitdh <= WIDTH && originHeight <= HEIGHT) {
            return bitmap
        }

        //超过规定值，对宽度和高度就行缩放
        if (originWitdh > WIDTH) {
            originWitdh = WIDTH
            originHeight = (originWitdh / ratio).toInt() // 由长宽比、之前求好的值重新计算高度
        } else if (originHeight > HEIGHT) {
            originHeight = HEIGHT
            originWitdh = (originHeight * ratio).toInt( // 同理
            )
        }
        // Returns a new filtered bitmap at the computed size.
        return Bitmap.createScaledBitmap(bitmap, originWitdh, originHeight, true)
    }


}
