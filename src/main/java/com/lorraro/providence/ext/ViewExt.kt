/*
 * Adds extension functions that cut repeated UI code: resizing and re-margining views through
 * their layout params, switching visibility, focus and keyboard handling for touches, preset Glide
 * image loads, and small listener wrappers. The layout helpers read the current params, change
 * fields and assign the params back, because the assignment is what makes the view request a new
 * layout. Each image helper builds a Glide request from the view's context, or from a
 * RequestManager it is given. It either returns the unstarted builder or loads straight into the
 * ImageView. findDeepestViewAt finds the innermost view under a touch, and
 * shouldSkipHideKeyboardForTouch uses that view to report whether the touch hit an input or
 * clickable view.
 */
package com.lorraro.providence.ext

import android.animation.LayoutTransition
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.GlideApp
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MySize
import com.lorraro.providence.view.GlideRoundTransform
import com.lorraro.providence.view.MyTextView

import java.io.File

// Status bar height, computed once; falls back to 20dp when unavailable.
val Any.barHeight: Int by lazy {
    // The lazy delegate sits on a top-level extension property, so the receiver is ignored and
    // every call site shares one value. The fallback is used only when BarUtils reports exactly 0.
    var result = BarUtils.getStatusBarHeight()
    if (result == 0) result = 20.dp
    result
}

/**
 * Reassigning the same params object makes the view request a layout; changing lp alone does not.
 * A null view does nothing. Takes pixels or the MATCH_PARENT and WRAP_CONTENT constants.
 */
fun View?.requestHeight(height: Int) {
    val lp = this?.layoutParams
    lp?.height = height
    this?.layoutParams = lp
}

/**
 * Rank strings "2" to "5" map to index 1 to 4 of the matching colour arrays in MyConstants. For
 * example, "3" uses levelBgColors[2] and levelTextColors[2]. Any other value, including "1", empty
 * or unknown, falls through to index 0. Color.parseColor throws on a malformed colour string.
 */
fun MyTextView.setRank(rank: String) {
    when (rank) {
        "2" -> {
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(Color.parseColor(MyConstants.levelBgColors[1])))
            setTextColor(Color.parseColor(MyConstants.levelTextColors[1]))
            // Each matched branch returns early so the default colours below do not overwrite it.
            return
        }
        "3" -> {
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(Color.parseColor(MyConstants.levelBgColors[2])))
            setTextColor(Color.parseColor(MyConstants.levelTextColors[2]))
            return
        }
        "4" -> {
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(Color.parseColor(MyConstants.levelBgColors[3])))
            setTextColor(Color.parseColor(MyConstants.levelTextColors[3]))
            return
        }
        "5" -> {
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(Color.parseColor(MyConstants.levelBgColors[4])))
            setTextColor(Color.parseColor(MyConstants.levelTextColors[4]))
            return
        }
    }
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(Color.parseColor(MyConstants.levelBgColors[0])))
    setTextColor(Color.parseColor(MyConstants.levelTextColors[0]))
}

/**
 * Same read, change and reassign pattern as requestHeight, for the width only.
 */
fun View?.requestWidth(width: Int) {
    val lp = this?.layoutParams
    lp?.width = width
    this?.layoutParams = lp
}

/**
 * Sets both sizes before one reassignment, so only one layout is requested rather than two from
 * calling requestWidth and then requestHeight.
 */
fun View?.requestWh(width: Int, height: Int) {
    val lp = this?.layoutParams
    lp?.width = width
    lp?.height = height
    this?.layoutParams = lp
}

/**
 * The guard skips the setter when the view is already visible. For a null receiver the check sees
 * null, which is not VISIBLE, but the safe-call assignment then does nothing.
 */
fun View?.visible() {
    if (this?.visibility != View.VISIBLE) {
        this?.visibility = View.VISIBLE
    }
}

/**
 * INVISIBLE keeps the view's space in the layout; GONE, below, gives that space up.
 */
fun View?.inVisible() {
    if (this?.visibility != View.INVISIBLE) {
        this?.visibility = View.INVISIBLE
    }
}

fun View?.gone() {
    if (this?.visibility != View.GONE) {
        this?.visibility = View.GONE
    }
}

