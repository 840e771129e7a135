/*
 * Wraps an optional list of Modal entries, which is null unless set.
 */
package com.lorraro.providence.entity

data class IndexModalsBean(
        var modals: List<Modal>? = null
)
