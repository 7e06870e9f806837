package com.selteza.flick.features.base

/** The fragments that extend `BaseFragment` get the base fragment under that name. */
typealias BaseFragment = BaseFragment2
