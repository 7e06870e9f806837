package com.selteza.flick.features.base
// TEMP for trial compile (area10) - do not commit
open class BasePresenter<T : MvpView> : BasePresenter2<T>()
