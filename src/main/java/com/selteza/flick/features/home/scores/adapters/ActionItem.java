/*
 * Score list entry tagged EMPTY_SUBSCRIBE that carries a no-argument Kotlin callback, which
 * getAction returns unchanged.
 */
package com.selteza.flick.features.home.scores.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionItem extends ScoreItem {
    private Function0<Unit> action;

    protected ActionItem(Function0<Unit> action) {
        super(ItemType.EMPTY_SUBSCRIBE);
        this.action = action;
    }

    public final Function0<Unit> getAction() {
        return action;
    }
}
