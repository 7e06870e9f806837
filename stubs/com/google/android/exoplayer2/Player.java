// Stand-in for com.google.android.exoplayer2.Player (ExoPlayer 2.11, not served): play state,
// position and speed, with listeners told of play/pause and state changes.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    int getPlaybackState();

    long getCurrentPosition();

    void seekTo(long positionMs);

    PlaybackParameters getPlaybackParameters();

    void setPlaybackParameters(PlaybackParameters parameters);

    void stop();

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    interface EventListener {

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