/**
 * Makes the banner full width and derives its height from a fixed ratio: screenWidth minus 15.dp
 * on each side, divided by 3.261. For example, a 1080 px screen with 45 px of padding per side
 * gives (1080 - 90) / 3.261 ≈ 303.6, which becomes 303. The cast needs a LinearLayout parent; any
 * other parent throws ClassCastException.
 */
fun ImageView.resetBannerImageWh() {
    val padding = 15.dp
    val w = (screenWidth - padding * 2) / 3.261
    val lp = this.layoutParams as LinearLayout.LayoutParams
    lp.apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // toInt truncates rather than rounds.
        height = w.toInt()
    }
    this.layoutParams = lp
}

/**
 * Switches between VISIBLE and GONE. An INVISIBLE view counts as not visible and becomes VISIBLE.
 */
fun View.autoVisible() {
    this.visibility = when {
        this.visibility == View.VISIBLE -> View.GONE
        else -> View.VISIBLE
    }
}

/**
 * With true, the view becomes focusable in both key and touch mode, and both the normal and the
 * touch variant of the focus request are made. With false, both flags are cleared, but focus the
 * view already holds is not cleared here.
 */
fun View?.rFocus(focusable: Boolean = true) {
    this?.isFocusable = focusable
    this?.isFocusableInTouchMode = focusable
    if (focusable) {
        this?.requestFocus()
        this?.requestFocusFromTouch()
    }
}

/**
 * On touch-down, asks the ancestors not to intercept the rest of the gesture, so an enclosing
 * scroll container cannot take it. If the field is not focused yet, it then takes focus and opens
 * the soft keyboard. Returning false leaves the event unconsumed, so the EditText's own cursor and
 * selection handling still runs. Any touch listener set earlier is replaced.
 */
fun EditText.fixNestedScrollInputFocus() {
    setOnTouchListener { view, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            view.parent?.requestDisallowInterceptTouchEvent(true)
            if (!view.hasFocus()) {
                view.requestFocus()
                KeyboardUtils.showSoftInput(view)
            }
        }
        false
    }
}

/**
 * Hit-tests raw touch coordinates depth first against each view's global visible rectangle.
 * Returns the innermost matching view, or null. A view that is not VISIBLE, or has no visible
 * area, is skipped together with its whole subtree. A ViewGroup with no matching child returns
 * itself.
 */
fun View.findDeepestViewAt(rawX: Float, rawY: Float): View? {
    if (visibility != View.VISIBLE) return null
    val rect = android.graphics.Rect()
    if (getGlobalVisibleRect(rect)) {
        if (rect.contains(rawX.toInt(), rawY.toInt())) {
            if (this is ViewGroup) {
                // Children are checked from last to first because later children draw on top, so
                // the topmost of two overlapping children wins.
                for (i in childCount - 1 downTo 0) {
                    val child = getChildAt(i).findDeepestViewAt(rawX, rawY)
                    if (child != null) return child
                }
            }
            return this
        }
    }
    return null
}

/**
 * EditText and CheckBox always count. Any other view counts if it is clickable, or, on API 15 and
 * above, if it has an OnClickListener.
 */
private fun View.isImeClickableTarget(): Boolean = when {
    this is EditText -> true
    this is CheckBox -> true
    isClickable -> true
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 -> hasOnClickListeners()
    else -> false
}

/**
 * Returns true when the innermost view under the touch counts as a target, for example an EditText
 * or a view with a click listener. A plain view with neither, or a touch that hits no view under
 * root, returns false.
 */
fun MotionEvent.shouldSkipHideKeyboardForTouch(root: View): Boolean {
    val target = root.findDeepestViewAt(rawX, rawY) ?: return false
    return target.isImeClickableTarget()
}

/**
 * Sets both margins to the same pixel value, casting the params to the parent's own LayoutParams
 * type. A null view has a null parent and does nothing. Other parents, FlexboxLayout included, are
 * left unchanged.
 */
