/*
 * Wraps one player view found in a root view and routes its playback callbacks to per-event report
 * helpers, the optional status callback and an optional external listener. The caller calls
 * initPlayer to install the forwarding listener and initialise the view, then drives play, pause,
 * stop, mute and replay. The shared fields startTime, lastPosition and triggeredPoints hold the
 * timing state that buildVideoRecord and reportProgress read. switchPlayerView swaps the view for
 * a subclass chosen by a mode code, and removePlayer nulls it, so every public method checks
 * playerView for null first. Reports are sent only while a DataProvider is set; releaseAndReport
 * and pauseAndReport send timing data through tasks posted to b.a().
 */
package com.anythink.basead.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.a.a;
import com.anythink.basead.ui.animplayerview.AlbumScaleAnimPlayerView;
import com.anythink.basead.ui.animplayerview.BasePlayerView;
import com.anythink.basead.ui.animplayerview.EmptyAnimPlayer;
import com.anythink.basead.ui.animplayerview.GuideToClickAnimPlayerView;
import com.anythink.basead.ui.animplayerview.RedPacketAnimPlayerView;
import com.anythink.basead.ui.animplayerview.ViewPagerAnimPlayerView;
import com.anythink.basead.ui.animplayerview.WebLandpagePlayerView;
import com.anythink.core.api.IOfferClickHandler;
import com.anythink.core.common.a.k;
import com.anythink.core.common.a.l;
import com.anythink.core.common.g.am;
import com.anythink.core.common.g.ao;
import com.anythink.core.common.g.m;
import com.anythink.core.common.g.n;
import com.anythink.core.common.r.e;
import com.anythink.core.common.res.a.c;
import com.anythink.core.common.s.b.b;
import com.anythink.core.common.s.f;
import com.anythink.core.common.s.j;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayerHolder {

    /**
     * Holds the simple class name; nothing shown here reads it.
     */
    public final String tag = VideoPlayerHolder.class.getSimpleName();

    Context context;
    m ad;
    n offer;


    /**
     * Last value given to initPlayer or setMute. isMute does not read it; it asks the view
     * instead.
     */
    boolean mute;

    /**
     * Compared with 2 in buildVideoRecord to choose the record's l value.
     */
    int mode;

    /**
     * Can become null through removePlayer, and switchPlayerView can replace it, so later calls
     * act on whichever view is current.
     */
    BasePlayerView playerView;

    com.anythink.basead.ui.d.a callback;

    BasePlayerView.a externalListener;

    /**
     * Created by initPlayer and stays null until initPlayer runs with a non-null view; replay
     * reattaches it.
     */
    BasePlayerView.a innerListener;
    /**
     * Supplies the event info for every report helper. While it is null, those helpers,
     * recordPlayPosition and the marking of progress points all do nothing.
     */
    DataProvider dataProvider;
    /**
     * Set to the wall-clock time when playback starts and again when play resumes from a paused
     * state; buildVideoRecord copies it into field f.
     */
    long startTime;
    /**
     * View position in milliseconds, captured by recordPlayPosition just before a resume. A value
     * of 0 marks the playback as starting from the beginning.
     */
    long lastPosition;

    /**
     * Progress points in seconds that have already been reported. It is created lazily on the
     * first progress tick that has points to check.
     */
    ConcurrentHashMap<Integer, Boolean> triggeredPoints;

    /**
     * Takes mode from f.g applied to the root view's context.
     */
    public VideoPlayerHolder(View rootView, n offer, m ad) {
        this(rootView, offer, ad, f.g(rootView.getContext()));
    }

    public VideoPlayerHolder(View rootView, n offer, m ad, int mode) {
        context = rootView.getContext();
        this.offer = offer;
        this.ad = ad;
        this.mode = mode;
        // Stays null if the root view holds no view with the id j.a returns.
        playerView = rootView.findViewById(j.a(context, "myoffer_player_view_id", "id"));
    }

    public final void setExternalListener(BasePlayerView.a externalListener) {
        this.externalListener = externalListener;
    }

    public final void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public final void setCallback(com.anythink.basead.ui.d.a callback) {
        this.callback = callback;
    }


    /**
     * @param mute 是否处于静音状态
     */
    public final BasePlayerView initPlayer(boolean mute, List<Bitmap> options) {

        // Stores mute first so the same value goes to init below. If the view is null, no listener
        // is created and null is returned.
        this.mute = mute;
        if (playerView != null) {
            // Each callback runs the matching report helper here first, then forwards to
            // externalListener if one is set.
            innerListener = new BasePlayerView.a() {
                @Override
                public void a() {
                    if (callback != null) {
                        callback.a(playerView.getVideoLength());
                    }
                    // Sends the video length, then status 101, to the callback before the start is
                    // reported.
                    notifyStatus(101);
                    // 视频开始播放
                    startTime = System.currentTimeMillis();
                    reportPlayStart();

                    if (externalListener != null) {
                        externalListener.a();
                    }

                }

                @Override
                public void a(long progress) {

                    // progress is in milliseconds; reportProgress divides it by 1000 before
                    // comparing it with the configured points.
                    reportProgress(progress);

                    if (externalListener != null) {
                        externalListener.a(progress);
                    }
                }

                // This callback is not forwarded, so externalListener.b() is never called from
                // here.
                @Override
                public void b() {

                }

                @Override
                public void c() {
                    // Sends status 107, then sends both shown reports before notifying the
                    // external listener.
                    notifyStatus(107);
                    reportShown();

                    if (externalListener != null) {
                        externalListener.c();
                    }

                }

                @Override
                public void a(com.anythink.basead.c.f error) {
                    // reportFail attaches a playback record built with finishPlaying false.
                    notifyStatus(108);
                    reportFail();
                    if (externalListener != null) {
                        externalListener.a(error);
                    }
                }

                @Override
                public void a(int progress) {
                    // Only the values 25, 50 and 75 lead to a report; reportQuartile ignores any
                    // other value.
                    reportQuartile(progress);

                    if (externalListener != null) {
                        externalListener.a(progress);
                    }
                }

                @Override
                public void b(int errorCode) {

                    reportVideoReplay();
                    if (externalListener != null) {
                        externalListener.b(errorCode);
                    }
                }

                @Override
                public void d() {

                    // 静音状态
                    reportMuteChanged(true);

                    if (externalListener != null) {
                        externalListener.d();
                    }
                }


                @Override
                public void e() {
                    // 打开声音
                    reportMuteChanged(false);

                    if (externalListener != null) {
                        externalListener.e();
                    }
                }

                @Override
                public void b(long progress) {

                    // 停留在幕片
                    reportEndCard();

                    if (externalListener != null) {
                        externalListener.b(progress);
                    }
                }

                @Override
                public void f() {
                    // Passes ad.D() to c.a().c before forwarding; this callback runs no report
                    // helper.
                    c.a().c(ad.D());

                    if (externalListener != null) {
                        externalListener.f();
                    }

                }


            };
            // The listener is set before init, so callbacks that init triggers already reach this
            // holder.
            playerView.setListener(innerListener);
            playerView.init(ad, offer, this.mute, options);
        }
        return playerView;
    }

    /**
     * @param videoStatus 视频信息播放状态
     */
    protected final void notifyStatus(int videoStatus) {
        // No-op when setCallback was never called.
        if (callback != null) {
            callback.a(videoStatus);
        }
    }

    /**
     * A view installed by switchPlayerView starts GONE and stays hidden until this runs.
     */
    public final void show() {
        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * instanceof ViewGroup is false for a null parent, so the first test is covered by the second.
     */
    public final boolean isAttached() {
        boolean isAttached = false;
        if (playerView != null) {
            isAttached = playerView.getParent() != null && playerView.getParent() instanceof ViewGroup;
        }
        return isAttached;
    }

    /**
     * 移除播放器
     */
    public final void removePlayer() {
        // playerView is cleared only when the view had a parent. A detached view stays referenced,
        // and after removal every other method does nothing.
        if (playerView != null && playerView.getParent() != null) {
            ViewGroup vg = (ViewGroup) playerView.getParent();
            vg.removeView(playerView);
            playerView = null;
        }
    }

    /**
     * 停止播放
     */
    public final void stop() {


        // Only acts while playing, so a paused view is neither stopped nor reported as stopped.
        if (playerView != null && playerView.isPlaying()) {
            playerView.stop();
            // Also removes the view's child views, not only halting playback.
            playerView.removeAllViews();
            reportStop();
        }
    }

    /**
     * 播放视频
     */
    public final void play() {
        // Does nothing until the view reports it has a video.
        if (playerView != null) {
            if (playerView.hasVideo()) {
                // The resume position is recorded only when moving from not playing to playing, so
                // repeated play calls keep the first startTime and lastPosition.
                if (!playerView.isPlaying()) {
                    recordPlayPosition();
                }
                playerView.start();
            }

        }

    }

    /**
     * 暂停视频
     */
    public final void pause() {

        // The pause is reported only if the view was playing, but pause is still passed to the
        // view.
        if (playerView != null) {
            if (playerView.isPlaying()) {
                reportPause();
            }
            playerView.pause();
        }
    }

    /**
     * 上报视频播放时间信息
     *
     * @param type 上报事件类型
     */
    public final void pauseAndReport(final int type) {

        // The playing state is read before pause() because pausing changes it. The timing task is
        // posted only when playback was really interrupted.
        boolean isPlaying = isPlaying();
        pause();
        if (isPlaying) {
            // The task reads position and length when it runs, not when this method is called. The
            // arguments 0x08 and true are passed to b.a().a as given.
            b.a().a(new Runnable() {
                @Override
                public void run() {
                    long curPos = getCurrentPosition();
                    long videoLength = getVideoLength();


                    k mTrackVideoTimeBean = null;
                    long utRequestTime = 0;
                    long utRespTime = 0;
                    // If ad is null or the tracking bean is missing, both times stay 0.
                    if (ad != null) {
                        mTrackVideoTimeBean = l.a().a(ad.D());
                        if (mTrackVideoTimeBean != null) {
                            utRequestTime = mTrackVideoTimeBean.e();
                            utRespTime = mTrackVideoTimeBean.d();
                        }
                    }
                    // Sends the offer, ad, type, position, length and both tracking times through
                    // e.a. releaseAndReport uses e.b with the same arguments.
                    e.a(offer, ad, type, curPos, utRequestTime, videoLength, utRespTime);
                }
            }, 0x08, true);
        }
    }

    /**
     * 是否静音
     */
    public final boolean isMute() {
        // Reads the mute state from the view, so it is false with no view even if mute was set.
        return playerView != null && playerView.isMute();

    }

    /**
     * 设置静音状态
     */
    public final void setMute(boolean flag) {

        // The flag is kept even without a view, so a later initPlayer call passes the stored value
        // unless it is given another.
        this.mute = flag;

        if (playerView != null) {
            playerView.setMute(flag);
        }


    }

    /**
     * The instanceof test is false for null, which makes the null check redundant.
     */
    public final boolean isWebLandpage() {
        return playerView != null && playerView instanceof WebLandpagePlayerView;

    }

    /**
     * Forwards the result only when the current view is a WebLandpagePlayerView; any other view
     * ignores it.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (this.isWebLandpage()) {
            ((WebLandpagePlayerView) playerView).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 获取视频时长
     *
     * @return 毫秒
     */
    public final long getVideoLength() {
        // Returns 0 when there is no view; buildVideoRecord divides such values by 1000.
        if (playerView != null) {
            return playerView.getVideoLength();
        }
        return 0;
    }

    /**
     * 当前视频播放时间
     *
     * @return 毫秒
     */
    public final long getCurrentPosition() {
        // Returns 0 with no view. pauseAndReport and releaseAndReport call this from their posted
        // tasks.
        if (playerView != null) {
            return playerView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 是否播放视频中
     */
    public final boolean isPlaying() {
        if (playerView != null) {
            return playerView.isPlaying();
        }
        return false;
    }


    /**
     * 是否播放完成
     */
    public final boolean isPlayCompletion() {
        if (playerView != null) {
            return playerView.isPlayCompletion();
        }
        return false;
    }

    /**
     * 播放器不同模式的切换
     */
    public final void switchPlayerView(int playMode) {
        // Requires the current view to have a ViewGroup parent; the parent is cast and used with
        // no null check.
        if (playerView != null) {

            BasePlayerView newPlayerView;

            switch (playMode) {
                case 0x02: // 点击引导 0x02
                {
                    newPlayerView = new GuideToClickAnimPlayerView(context);
                }
                break;
                case 0x03: { // 开屏红包
                    newPlayerView = new RedPacketAnimPlayerView(context);
                }
                break;
                case 0x04: // 视频轮播
                {
                    newPlayerView = new ViewPagerAnimPlayerView(context);
                }
                break;
                case 0x05: // 影集
                {
                    newPlayerView = new AlbumScaleAnimPlayerView(context);
                }
                break;
                case 0x65: // 内置网页
                    newPlayerView = new WebLandpagePlayerView(context);
                    break;
                case 0x01: // 默认
                default: {
                    newPlayerView = new EmptyAnimPlayer(context);
                }
                break;
            }
            // The replacement starts hidden. It gets no listener and no init call here, so
            // initPlayer must run again before it reports anything.
            newPlayerView.setVisibility(View.GONE);

            // The new view is inserted at the old view's index with the same layout params, then
            // the old view is removed, so its place among siblings stays the same.
            ViewGroup vg = (ViewGroup) playerView.getParent();
            int index = vg.indexOfChild(playerView);
            vg.addView(newPlayerView, index, playerView.getLayoutParams());
            vg.removeView(playerView);
            playerView = newPlayerView;
        }
    }

    /**
     * 使用内部浏览器打开落地页
     */
    public final boolean openLandpage(String url, IOfferClickHandler handler) {
        // Returns false, without opening anything, unless the current view is a
        // WebLandpagePlayerView.
        if (playerView != null && playerView instanceof WebLandpagePlayerView) {
            return ((WebLandpagePlayerView) playerView).openInternalWebView(url, handler);
        }
        return false;
    }


    /**
     * May return null after removePlayer, or when the root view had no player view.
     */
    public final BasePlayerView getPlayerView() {
        return playerView;

    }

    /**
     * The listener is set again before replaying, so callbacks come back to this holder even after
     * an external setListener call.
     */
    public final void replay() {
        if (playerView != null) {
            // innerListener is null if initPlayer never ran.
            playerView.setListener(innerListener);
            playerView.rePlayVideo();

        }
    }


    /**
     * 视频开始播放 上报
     */
    private void reportPlayStart() {
        // Sends code 0x01 with ad and the provider's event info to a.a.
        if (dataProvider != null) {
            com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();
            a.a(0x01, ad, eventInfo);
        }
    }

    private void reportProgress(long progress) {
        // Runs only when ad is an am whose aq() is not null and whose z() map has entries; the map
        // keys are points in seconds.
        if (ad instanceof am) {
            ao pr = ((am) ad).aq();
            if (pr == null) {
                return;
            }
            Map<Integer, String> vms = pr.z();
            if (vms != null && vms.size() > 0) {
                // Created on demand; it lives across calls, so each point fires at most once for
                // the life of this holder.
                if (triggeredPoints == null) {
                    triggeredPoints = new ConcurrentHashMap<>();
                }
                // Integer division, for example 12500 ms gives 12 s. With keys 5 and 15, point 5
                // fires now and is marked, while 15 waits until progress reaches 15000 ms.
                long progressSec = progress / 1000;
                for (Integer specifiedPoint : vms.keySet()) {
                    // A missing entry or a false value both mean the point has not yet fired.
                    if (triggeredPoints.get(specifiedPoint) != null && triggeredPoints.get(specifiedPoint)) {
                        continue;
                    }
                    if (progressSec >= specifiedPoint) {
                        // 如果要上报播放进度
                        if (dataProvider != null) {
                            // The point is marked only when a provider is set, so points crossed
                            // without a provider fire on the first later tick once one is set.
                            triggeredPoints.put(specifiedPoint, true);
                            com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();
                            // The point in seconds goes into eventInfo.h.i before sending code
                            // 0x20.
                            eventInfo.h.i = specifiedPoint;
                            a.a(0x20, ad, eventInfo);
                        }
                    }
                }

            }
        }


    }

    /**
     * Sends two codes, 0x05 and then 0x1F, with the same eventInfo object.
     */
    private void reportShown() {
        if (dataProvider != null) {

            com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();

            a.a(0x05, ad, eventInfo);
            a.a(0x1F, ad, eventInfo);

        }
    }


    private void reportFail() {
        if (dataProvider != null) {
            com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();
            // buildVideoRecord returns null when the view has no video, so h can be null here.
            eventInfo.h = buildVideoRecord(false);
            a.a(0x11, ad, eventInfo);

        }
    }


    /**
     * 视频播放百分比 上报
     */
    private void reportQuartile(int quartile) {

        // The eventInfo is fetched even for values that send nothing.
        if (dataProvider != null) {

            com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();

            switch (quartile) {
                case 25: // 累计播放进度达到广告素材总时长25%的点
                {
                    a.a(0x02, ad, eventInfo);
                }
                break;
                case 50: { // 广告素材总时长的50%的点
                    a.a(0x03, ad, eventInfo);
                }
                break;
                case 75: {// 广告素材总时长的75%的点
                    a.a(0x04, ad, eventInfo);
                }
                break;
            }
        }


    }


    /**
     * 视频重播 上报
     */
    private void reportVideoReplay() {
        if (dataProvider != null) {
            com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();

            // Attaches the provider's extra info as g before sending code 0x0E; reportStop and
            // reportMuteChanged do the same.
            eventInfo.g = dataProvider.getExtraInfo();
            a.a(0x0E, ad, eventInfo);
        }
    }


    /**
     * 静音切换事件
     */
    private void reportMuteChanged(boolean isMute) {
        if (dataProvider != null) {
            // true sends code 0x0C and false sends 0x0D; both attach the extra info first.
            if (isMute) {

                com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();
                eventInfo.g = dataProvider.getExtraInfo();

                a.a(0x0C, ad, eventInfo);
            } else {
                com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();
                eventInfo.g = dataProvider.getExtraInfo();

                a.a(0x0D, ad, eventInfo);

            }
        }
    }

    /**
     * 停留在幕片
     */
    private void reportEndCard() {
        if (dataProvider != null) {
            com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();
            a.a(0x23, ad, eventInfo);
        }
    }

    /**
     * 停止播放
     */
    private void reportStop() {
        if (dataProvider != null) {

            com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();
            eventInfo.g = dataProvider.getExtraInfo();
            a.a(0x10, ad, eventInfo);
        }
    }


    /**
     * Called only from play, before start(), so the position read is where playback will resume.
     */
    private void recordPlayPosition() {

        if (dataProvider != null) {
            // Overwrites the startTime set by the start callback, so buildVideoRecord measures
            // from the latest resume.
            startTime = System.currentTimeMillis();
            lastPosition = playerView.getCurrentPosition();

            // A nonzero position means a resume partway through, which sends code 0x0F; a start
            // from 0 sends nothing here.
            if (lastPosition != 0) {
                // 如果此时不是从0开始播放
                com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();
                a.a(0x0F, ad, eventInfo);
            }

        }
    }

    /**
     * 视频暂停播放
     */
    private void reportPause() {
        // Called by pause only while the view is playing, so repeated pauses send one report.
        if (dataProvider != null) {

            com.anythink.basead.c.j eventInfo = dataProvider.getEventInfo();
            a.a(0x0B, ad, eventInfo);
        }

    }

    /**
     * Returns null only when a view exists without a video; with no view it still builds a record
     * from zeros. Times are whole seconds, except h, which stays in milliseconds.
     */
    public final com.anythink.basead.c.k buildVideoRecord(boolean finishPlaying) {
        if (playerView != null && !playerView.hasVideo()) {
            return null;
        }
        com.anythink.basead.c.k videoRecord = new com.anythink.basead.c.k();
        // mode 2 gives 4 and any other mode gives 1.
        videoRecord.l = mode == 2 ? 4 : 1;
        videoRecord.r = 1;
        // For example, 15999 ms gives 15, because integer division truncates.
        videoRecord.a = (playerView != null ? playerView.getVideoLength() : 0) / 1000;
        videoRecord.b = lastPosition / 1000;
        videoRecord.c = (playerView != null ? playerView.getCurrentPosition() : 0) / 1000;
        // For lastPosition 0, d is 1 and o is 1. For lastPosition 3000, b is 3, d is 0 and o is 2.
        videoRecord.d = lastPosition == 0 ? 1 : 0;
        videoRecord.o = lastPosition == 0 ? 1 : 2;
        // 1 only when the current position exactly equals the length in milliseconds, for example
        // 15000 of 15000; being 1 ms short gives 0.
        videoRecord.e = playerView != null ? (playerView.getCurrentPosition() == playerView.getVideoLength() ? 1 : 0) : 0;
        // finishPlaying true gives 0 and false gives 2; reportFail passes false.
        videoRecord.u = finishPlaying ? 0 : 2;
        videoRecord.f = startTime;
        videoRecord.g = System.currentTimeMillis();
        videoRecord.h = playerView != null ? playerView.getCurrentPosition() : 0;
        return videoRecord;
    }

    /**
     * Only sets the flag on the current view; a view installed later by switchPlayerView does not
     * inherit it.
     */
    public final void setNeedInterruptRelease() {
        if (playerView != null) {
            playerView.setNeedInterruptRelease(true);
        }
    }

    /**
     * The view is released first, unconditionally, even when reporting is skipped.
     */
    public final void releaseAndReport(final int type) {
        if (playerView != null) {
            playerView.release();
        }

        // When ad.c() is true, nothing is posted.
        if (ad != null && ad.c()) {
            return;
        }
        // The posted task reads position and length after release() has already been called on the
        // view.
        b.a().a(new Runnable() {
            @Override
            public void run() {
                long curPos = getCurrentPosition();
                long videoLength = getVideoLength();

                k mTrackVideoTimeBean = null;
                long utRequestTime = 0;
                long utRespTime = 0;
                if (ad != null) {
                    mTrackVideoTimeBean = l.a().a(ad.D());
                    if (mTrackVideoTimeBean != null) {
                        utRequestTime = mTrackVideoTimeBean.e();
                        utRespTime = mTrackVideoTimeBean.d();
                    }
                }
                e.b(offer, ad, type, curPos, utRequestTime, videoLength, utRespTime);
            }
        }, 0x08, true);
    }

    /**
     * Supplies fresh event info and extra info for each report. The helpers change fields g and h
     * of the returned object before sending it.
     */
    public interface DataProvider {

        com.anythink.basead.c.j getEventInfo();

        com.anythink.basead.c.a getExtraInfo();
    }

}
