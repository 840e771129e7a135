/*
 * Declares an empty class: no fields, so only its type carries meaning.
 */
package com.lorraro.providence.entity

class RefreshUserNumberBean
