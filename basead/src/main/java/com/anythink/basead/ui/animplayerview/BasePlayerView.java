/*
 * Wraps a MediaPlayer that draws on a child SurfaceView and reports play events to a listener of
 * type a. init stores the ad and mute state and, when D gives a video URL, starts asynchronous
 * preparation; a start that comes before preparation ends is remembered and carried out from
 * onPrepared. While playing, progressTick runs on the main looper every 500 ms to report the
 * position and the quartiles reached. halt is the shared stop step used by pause, stop, release,
 * completion and errors.
 */
package com.anythink.basead.ui.animplayerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.anythink.basead.error.ErrorFactory;
import com.anythink.core.common.g.m;
import com.anythink.core.common.g.n;

import java.util.List;

/**
 * Plays an ad's video with MediaPlayer and tells its listener what happens. The listener is set
 * before init.
 */
public class BasePlayerView extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Milliseconds between progress ticks, which also bounds how late a quartile can be reported.
     */
    private static final int PROGRESS_INTERVAL = 500;
    /**
     * Percent thresholds in ascending order; progressTick walks them through quartilesReached.
     */
    private static final int[] QUARTILES = {25, 50, 75};

    public interface a {

        /** Play started. */
        void a();

        /** A progress tick while playing: the position in milliseconds. */
        void a(long progress);

        void b();

        /** Play completed. */
        void c();

        /** The video can't be played. */
        void a(com.anythink.basead.c.f error);

        /** A quartile reached: 25, 50 or 75. */
        void a(int progress);

        /** A replay started from that position. */
        void b(int position);

        /** Muted. */
        void d();

        /** Unmuted. */
        void e();

        /** Resting on the last frame at that position. */
        void b(long progress);

        /** Follows a(error). */
        void f();
    }

    /**
     * Bound to the main looper, so progress ticks run on the UI thread whichever thread called
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a listener;
    private m ad;
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean started;
    private boolean playing;
    private boolean completed;
    private boolean mute;
    private boolean needInterruptRelease;
    /**
     * Index into QUARTILES of the next threshold not yet reported; rePlayVideo resets it to 0 so a
     * replay reports the quartiles again.
     */
    private int quartilesReached;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            long position = getCurrentPosition();
            listener.a(position);
            // Compares whole percents without dividing: for an 8000 ms video at 2000 ms, 2000*100
            // = 200000 meets 8000*25 = 200000, so 25 is reported. The loop reports several
            // quartiles in one tick when a tick passes more than one threshold.
            while (quartilesReached < QUARTILES.length
                    && position * 100 >= getVideoLength() * QUARTILES[quartilesReached]) {
                listener.a(QUARTILES[quartilesReached++]);
            }
            // Reschedules itself; only the removeCallbacks in play and halt ends the loop.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public BasePlayerView(Context context) {
        super(context);
    }

    public void setListener(a listener) {
        this.listener = listener;
    }

    public void init(m ad, n offer, boolean mute, List<Bitmap> options) {
        // ad and mute are stored before the video check, so hasVideo and setMute see them even
        // when no player gets made.
        this.ad = ad;
        this.mute = mute;
        // Without a video URL no surface or player is created and player stays null, so start,
        // rePlayVideo and the surface callbacks do nothing.
        if (!hasVideo()) {
            return;
        }
        SurfaceView surface = new SurfaceView(getContext());
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // Volume is set before preparation so a muted ad never plays sound.
        applyVolume();
        try {
            player.setDataSource(ad.D());
            // Preparation runs asynchronously; until onPrepared sets prepared, length and position
            // read 0.
            player.prepareAsync();
        } catch (Exception e) {
            // A bad data source reports through fail, so the listener gets a(error) and then f().
            fail("Video can't be played: " + e.getMessage());
        }
    }

    public boolean hasVideo() {
        return ad != null && !TextUtils.isEmpty(ad.D());
    }

    public void start() {
        // A repeated start while playing is ignored, so neither the tick loop nor the start report
        // is duplicated.
        if (player == null || playing) {
            return;
        }
        if (!prepared) {
            // onPrepared calls start again once ready; pause, stop and release drop this request
            // through halt.
            startWhenPrepared = true;
            return;
        }
        play();
        // started is never reset, so listener.a() fires at most once per view, even across pauses
        // and rePlayVideo.
        if (!started) {
            started = true;
            listener.a();
        }
    }

    public void rePlayVideo() {
        // Needs a prepared player; a replay reports b(0) instead of a() and restarts quartile
        // reporting from 25.
        if (player == null || !prepared) {
            return;
        }
        completed = false;
        quartilesReached = 0;
        player.seekTo(0);
        listener.b(0);
        play();
    }

    private void play() {
        player.start();
        playing = true;
        // Removing first keeps a single tick loop when play runs while a tick is still pending.
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void halt() {
        playing = false;
        // Clearing the deferred start keeps onPrepared from starting play after a pause or stop.
        startWhenPrepared = false;
        handler.removeCallbacks(progressTick);
    }

    public void pause() {
        // Only a playing player is paused; before that, pause only drops a deferred start.
        if (playing) {
            player.pause();
        }
        halt();
    }

    public void stop() {
        // Stops the player only once prepared; before that only the tick loop and the deferred
        // start are cleared.
        if (player != null && prepared) {
            player.stop();
        }
        halt();
    }

    public void release() {
        halt();
        if (player != null) {
            player.release();
            player = null;
        }
        // After release player is null and prepared false, so length and position read 0, start
        // does nothing, and only another init can play again.
        prepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPlayCompletion() {
        return completed;
    }

    public long getVideoLength() {
        // In milliseconds, as MediaPlayer reports; 0 before onPrepared and after release.
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        // Applies the state when a player exists and reports d() or e() on every call, even when
        // the state is unchanged.
        applyVolume();
        if (mute) {
            listener.d();
        } else {
            listener.e();
        }
    }

    private void applyVolume() {
        if (player != null) {
            // Mute is silence (0) on both channels; unmuted is full volume (1).
            player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    /** With true, the player releases itself when it leaves its window. */
    public void setNeedInterruptRelease(boolean needInterruptRelease) {
        this.needInterruptRelease = needInterruptRelease;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (needInterruptRelease) {
            release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startWhenPrepared) {
            // Goes through start rather than play so the one-time start report is handled in one
            // place.
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Halting first stops ticks past the end; then c(), then b() with the position read after
        // completion, to rest on the last frame.
        halt();
        completed = true;
        listener.c();
        listener.b(getCurrentPosition());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail("Video can't be played: what " + what + ", extra " + extra);
        // Returning true marks the error handled, so MediaPlayer doesn't also call onCompletion.
        return true;
    }

    private void fail(String message) {
        halt();
        // The code is empty, so error.c() reads code[],desc[Video can't be played: ...].
        listener.a(ErrorFactory.create("", message));
        listener.f();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // The display is attached only once the surface exists; the player can prepare before
            // that.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaching keeps the player from drawing to a surface that is gone.
            player.setDisplay(null);
        }
    }
}
