/*
 * Click handler that opens the master activity for the uid held in a Ref. The Ref is read at click
 * time, and a null uid throws.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.ext.startMasterActivity
import kotlin.jvm.internal.Ref

class MasterProfileClick(private val activity: QaPublishActivity, private val masterUid: Ref.ObjectRef<String?>) : Function1<View, Unit> {
    override fun invoke(it: View) {
        activity.startMasterActivity(activity, masterUid.element!!)
    }
}