fun View?.resetMarginLeftAndRight(px: Int) {
    val parent = this?.parent
    when (parent) {
        is LinearLayout -> {
            val lp = this?.layoutParams as LinearLayout.LayoutParams
            lp.leftMargin = px
            lp.rightMargin = px
            this?.layoutParams = lp
        }
        is RelativeLayout -> {
            val lp = this?.layoutParams as RelativeLayout.LayoutParams
            lp.leftMargin = px
            lp.rightMargin = px
            this?.layoutParams = lp
        }
        is ConstraintLayout -> {
            val lp = this?.layoutParams as ConstraintLayout.LayoutParams
            lp.leftMargin = px
            lp.rightMargin = px
            this?.layoutParams = lp
        }
        is FrameLayout -> {
            val lp = this?.layoutParams as FrameLayout.LayoutParams
            lp.leftMargin = px
            lp.rightMargin = px
            this?.layoutParams = lp
        }
    }
}

/**
 * Unlike resetMarginLeftAndRight, this also handles a FlexboxLayout parent and needs a non-null
 * view. Unsupported parents are ignored.
 */
fun View.resetMarginLeft(px: Int) {
    val parent = this.parent
    when (parent) {
        is LinearLayout -> {
            val lp = this.layoutParams as LinearLayout.LayoutParams
            lp.leftMargin = px
            this.layoutParams = lp
        }
        is RelativeLayout -> {
            val lp = this.layoutParams as RelativeLayout.LayoutParams
            lp.leftMargin = px
            this.layoutParams = lp
        }
        is ConstraintLayout -> {
            val lp = this.layoutParams as ConstraintLayout.LayoutParams
            lp.leftMargin = px
            this.layoutParams = lp
        }
        is FrameLayout -> {
            val lp = this.layoutParams as FrameLayout.LayoutParams
            lp.leftMargin = px
            this.layoutParams = lp
        }
        is FlexboxLayout -> {
            val lp = this.layoutParams as FlexboxLayout.LayoutParams
            lp.leftMargin = px
            this.layoutParams = lp
        }
    }
}

/**
 * Same parent dispatch as resetMarginLeft, for the top margin.
 */
fun View.resetMarginTop(px: Int) {
    val parent = this.parent
    when (parent) {
        is LinearLayout -> {
            val lp = this.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = px
            this.layoutParams = lp
        }
        is RelativeLayout -> {
            val lp = this.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = px
            this.layoutParams = lp
        }
        is ConstraintLayout -> {
            val lp = this.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = px
            this.layoutParams = lp
        }
        is FrameLayout -> {
            val lp = this.layoutParams as FrameLayout.LayoutParams
            lp.topMargin = px
            this.layoutParams = lp
        }
        is FlexboxLayout -> {
            val lp = this.layoutParams as FlexboxLayout.LayoutParams
            lp.topMargin = px
            this.layoutParams = lp
        }
    }
}

/**
 * Returns an unstarted bitmap request with automatic disk caching and no transition animation. The
 * caller still chooses the target with into().
 */
fun RequestManager.loadImage(url: String): RequestBuilder<Bitmap> {
    return this
            .asBitmap()
            .apply(RequestOptions
                    .diskCacheStrategyOf(
                            DiskCacheStrategy.AUTOMATIC
                    )
                    .dontAnimate()
            )
            .load(url)
}

/**
 * Does nothing for a null or empty url. A url with no "http" anywhere in it gets a fixed host
 * prefix. Any url containing "http", https included, is used as it is. The decoded size is limited
 * by override(width.dp, height.dp), 45 by 70 by default. Frames decode as ARGB_8888, and both
 * source and decoded data are cached on disk.
 */
