// Stand-in for ItemSelectType of the order module of another version, which this version links to but does not have
package com.lorraro.providence.ui.activity

object ItemSelectType {
    const val MORE_CALL_SERVICE = 444
}
