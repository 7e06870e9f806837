package com.selteza.flick.di.factory

import androidx.fragment.app.Fragment

/**
 * The fragment is only a constructor parameter and is not stored.
 */
class FragmentModule constructor(fragment: Fragment)
