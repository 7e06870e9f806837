package com.selteza.flick.features.base;

/**
 * This interface represent the base contracts for all the Presenters
 */
public interface Presenter<V extends MvpView> {
    /**
     * V is bounded by MvpView, so only views extending it can attach.
     */
    void attachView(V mvpView);

    void detachView();
}
