/*
 * Declares a class with no fields; an instance carries nothing but its type.
 */
package com.lorraro.providence.entity

class TeacherSayBean
