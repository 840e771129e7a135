/*
 * Declares a memberless class whose instances hold no state.
 */
package com.lorraro.providence.entity

class Bodies
