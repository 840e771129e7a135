/*
 * Declares an empty class with no state of its own.
 */
package com.lorraro.providence.entity

class DescribeFaceVerifyBeans
