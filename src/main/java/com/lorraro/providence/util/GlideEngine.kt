/*
 * Loads images for PictureSelector through Glide, using one lazily created instance that
 * createGlideEngine hands out. Each entry point first returns early when ActivityUtils reports
 * that the context's activity is no longer alive, so no request starts for a finished screen.
 * Plain loads go straight into the ImageView. The preview load decodes to a Bitmap in a
 * CustomTarget and then uses the bitmap's proportions to pick either the subsampling long-image
 * view or the plain ImageView, switching visibility so only one of them shows. Folder and grid
 * thumbnails are fixed-size, center-cropped loads.
 */
package com.lorraro.providence.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector的Glide图片加载引擎
 * */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        /**
         * by lazy creates the instance on first access and returns the same object afterwards; the
         * private constructor keeps other code from making more.
         */
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityUtils.isActivityAlive(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    /** 预览：长图交给longImageView缩放显示，其它图片放在imageView */
    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        if (!ActivityUtils.isActivityAlive(context)) return
        // onShowLoading here is paired with onHideLoading in both onResourceReady and
        // onLoadFailed, so the loading indicator is hidden whether the decode succeeds or fails.
        callback?.onShowLoading()
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                // MediaUtils.isLongImg judges from width and height alone, and the long path also
                // needs a longImageView; without one, a long image falls through to the plain
                // ImageView.
                val isLong = MediaUtils.isLongImg(resource.width, resource.height)
                if (isLong && longImageView != null) {
                    longImageView.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                    longImageView.isQuickScaleEnabled = true
                    longImageView.isZoomEnabled = true
                    longImageView.setDoubleTapZoomDuration(100)
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                    longImageView.setImage(ImageSource.bitmap(resource), ImageViewState(0f, android.graphics.PointF(0f, 0f), 0))
                } else {
                    // Both visibilities are set in each branch, so whichever view showed an
                    // earlier image is switched off.
                    longImageView?.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    imageView.setImageBitmap(resource)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onHideLoading()
            }

            // Left empty, so the views keep the bitmap they were given.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityUtils.isActivityAlive(context)) return
        // Decoded at 180x180, then center-cropped and given 8 px rounded corners.
        Glide.with(context).asBitmap().load(url).override(180, 180)
            .transform(CenterCrop(), RoundedCorners(8)).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityUtils.isActivityAlive(context)) return
        // Requesting 200x200 with centerCrop makes the decoded bitmap 200x200 whatever the source
        // proportions.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }
}
