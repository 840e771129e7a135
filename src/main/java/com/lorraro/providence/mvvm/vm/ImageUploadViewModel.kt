/*
 * Uploads a local file as multipart form data and publishes the outcome as an ImageModel through
 * liveData. Both upload methods build a file part plus one text part and call
 * apiService.imageUpload. On errcode "200" they pass the response data to applyUploadData, which
 * turns a string, map or other object into image sizes and a path. Other errcodes show errmsg, and
 * a null response leaves path null. Either way a model is posted once the response is handled, so
 * observers always get a result to react to.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.ImageSizeBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.showShortMsg

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ImageUploadViewModel : BaseAppViewModel(){
    val liveData by lazy { MutableLiveData<ImageModel>() }


    fun uploadImage(file: File,act:String="2",type:Int?=null) {
        launch {
            val body =file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            // The server-side name gets a millisecond timestamp prefix, e.g. 1234_photo.jpg, so
            // repeated uploads of one file get distinct names.
            val part= MultipartBody.Part.createFormData("file","${System.currentTimeMillis()}_${file.name}",body)
            val actRequestBody = MultipartBody.Part.createFormData("act",act)
            val dataBean=apiService.imageUpload(file = part,act = actRequestBody)
            val imgModel= ImageModel()
            dataBean?.run {
                if (errcode == "200"){
                    applyUploadData(imgModel, data, type)
                }else{
                    showShortMsg(errmsg?:"")
                }
            }?: kotlin.run {
                imgModel.path=null
            }
            liveData.value = imgModel
        }
    }
    /**
     * The fileType part goes through the same imageUpload call in its act slot, but under the form
     * name "fileType".
     */
    fun uploadVoice(file: File, fileType:String="2") {
        launch {
            val body =file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val part= MultipartBody.Part.createFormData("file","${System.currentTimeMillis()}_${file.name}",body)
            val fileTypeRequestBody = MultipartBody.Part.createFormData("fileType",fileType)
            val dataBean=apiService.imageUpload(file = part,act = fileTypeRequestBody)
            val imgModel= ImageModel()
            dataBean?.run {
                if (errcode == "200"){
                    // No type is passed here, so the model's type stays null.
                    applyUploadData(imgModel, data)
                }else{
                    showShortMsg(errmsg?:"")
                }
            }?: kotlin.run {
                imgModel.path=null
            }
            liveData.value = imgModel
        }
    }

    /**
     * A null data leaves the model empty, and an empty model posted to observers means the upload
     * gave no usable path.
     */
    private fun applyUploadData(model: ImageModel, data: Any?, type: Int? = null) {
        when (data) {
            null -> {
            }
            is String -> {
                // Strips whitespace and then surrounding quote characters, so a JSON-encoded
                // string such as "\"{...}\"" becomes {...} before the brace check.
                val cleaned = data.trim().trim('"')
                if (cleaned.startsWith("{")) {
                    parseImageSize(cleaned)?.let { model.image = it }
                    // path becomes image.big, else image.ztm, from the parsed bean.
                    model.path = model.resolvedPath() ?: cleaned.takeIf { isLikelyImagePath(it) }
                } else {
                    model.path = cleaned.takeIf { it.isNotBlank() }
                }
            }
            is Map<*, *> -> {
                // Blank values count as missing, so {"big":"","ztm":"s.jpg"} yields an image with
                // big null and ztm s.jpg, and path s.jpg.
                val big = data["big"]?.toString()?.takeIf { it.isNotBlank() }
                val ztm = data["ztm"]?.toString()?.takeIf { it.isNotBlank() }
                val path = data["path"]?.toString()?.takeIf { it.isNotBlank() }
                if (big != null || ztm != null) {
                    model.image = ImageSizeBean().apply {
                        this.big = big
                        this.ztm = ztm
                    }
                }
                model.path = big ?: ztm ?: path
            }
            else -> {
                // Other objects are round-tripped through JSON into ImageSizeBean, and any failure
                // leaves the model unchanged.
                try {
                    val json = GsonUtils.toJson(data)
                    parseImageSize(json)?.let {
                        model.image = it
                        model.path = model.resolvedPath()
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        // type is only overwritten when the caller supplied one.
        type?.let { model.type = it }
    }

    private fun parseImageSize(json: String): ImageSizeBean? {
        return try {
            val parsed = GsonUtils.fromJson(json, ImageSizeBean::class.java) ?: return null
            // A bean with both sizes blank is treated as no result, so callers keep the model's
            // image unset.
            if (parsed.big.isNullOrBlank() && parsed.ztm.isNullOrBlank()) null else parsed
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Rejects blank text, JSON-looking text and text holding "big=", the form a bean's toString
     * output can take.
     */
    private fun isLikelyImagePath(value: String): Boolean {
        return value.isNotBlank() && !value.startsWith("{") && !value.contains("big=")
    }

    /**
     * Carried by liveData; a null path tells observers no usable address came back.
     */
    class ImageModel {
        var type:Int?=null
        var path:String?=null
        /** Contém todos os tamanhos (big, ztm) conforme resposta do servidor */
        var image: ImageSizeBean?=null
        /** Fallback: image.big → image.ztm → path */
        fun resolvedPath(): String? {
            return image?.big?.takeIf { it.isNotBlank() }
                ?: image?.ztm?.takeIf { it.isNotBlank() }
                ?: path?.takeIf { it.isNotBlank() && !it.startsWith("{") && !it.contains("big=") }
        }
    }
}