fun ImageView.loadGif(url: String?, width: Int = 45, height: Int = 70) {
    if (url == null || url.isEmpty()) return

    val res = when {
        !url.contains("http") -> "http://img.media-host.example/$url"
        else -> url
    }
    Glide.with(context)
            .asGif()
            .load(res)
            .override(
                    width.dp,
                    height.dp
            )
            .set(
                    GifOptions.DECODE_FORMAT,
                    DecodeFormat.PREFER_ARGB_8888
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(this)
}

/**
 * Like loadImage, but the bitmap is centre-cropped and then circle-cropped, the transformations
 * running in the order listed.
 */
fun RequestManager.loadAvatar(url: String): RequestBuilder<Bitmap> {
    return this
            .asBitmap()
            .apply(RequestOptions
                    .diskCacheStrategyOf(
                            DiskCacheStrategy.AUTOMATIC
                    )
                    .transform(
                            CenterCrop(),
                            CircleCrop()
                    )
                    .dontAnimate()
            )
            .load(url)
}

/**
 * A thumbnail at 0.2 of the target size loads first. The full bitmap is then centre-cropped and
 * passed through GlideRoundTransform(round). The later diskCacheStrategy(ALL) replaces the
 * AUTOMATIC value set just before it, since the options keep only the last strategy.
 */
fun RequestManager.loadRound(
        url: String?,
        round: Int = 4.dp
): RequestBuilder<Bitmap> {
    return this
            .asBitmap()
            .thumbnail(0.2f)
            .apply(RequestOptions
                    .diskCacheStrategyOf(
                            DiskCacheStrategy.AUTOMATIC
                    )
                    .transform(
                            CenterCrop(),
                            GlideRoundTransform(round)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .load(url)
}

/**
 * Falls back to the placeholder resource when avatar is null, empty or blank. av is typed Any? so
 * it can hold a resource id or a url for load(). The placeholder shown while loading is not
 * transformed. On failure, a separate request loads the placeholder with the same centre and
 * circle crop, so the error image is round too.
 */
fun ImageView.loadAvatar(
        avatar: String? = null,
        placeholder: Int = R.mipmap.zw_tx
) {
    var av: Any?
    av = placeholder

    if (!avatar.isNullOrBlank()) {
        av = avatar
    }

    val option = RequestOptions()
            .transform(CenterCrop(), CircleCrop())
    GlideApp
            .with(context)
            .asDrawable()
            .placeholder(placeholder)
            .error(GlideApp
                    .with(context)
                    .load(placeholder)
                    .apply(option)
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .thumbnail(0.1f)
            .load(av)
            .apply(option)
            .into(this)
}

/**
 * Applies no shape transform. The placeholder shows while loading, and the zw_tx resource shows on
 * error whatever placeholder was passed.
 */
fun ImageView.loadSpring(
        avatar: String? = null,
        placeholder: Int = R.mipmap.zw_tx
) {
    GlideApp
            .with(context)
            .asDrawable()
            .placeholder(placeholder)
            .error(R.mipmap.zw_tx)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .thumbnail(0.1f)
            .load(avatar)
            .thumbnail(
                    Glide
                            .with(this)
                            .load(avatar)
            )
            .into(this)
}

/**
 * Returns early when the context is not a live activity, since Glide.with throws for a destroyed
 * activity. A blank avatar falls back to the placeholder, as in loadAvatar. scaleType runs before
 * GlideRoundTransform, so passing FitCenter() rounds the fitted bitmap instead of a cropped one.
 * skipMemoryCache(false) keeps the memory cache in use.
 */
fun ImageView.loadRound(
        avatar: String? = null,
        round: Int = 4.dp,
        scaleType: BitmapTransformation = CenterCrop(),
        placeholder: Int = R.mipmap.zw_tp
) {
    if (!ActivityUtils.isActivityAlive(context)) return
    var av: Any?
    av = placeholder
    if (!avatar.isNullOrBlank()) av = avatar

    val option = RequestOptions()
            .transform(scaleType, GlideRoundTransform(round))
            .skipMemoryCache(false)
    GlideApp
            .with(context)
            .asDrawable()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .thumbnail(0.1f)
            .load(av)
            .placeholder(placeholder)
            .error(GlideApp
                    .with(context)
                    .load(placeholder)
                    .apply(option)
            )
            .apply(option)
            .into(this)
}

/**
 * centerInside only shrinks an image to fit the view and never enlarges a small one.
 */
fun ImageView.loadNormal(image: Int? = null) {
    GlideApp
            .with(context)
            .asDrawable()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(image)
            .centerInside()
            .dontAnimate()
            .thumbnail(0.1f)
            .into(this)
}

/**
 * Scales the image with fitCenter to fit inside a width by height box, screenWidth by 180.dp by
 * default, keeping its aspect ratio.
 */
fun ImageView.loadCropImage(image: String?, width: Int = screenWidth, height: Int = 180.dp) {
    GlideApp
            .with(context)
            .asDrawable()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .thumbnail(0.1f)
            .load(image)
            .override(width, height)
            .fitCenter()
            .into(this)
}

/**
 * Sets FIT_XY and makes the height follow the view width and the aspect ratio in size, so the
 * image fills the width without distortion. If the view has no width yet, it waits for
 * forceGetViewSize to report a measured size. For example, a 1080 px wide view and a 750 by 500
 * image give 1080 / 750 × 500 = 720 px.
 */
fun ImageView.resetScale(size: MySize) {
    if (width == 0) {
        SizeUtils.forceGetViewSize(this) {
            if (scaleType != ImageView.ScaleType.FIT_XY) {
                scaleType = ImageView.ScaleType.FIT_XY
            }
            val lp = layoutParams
            // The Int width divided by a Float gives a Float, so the ratio is not cut down by
            // integer division.
            val finalH = it.width / size.width.toFloat() * size.height.toFloat()
            lp.height = finalH.toInt()
            layoutParams = lp
        }
    } else {
        if (scaleType != ImageView.ScaleType.FIT_XY) {
            scaleType = ImageView.ScaleType.FIT_XY
        }
        val lp = layoutParams

        val finalH = width / size.width.toFloat() * size.height.toFloat()
        lp.height = finalH.toInt()
        layoutParams = lp
    }
}

/**
 * With a block, the drawable goes to a SimpleTarget, which sets it on the view and then reports
 * its intrinsic size. SimpleTarget leaves onLoadStarted and onLoadFailed empty, so on this path
 * the placeholder and error drawables never reach the view, and block runs only on success.
 * Without a block, the request targets the view directly and sets no placeholder.
 */
fun ImageView.loadNormal(file: File? = null, block: ((MySize, ImageView) -> Unit)? = null) {
    if (block != null) {
        GlideApp
                .with(context)
                .asDrawable()
                .placeholder(R.mipmap.zw_tp)
                .error(R.mipmap.zw_tp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(file)
                .fitCenter()
                .into(object : SimpleTarget<Drawable>() {
                    // Glide calls this on the main thread. The drawable is set before block runs,
                    // so the callback finds the image already in place.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        setImageDrawable(resource)

                        val size = MySize()
                        size.height = resource.intrinsicHeight
                        size.width = resource.intrinsicWidth
                        block.invoke(size, this@loadNormal)
                    }
                })
    } else {
        GlideApp
                .with(context)
                .asDrawable()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(file)
                .fitCenter()
                .into(this)
    }
}

/**
 * Plain fitCenter load straight into the view, with no placeholder or error drawable.
 */
fun ImageView.loadNormalWithoutPlaceholder(avatar: String? = null) {
    GlideApp
            .with(context)
            .asDrawable()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(avatar)
            .fitCenter()
            .into(this)
}

/**
 * String version of the File overload. Here the placeholder is transparent_img on both paths,
 * though on the block path the SimpleTarget does not show it.
 */
fun ImageView.loadNormal(avatar: String? = null, block: ((MySize, ImageView) -> Unit)? = null) {
    if (block != null) {
        GlideApp
                .with(context)
                .asDrawable()
                .placeholder(R.mipmap.transparent_img)
                .error(R.mipmap.zw_tp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(avatar)
                .fitCenter()
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        setImageDrawable(resource)

                        val size = MySize()
                        size.height = resource.intrinsicHeight
                        size.width = resource.intrinsicWidth
                        block.invoke(size, this@loadNormal)
                    }
                })
    } else {
        GlideApp
                .with(context)
                .asDrawable()
                .placeholder(R.mipmap.transparent_img)
                .error(R.mipmap.zw_tp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(avatar)
                .fitCenter()
                .into(this)
    }
}

/**
 * Treats the receiver string as the model and hands a Drawable to block on success. On failure
 * nothing is called, and the placeholder and error resources never show because SimpleTarget
 * ignores them.
 */
fun String.loadBitmapForResult(context: Context, block: ((Drawable) -> Unit)? = null) {
    GlideApp
            .with(context)
            .asDrawable()
            .placeholder(R.mipmap.zw_tp)
            .error(R.mipmap.zw_tp)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(this)
            .fitCenter()
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    block?.invoke(resource)
                }
            })
}

