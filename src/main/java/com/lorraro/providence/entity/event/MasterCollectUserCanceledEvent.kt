/*
 * Carries one non-null uid string, fixed at construction because it is a val.
 */
package com.lorraro.providence.entity.event

class MasterCollectUserCanceledEvent(val uid: String)
