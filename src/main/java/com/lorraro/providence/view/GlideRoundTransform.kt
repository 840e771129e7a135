/*
 * Glide transformation that rounds a bitmap's corners by radius pixels through
 * TransformationUtils. The disk cache key, equals and hashCode all include the radius, so
 * different radii are cached separately and equal radii share entries.
 */
package com.lorraro.providence.view

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide圆角变换，radius单位为px
 *
 * */
class GlideRoundTransform(private val radius: Int = 4) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() + radius

    private companion object {
        const val ID = "com.lorraro.providence.view.GlideRoundTransform"
    }
}
