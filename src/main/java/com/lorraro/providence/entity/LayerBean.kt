/*
 * Holds reward layers ordered from level one to level three.
 */
package com.lorraro.providence.entity

data class LayerBean(
    //依次为一级、二级、三级，layer.level为层级，num为这一层总人数
    var layer: MutableList<UserRewardLayerBean>
)
