/*
 * Declares a class with no fields; an instance holds no data, only its type.
 */
package com.lorraro.providence.entity

class QuesLevelBean
