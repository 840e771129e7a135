package com.lorraro.providence.entity

class PoolListBean
