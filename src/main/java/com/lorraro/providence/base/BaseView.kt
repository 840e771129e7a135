package com.lorraro.providence.base

/** The view side that a BasePresenter attaches to. */
interface BaseView
