package com.lorraro.providence

/** Forgets the master-say topic opened last, so the next topic tap opens its list again. */
fun clearNTID() {
    MyConstants.MY_NTID = ""
}
