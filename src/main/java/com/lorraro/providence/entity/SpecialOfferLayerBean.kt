/*
 * Serializable holder for the holiday special-offer layer, whose fields stay null until set.
 */
package com.lorraro.providence.entity

import java.io.Serializable

/**
 * description：特惠假日专属优惠浮层
 */
class SpecialOfferLayerBean : Serializable {

    var Type: Int? = null
    var Status: Int? = null
    /**
     * The prices are kept as strings, not numbers.
     */
    var OriginalPrice: String? = null
    var SpecialOffer: String? = null
    var TimeLimited: String? = null
}
