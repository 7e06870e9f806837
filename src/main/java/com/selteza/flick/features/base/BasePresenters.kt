package com.selteza.flick.features.base

/** Base presenter whose subclasses reach their attached view as `view`. */
open class MvpBasePresenter<T : MvpView> : BasePresenter<T>() {
    val view: T? get() = mvpView
}
