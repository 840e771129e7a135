/*
 * Extension helpers for screens: toggling the second loading dialog, cached screen size, image
 * compression, saving a view into the photo album, and posting a chat-message notification.
 * Compression runs in two stages. When SdkVersionUtils.isQ() holds, compressImage first copies
 * content URIs into app storage on an IO thread. It then hands the list to compressToLuban, which
 * compresses one image at a time and recurses from each success callback, collecting output files
 * in one list passed along every call until it reports through block. The storage and notification
 * helpers branch on the SDK level for the write permission and the notification channel.
 */
package com.lorraro.providence.ext

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hyphenate.chat.EMMessage
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import com.luck.picture.lib.tools.AndroidQTransformUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.base.BaseFragment
import com.lorraro.providence.entity.NotificationBean
import com.lorraro.providence.ui.activity.MainActivity
import java.io.File
import java.util.Locale
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 展示加载中  第二种样式
 */
fun BaseActivity.showLoading2() {
    // The liveness check skips the dialog for a finishing or destroyed activity, and a null
    // mLoadingView2 turns the call into a no-op; the other three loading helpers follow the same
    // pattern.
    if (ActivityUtils.isActivityAlive(this)) {
        mLoadingView2?.showDialog()
    }
}

/**
 * 隐藏加载中  第二种样式
 */
fun BaseActivity.hideLoading2() {
    if (ActivityUtils.isActivityAlive(this)) {
        mLoadingView2?.hideDialog()
    }
}

/**
 * 展示加载中  第二种样式
 */
fun BaseFragment.showLoading2() {
    if (ActivityUtils.isActivityAlive(mActivity)) {
        mLoadingView2?.showDialog()
    }
}

/**
 * 隐藏加载中  第二种样式
 */
fun BaseFragment.hideLoading2() {
    if (ActivityUtils.isActivityAlive(mActivity)) {
        mLoadingView2?.hideDialog()
    }
}

/**
 * 获取屏幕的宽度像素
 */
val Any.screenWidth: Int by lazy{
    // A top-level lazy delegate holds one value shared by every receiver, so the width is read
    // once on first access and reused afterwards, even if the screen size later changes.
    ScreenUtils.getScreenWidth()
}

/**
 * 获取屏幕的高度像素
 */
val Any.screenHeight: Int by lazy{
    ScreenUtils.getScreenHeight()
}

/**
 * 图片压缩
 * @param block  0-压缩失败  2-压缩成功
 */
@SuppressLint("CheckResult")
fun Any.compressImage(context: Context, result: List<LocalMedia>?, block: ((Int, ArrayList<File>?) -> Unit)? = null){
    //压缩成功的结果
    val arrayList = ArrayList<File>()
    // The loading dialog is shown only when the context is a BaseActivity; other contexts compress
    // without it.
    if (context is BaseActivity){
        context.showLoading2()
    }
    if (SdkVersionUtils.isQ()) {
        //Android Q下先把content路径的图片复制到应用目录
        PictureThreadUtils.executeByIo(object : PictureThreadUtils.SimpleTask<List<LocalMedia>>() {
            public override fun doInBackground(): List<LocalMedia>? {
                val size = result?.size ?: 0
                for (i in 0 until size) {
                    val imagePath = result?.get(i)
                    if (imagePath == null || !PictureMimeType.isContent(imagePath.path)) {
                        continue
                    }
                    // The copied path is stored on the item itself, and compressToLuban prefers it
                    // over the original path.
                    imagePath.androidQToPath = AndroidQTransformUtils.copyPathToAndroidQ(
                        context,
                        imagePath.id,
                        imagePath.path,
                        imagePath.width,
                        imagePath.height,
                        imagePath.mimeType,
                        "copy_" + imagePath.fileName
                    )
                }
                return result
            }

            // A null list starts no compression, so block is not called in that case.
            public override fun onSuccess(t: List<LocalMedia>?) {
                t?.let{
                    compressToLuban(context, it, block, 0, arrayList)
                }
            }
        })
    } else {
        result?.let{
            compressToLuban(context, result, block, 0, arrayList)
        }
    }
}

/**
 * 利用鲁班压缩图片
 * @param context
 * @param result    原始路径
 * @param block     0-压缩失败  2-压缩成功
 * @param index     当前图片index
 * @param arrayList 当前压缩成功的arrayList
 */
