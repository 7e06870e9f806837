/*
 * View contract for a carousel screen: a presenter lights one of four dots, swaps fragment
 * layouts, sets button text and moves to the group.
 */
package com.selteza.flick.features.carousel;

import com.selteza.flick.features.base.MvpView;

public interface CarouselMvpView extends MvpView {
    void highlightDot1();

    void highlightDot2();

    void highlightDot3();

    void highlightDot4();

    void navigateToGroup();

    void replaceWithNextFragment(int fragmentLayoutRes);

    void setNextButtonText(int buttonTextRes);
}
