package com.lorraro.providence.entity

class PoolDetailBean