private fun compressToLuban(context: Context, result: List<LocalMedia>, block: ((Int, ArrayList<File>?) -> Unit)? = null, index: Int = 0, arrayList: ArrayList<File>) {
    // Once every index has succeeded, block gets 2 with all files; for example, three images pass
    // through index 0, 1 and 2, and at index 3 a list of three files is delivered.
    if (index >= result.size){
        block?.invoke(2, arrayList)
        return
    }
    val media: LocalMedia? = result[index]
    val uri = media?.androidQToPath ?: result[index]?.path
    // ignoreBy(1) leaves files under 1 KB uncompressed, output goes to the app-specific Pictures
    // directory, and the filter keeps empty paths and GIFs out of compression.
    Luban.with(context)
            .load(uri)
            .ignoreBy(1)
            .setTargetDir(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath)
            .filter { path -> !TextUtils.isEmpty(path) && !path.lowercase(Locale.ROOT).endsWith(".gif") }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(compressFile: File) {
                    //单张压缩成功-压缩成功的集合
                    arrayList.add(compressFile)
                    // Recursing only from the success callback keeps compression sequential, so
                    // output files stay in input order.
                    compressToLuban(context, result, block, index + 1, arrayList)
                }

                // The first failure ends the chain with 0 and null; later images are not attempted
                // and files already produced are not delivered.
                override fun onError(e: Throwable?) {
                    //压缩失败
                    block?.invoke(0, null)
                }
            }).launch()
}

/**
 * 保存View为图片到相册
 */
@SuppressLint("CheckResult")
fun Any.saveView2File(activity: BaseActivity, view: View?){
    // A dead activity or null view returns before any permission prompt or bitmap work.
    if (!ActivityUtils.isActivityAlive(activity) || null == view) {
        return
    }
    try{
        // From Q onward an album insert needs no storage permission, so the else branch saves
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {//Q以下需要申请写入权限
            PermissionX.init(activity)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason { _, _ -> }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        //保存 start
                        val bitmap = ImageUtils.view2Bitmap(view)
                        val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
                        // The bitmap is recycled only after save2Album has written it, since
                        // nothing uses it afterwards.
                        if (null !== bitmap && !bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                        // Success is reported only when the saved file exists; a failed save shows
                        // no message.
                        if (FileUtils.isFile(file)) {
                            LogUtils.eTag("save_success<Q", file?.absolutePath ?: "")
                            showShortMsg("保存成功")
                        }
                    } else {
                        showShortMsg("您拒绝了写入图片的请求")
                    }
                }
        } else {
            //保存 start
            val bitmap = ImageUtils.view2Bitmap(view)
            val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
            if (null !== bitmap && !bitmap.isRecycled) {
                bitmap.recycle()
            }
            if (FileUtils.isFile(file)) {
                LogUtils.eTag("save_success>=Q", file?.absolutePath ?: "")
                showShortMsg("保存成功")
            }
        }
    }catch (e:Exception){
    }
}

/**
 * 显示notification
 */
fun Context.showNotification(message: EMMessage?) {
    // Chat-room messages never notify; a null message still does, since its chat type is null
    // rather than ChatRoom.
    if (message?.chatType == EMMessage.ChatType.ChatRoom) return
    val notifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channel_id1 = "channel_id_1"
    val channel_name_1 = "channel_name_1"
    // Channels exist only from API 26, and a notification posted on a channel that was never
    // created is not shown there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel1 = NotificationChannel(channel_id1, channel_name_1, NotificationManager.IMPORTANCE_HIGH)
        notifyManager.createNotificationChannel(channel1)
        channel1.description = "高人汇"
    }
    val notificationBuilder = NotificationCompat.Builder(this, channel_id1)
    notificationBuilder.setSmallIcon(R.mipmap.wd_gy_logo)
        .setContentTitle(packageManager.getApplicationLabel(applicationInfo))
        .setContentText("有新聊天消息").setAutoCancel(true)
    val mainActivityIntent = Intent(this, MainActivity::class.java)
    val notificationBean = NotificationBean()
    notificationBean.pagetype = "999"
    mainActivityIntent.putExtra("KEY", notificationBean)
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent whose extras are replaced
    // each time; FLAG_IMMUTABLE meets the explicit mutability requirement of Android 12.
    val mainActivityPendingIntent = PendingIntent.getActivity(this, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    notificationBuilder.setContentIntent(mainActivityPendingIntent)
    val note = notificationBuilder.build()
    // A fixed id means each new notification replaces the previous one instead of stacking.
    val notifyId = 1
    notifyManager.notify(notifyId, note)
}
