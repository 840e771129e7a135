/*
 * Overrides the HTTP callback with an empty body, ignoring every result.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.util.HttpManagerCallback

private class DownloadVoiceFileCallback : HttpManagerCallback() {
    override fun callback(success: Boolean, localUrl: String?) {
    }
}
