// Stand-in for OrderMasterTurnToDispatchActivity of the order module of another version, which this version links to but does not have
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class OrderMasterTurnToDispatchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
