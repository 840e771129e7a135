/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.lorraro.providence.entity

class ToAppStore
