// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2.11, not served): a player
// that decodes and sounds nothing. Once prepared with a source it is ready at once; while it plays,
// its position moves with the clock at its speed.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.SystemClock;
import com.google.android.exoplayer2.source.MediaSource;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private PlaybackParameters parameters = new PlaybackParameters(1f);
    private long positionMs;
    private long clockMs = SystemClock.elapsedRealtime();

    private SimpleExoPlayer() {
    }

    /**
     * Becomes ready at once with the position at zero, with no buffering state, unlike ExoPlayer,
     * which loads the source first.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        seekTo(0);
        setState(playWhenReady, STATE_READY);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, state);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        long now = SystemClock.elapsedRealtime();
        // Nothing is decoded, so the position grows with the clock at the set speed and never
        // stops at a media end; the player never reaches STATE_ENDED, as ExoPlayer does when the
        // media runs out.
        if (playWhenReady && state == STATE_READY) {
            positionMs += (long) ((now - clockMs) * parameters.speed);
        }
        clockMs = now;
        return positionMs;
    }

    @Override
    public void seekTo(long positionMs) {
        getCurrentPosition();
        this.positionMs = Math.max(0, positionMs);
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters parameters) {
        getCurrentPosition();
        this.parameters = parameters == null ? new PlaybackParameters(1f) : parameters;
    }

    @Override
    public void stop() {
        setState(playWhenReady, STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    private void setState(boolean playWhenReady, int state) {
        getCurrentPosition();
        if (playWhenReady == this.playWhenReady && state == this.state) {
            return;
        }
        this.playWhenReady = playWhenReady;
        this.state = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
