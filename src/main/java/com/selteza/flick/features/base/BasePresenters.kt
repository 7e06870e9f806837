package com.selteza.flick.features.base

/** The presenters that extend `BasePresenter` get the base presenter under that name. */
typealias BasePresenter<T> = BasePresenter2<T>

/** Base presenter whose subclasses reach their attached view as `view`. */
open class MvpBasePresenter<T : MvpView> : BasePresenter2<T>() {
    val view: T? get() = mvpView
}
