package com.selteza.flick.features.player;

import com.selteza.flick.features.base.MvpView;

import kotlin.Metadata;

/**
 * MvpView for the video player
 */
@Metadata(
   mv = {1, 4, 0},
   d1 = {"\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002"},
   d2 = {"Lcom/selteza/flick/features/player/VideoPlayerMvpView;", "Lcom/selteza/flick/features/base/MvpView;", "app_release"}
)
public interface VideoPlayerMvpView extends MvpView {
}
