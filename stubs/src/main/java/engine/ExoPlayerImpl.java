// Stand-in for media3's ExoPlayerImpl: no decoding or rendering. It keeps the playlist and the
// masked playback state; its playback thread opens the current source and the answer (READY, or a
// player error back to IDLE) reaches the listeners on the application thread.
package engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import analytics.AnalyticsCollector;
import cue.CueGroup;
import media.AudioAttributes;
import media.VideoSize;
import player.BasePlayer;
import source.ShuffleOrder;
import upstream.BandwidthMeter;
import upstream.BandwidthSource;
import util.HandlerWrapper;
import util.ListenerSet;
import util.Util;

public class ExoPlayerImpl extends BasePlayer {

    /** Audio focus, wake and wifi locks: the stand-in takes none, it keeps the flag. */
    public static final class Lock {
        public boolean stayAwake;

        public void setStayAwake(boolean stayAwake) {
            this.stayAwake = stayAwake;
        }

        public void release() {
            stayAwake = false;
        }
    }

    private final Looper applicationLooper = Looper.myLooper();
    public final HandlerWrapper playbackInfoUpdateHandler = new HandlerWrapper(new Handler(applicationLooper));
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector(playbackInfoUpdateHandler);
    public final BandwidthSource bandwidthMeter;
    public final ListenerSet listeners = new ListenerSet();
    public final InternalPlayer internalPlayer = new InternalPlayer(this);
    public final Lock audioFocusManager = new Lock(), wakeLockManager = new Lock(), wifiLockManager = new Lock();
    public final ArrayList<MediaSourceEntry> mediaSourceHolderSnapshots = new ArrayList<>();
    public ShuffleOrder shuffleOrder = new ShuffleOrder(new int[0], new Random());
    public PlaybackInfo playbackInfo = new PlaybackInfo(new Timeline(mediaSourceHolderSnapshots, shuffleOrder));
    public boolean useLazyPreparation = true, shuffleModeEnabled, released, playWhenReady;
    public int pendingOperationAcks;
    public AudioAttributes audioAttributes;
    public VideoSize videoFormat;
    public CueGroup currentCueGroup = CueGroup.EMPTY;
    public Surface ownedSurface;

    public ExoPlayerImpl(PlayerBuilder builder) {
        Context context = builder.context;
        bandwidthMeter = new BandwidthMeter(context, new HashMap<>());
        bandwidthMeter.addEventListener(analyticsCollector);
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** No renderers in the stand-in: nothing receives it. */
    public void sendRendererMessage(int trackType, int messageType, Object payload) {
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Only the flag is stored and no listener hears of it, unlike media3, which reports
     * play-when-ready and isPlaying changes.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        verifyApplicationThread();
        this.playWhenReady = playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackInfo.playbackState;
    }

    /** From IDLE: BUFFERING while the playback thread opens the source (ENDED on an empty playlist). */
    public void prepare() {
        verifyApplicationThread();
        if (playbackInfo.playbackState != 1) {
            return;
        }
        boolean empty = playbackInfo.timeline.isEmpty();
        updatePlaybackInfo(maskPlaybackState(playbackInfo, empty ? 4 : 2), 0, false, 4, 0, -1, false);
        if (!empty) {
            internalPlayer.handler.handler.sendEmptyMessage(0);
        }
    }

    /** The playback thread's answer to prepare; ignored once stopped or released. */
    void onPrepared(Exception error) {
        if (playbackInfo.playbackState == 2) {
            updatePlaybackInfo(maskPlaybackState(playbackInfo, error == null ? 3 : 1), 0, false, 4, 0, -1, false);
            if (error != null) {
                listeners.sendEvent(10, listener -> listener.onPlayerError(error));
            }
        }
    }

    /**
     * The error is dropped and the playback thread is not told; a prepare still running there is
     * ignored when it answers, because onPrepared acts only in BUFFERING, while media3 stops its
     * internal player and keeps a non-null error.
     */
    public void stopInternal(Object error) {
        updatePlaybackInfo(maskPlaybackState(playbackInfo, 1), 0, false, 4, 0, -1, false);
    }

    public static PlaybackInfo maskPlaybackState(PlaybackInfo playbackInfo, int state) {
        PlaybackInfo copy = playbackInfo.copy();
        copy.playbackState = state;
        return copy;
    }

    /** The stand-in registers no surface callbacks. */
    public void removeSurfaceCallbacks() {
    }

    public int getCurrentWindowIndexInternal(PlaybackInfo playbackInfo) {
        return Math.max(0, playbackInfo.timeline.uids.indexOf(playbackInfo.periodId.periodUid));
    }

    public long getCurrentPosition() {
        return Util.usToMs(getCurrentPositionUs(playbackInfo));
    }

    public long getCurrentPositionUs(PlaybackInfo playbackInfo) {
        return playbackInfo.positionUs;
    }

    /** The window's uid and position (its start when the position is unset); null on an empty timeline. */
    public Pair<Object, Long> getPeriodPositionUs(Timeline timeline, int windowIndex, long windowPositionMs) {
        if (timeline.isEmpty()) {
            return null;
        }
        // An unset position starts the window at 0, where media3 uses the window's default
        // position.
        long positionMs = windowPositionMs == Long.MIN_VALUE + 1 ? 0 : windowPositionMs;
        // An index of -1 or past the end throws here, where media3 falls back to the first window.
        return Pair.create(timeline.uids.get(windowIndex), Util.msToUs(positionMs));
    }

    public PlaybackInfo maskTimelineAndPosition(PlaybackInfo playbackInfo, Timeline timeline, Pair<Object, Long> periodPositionUs) {
        PlaybackInfo copy = playbackInfo.copy();
        copy.timeline = timeline;
        copy.periodId = new PlaybackInfo.PeriodId(periodPositionUs == null ? new Object() : periodPositionUs.first);
        copy.positionUs = copy.bufferedPositionUs = periodPositionUs == null ? 0 : periodPositionUs.second;
        copy.totalBufferedDurationUs = 0;
        return copy;
    }

    /** Sets the state and tells the listeners when the playback state changed. */
    public void updatePlaybackInfo(PlaybackInfo playbackInfo, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityWindowStartPositionUs, int mediaItemTransitionReason,
            boolean seekProcessed) {
        // The other arguments are ignored: unlike media3, no timeline, discontinuity or
        // media-item-transition events are sent.
        int oldState = this.playbackInfo.playbackState;
        this.playbackInfo = playbackInfo;
        if (oldState != playbackInfo.playbackState) {
            listeners.sendEvent(4, listener -> listener.onPlaybackStateChanged(playbackInfo.playbackState));
        }
    }
}
