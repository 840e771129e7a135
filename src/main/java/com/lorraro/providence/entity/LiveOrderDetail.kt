/*
 * Declares an empty class holding no data.
 */
package com.lorraro.providence.entity

class LiveOrderDetail
