/*
 * A memberless class that holds no fields.
 */
package com.lorraro.providence.entity

class LoginHxBean
