/*
 * Builds Android GradientDrawable backgrounds from a fill color or a color array, with corners
 * given either as one radius or per corner. Each function creates a new drawable, sets its colors,
 * gradient type and radii, and returns it, so the functions share no state.
 */
package com.lorraro.providence.util

import android.graphics.drawable.GradientDrawable

class DrawableUtils {

    companion object {
        /**
         * One radius rounds all four corners equally, in pixels.
         */
        fun getDrawableWithRadius(color : Int,radius: Float): GradientDrawable{
            val drawable = GradientDrawable()
            drawable.setColor(color)
            drawable.cornerRadius = radius
            return drawable
        }

        /**
         * cornerRadius goes straight to cornerRadii, which reads eight values as x/y pairs for
         * top-left, top-right, bottom-right and bottom-left; the default of eight zeros gives
         * square corners.
         */
        fun createCustomDrawable(
            backgroundColor: Int,
            cornerRadius: FloatArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f),
            rotation: Float = 0f
        ): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(backgroundColor)
            drawable.cornerRadii = cornerRadius
            return drawable
        }

        fun getDrawableWithCorners(
            color: Int,
            topLeft: Float = 0f,
            topRight: Float = 0f,
            bottomRight: Float = 0f,
            bottomLeft: Float = 0f
        ): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(color)
            // Each corner's single value is written twice, as its x and y radius, so topRight =
            // 12f gives a circular top-right corner.
            drawable.cornerRadii =
                floatArrayOf(
                    topLeft,
                    topLeft,
                    topRight,
                    topRight,
                    bottomRight,
                    bottomRight,
                    bottomLeft,
                    bottomLeft
                )
            return drawable
        }
        @JvmStatic
        fun createLinearGradientDrawable(
            colors: IntArray,
            orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
            cornerRadius: Float = 0f
        ): GradientDrawable {
            val drawable = GradientDrawable(orientation, colors)
            drawable.cornerRadius = cornerRadius
            return drawable
        }
        @JvmStatic
        fun createRadialGradientDrawable(
            colors: IntArray,
            radius: Float,
            center: FloatArray = floatArrayOf(0.5f, 0.5f),
            cornerRadius: Float = 0f
        ): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.colors = colors
            drawable.gradientType = GradientDrawable.RADIAL_GRADIENT
            // With RADIAL_GRADIENT, the colors spread outward from the center out to this radius,
            // in pixels.
            drawable.gradientRadius = radius
            // The center is given as fractions of the bounds, so the default 0.5f, 0.5f is the
            // middle; center must hold at least two elements.
            drawable.setGradientCenter(center[0], center[1])
            drawable.cornerRadius = cornerRadius
            return drawable
        }
        @JvmStatic
        fun createSweepGradientDrawable(
            colors: IntArray,
            center: FloatArray = floatArrayOf(0.5f, 0.5f),
            cornerRadius: Float = 0f
        ): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.colors = colors
            drawable.gradientType = GradientDrawable.SWEEP_GRADIENT
            drawable.setGradientCenter(center[0], center[1])
            drawable.cornerRadius = cornerRadius
            return drawable
        }
        @JvmStatic
        fun createGradientDrawableWithCorners(
            colors: IntArray,
            orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
            cornerRadii: FloatArray
        ): GradientDrawable {
            val drawable = GradientDrawable(orientation, colors)
            // cornerRadii needs at least four values, ordered top-left, top-right, bottom-right,
            // bottom-left; each is doubled into an x/y pair, so [8, 8, 0, 0] rounds only the top
            // corners.
            drawable.cornerRadii = arrayOf(
                cornerRadii[0], cornerRadii[0],
                cornerRadii[1], cornerRadii[1],
                cornerRadii[2], cornerRadii[2],
                cornerRadii[3], cornerRadii[3]
            ).toFloatArray()
            return drawable
        }
    }



}
