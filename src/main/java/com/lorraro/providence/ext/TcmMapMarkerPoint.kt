/*
 * Serializable value holding a marker's mid, name, latitude and longitude.
 */
package com.lorraro.providence.ext

import java.io.Serializable

data class TcmMapMarkerPoint(
    val mid: String,
    val name: String,
    val lat: Double,
    val lng: Double
) : Serializable