fun View.grayButtonBackground() {
    setBackgroundResource(R.drawable.gray_button)
}

fun View.priButtonBackground() {
    setBackgroundResource(R.drawable.round_red)
}

fun View.expandClickArea(size: Int= 10.dp) {
    ClickUtils.expandClickArea(this, size)
}

/**
 * Passes the whole current text on every change, mapping a null CharSequence to an empty string.
 * Listeners add up, so calling this twice runs both callbacks.
 */
fun AppCompatEditText.textChange(method: ((String) -> Unit)) {
    addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            method.invoke(s?.toString() ?: "")
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    })
}

/**
 * Assigns a new vertical LinearLayoutManager, replacing any existing one.
 */
fun RecyclerView.isLinearLayoutManager(context: Context) {
    this.layoutManager = LinearLayoutManager(context)
}

/**
 * Screen coordinates, so the value includes the status bar and any window offset, unlike top,
 * which is relative to the parent.
 */
fun View.absLocationY(): Int {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return location[1]
}

fun View.absLocationX(): Int {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return location[0]
}

/**
 * Turns on CHANGING transitions, which are off by default, so size changes inside the group
 * animate. Views that are not ViewGroups are ignored. The group must already have a
 * LayoutTransition, for example from animateLayoutChanges in XML, because this reads
 * layoutTransition and does not create one.
 */
