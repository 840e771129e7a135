package com.lorraro.providence.entity

/**
 * Payload of answers whose data carries nothing the app reads.
 */
class Empty
