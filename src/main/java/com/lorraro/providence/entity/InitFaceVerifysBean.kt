/*
 * Declares a class without any fields or methods, so its instances hold no values.
 */
package com.lorraro.providence.entity

class InitFaceVerifysBean
