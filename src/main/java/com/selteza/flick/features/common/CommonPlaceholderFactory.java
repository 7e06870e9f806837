/*
 * Dagger factory kept as one shared instance because it holds no state. get() still returns a
 * fresh CommonPlaceholder on every call.
 */
package com.selteza.flick.features.common;

import dagger.internal.Factory;

public final class CommonPlaceholderFactory implements Factory<CommonPlaceholder> {

    private static final CommonPlaceholderFactory INSTANCE = new CommonPlaceholderFactory();

    public static CommonPlaceholderFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CommonPlaceholder get() {
        return new CommonPlaceholder();
    }
}
