/*
 * Declares a class without properties or methods.
 */
package com.lorraro.providence.entity

class LiveOrderBean