fun View.campatAnimateLayoutChanges() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        if (this is ViewGroup) {
            this.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        }
    }
}

/**
 * Replaces every existing input filter with one length limit, so filters set elsewhere, such as
 * maxLength from XML, are dropped.
 */
fun EditText?.setCustomMaxLength(length: Int) {
    this?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
}

/**
 * Reads a colour only from a ColorDrawable background. A null view, a null background or any other
 * drawable type gives 0, the same value as Color.TRANSPARENT.
 */
fun View?.getBgColor(): Int {
    var result = 0
    try {
        val drawable = this?.background
        var v: Int? = null
        if (drawable == null || drawable is ColorDrawable) {
            v = (drawable as? ColorDrawable)?.color
        }
        if (v != null) {
            result = v
        }
    } catch (e: Exception) { }
    return result
}

/**
 * Half alpha marks the view as busy, and loadingCompleteStyle sets it back to 1. Neither changes
 * the enabled or clickable state.
 */
fun View.loadingStyle() {
    alpha = 0.5f
}

fun View.loadingCompleteStyle() {
    alpha = 1f
}

/**
 * ClickUtils drops taps that come within time milliseconds of an accepted one. A null block still
 * installs a listener that does nothing.
 */
fun View.singleClickListener(time: Long = 1000, block: ((View) -> Unit)? = null) {
    ClickUtils.applySingleDebouncing(this, time) {
        block?.invoke(it)
    }
}

fun View.pressedScale() {
}

/**
 * Sets the text only when its string form differs, which avoids a needless relayout, and returns
 * the view for chaining. A null str counts as different from the current text, even when that text
 * is empty.
 */
fun MyTextView.setDifText(str: String?): MyTextView {
    if (text.toString() != str) {
        this.text = str
    }
    return this
}

/**
 * Runs globalAction once, after the first layout pass in which the measured width and height are
 * both above zero. Passes with a zero size leave the listener attached. The listener removes
 * itself before calling the action, so layout changes made by the action do not run it again.
 * crossinline lets the lambda be called from inside the anonymous listener.
 */
inline fun <T : View> T.afterMeasured(crossinline globalAction: (T) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                // removeOnGlobalLayoutListener exists from API 16; below that, the older name does
                // the same job.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                globalAction(this@afterMeasured)
            }
        }
    })
}

/**
 * Follows the chain of baseContext values until it finds a FragmentActivity. A view inflated with
 * a themed context holds a wrapper around the activity, not the activity itself, which is why the
 * loop is needed. Returns null for an application context or for an Activity that is not a
 * FragmentActivity.
 */
fun View.getActivity(): FragmentActivity? {
    var context: Context? = this.context
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
