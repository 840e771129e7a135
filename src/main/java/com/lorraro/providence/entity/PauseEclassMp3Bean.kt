/*
 * Declares an empty class with no fields or behaviour.
 */
package com.lorraro.providence.entity

class PauseEclassMp3Bean
