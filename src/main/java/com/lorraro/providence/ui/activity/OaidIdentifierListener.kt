package com.lorraro.providence.ui.activity

import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.lorraro.providence.ext.OAID

class OaidIdentifierListener : IIdentifierListener {
    override fun onSupport(p0: IdSupplier?) {
        // A null supplier or a null OAID returns here, so setOAID never gets null.
        val oaid = p0?.oaid ?: return
        OAID = oaid
    }
}
