package com.lorraro.providence.entity

/**
 * A province of the bundled area list, with its cities and each city's districts.
 */
class CitysBean {
    var name: String? = null
    var city: ArrayList<CityBean>? = null

    class CityBean {
        var name: String? = null
        var area: ArrayList<String>? = null
    }
}
