/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.lorraro.providence.entity

class SystemConfigDailyRefreshedEvent
