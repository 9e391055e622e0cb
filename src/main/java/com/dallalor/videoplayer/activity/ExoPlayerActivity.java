/*
 * Runs a full-screen landscape video player. onCreate reads the title, URL, user agent and
 * is_player flag from the launching intent, then builds a bandwidth meter, an HTTP data source
 * factory, a track selector and the player, and wires up the view. Next it shows a VPN warning,
 * prepares playback, or reports no connection. prepareMediaSource picks a media source from the
 * URL's inferred content type, replaces the player's playlist with it, then prepares and starts
 * the player. The lifecycle callbacks toggle play-when-ready and enter picture-in-picture when the
 * user leaves during playback; onDestroy stops and tears down the player. The fields player,
 * playerView, dataSourceFactory, bandwidthMeter and userAgent are shared by these methods, and
 * createDataSourceFactory depends on userAgent and bandwidthMeter being set first.
 */
package com.dallalor.videoplayer.activity;

import allocation.Allocator;

import analytics.AnalyticsCollector;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Rational;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.BackPressedCallback;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.nemosofts.AppCompatActivity;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import chunk.DashChunkSourceFactory;

import collect.ValueEntry;

import com.dallalor.videoplayer.R;
import com.dallalor.videoplayer.utils.player.CustomPlayerView;

import cue.CueGroup;

import dash.DashSource;

import datasource.FilteringParser;
import datasource.FilteringParserFactory;
import datasource.FormatHolder;

import display.ActivityUtils;

import drm.DrmProvider;
import drm.DrmSessionManager;

import engine.ExoPlayerImpl;
import engine.InternalPlayer;
import engine.MediaSourceEntry;
import engine.MediaSourceHolder;
import engine.PlaybackInfo;
import engine.PlayerBuilder;
import engine.PlaylistUpdate;
import engine.RendererFactory;
import engine.Timeline;

import event.ListenerEvent;

import function.Supplier;

import control.BrightnessControl;

import helper.Action;
import helper.PipHelper;
import helper.Resource;

import hls.ChunkSourceFactory;
import hls.HlsExtractorFactory;
import hls.HlsSource;

import http.HttpDataSourceOptions;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.SocketFactory;

import listener.ButtonClickListener;
import listener.PlayerListener;

import loader.LoaderFactory;

import manifest.DashManifestParser;

import media.AudioAttributes;
import media.LocalConfiguration;
import media.MediaItem;
import media.MediaLibraryInfo;
import media.SeekPositionException;
import media.VideoSize;

import parser.ManifestParser;

import playlist.PlaylistParserFactory;
import playlist.PlaylistTracker;

import policy.Clock;

import provider.DataSourceProvider;

import receiver.BatteryReceiver;

import rtsp.RtpChannelFactory;
import rtsp.RtspSource;

import smooth.SmoothSource;

import source.MaskingSource;
import source.MediaSource;
import source.MediaSourceFactory;
import source.ProgressiveSource;
import source.ShuffleOrder;

import trackselection.TrackParameters;
import trackselection.TrackParametersBuilder;
import trackselection.TrackSelector;

import ui.ControlsTimer;

import upstream.BandwidthListenerEntry;
import upstream.BandwidthMeter;
import upstream.BandwidthSource;
import upstream.MapBuilder;

import util.Assertions;
import util.HandlerMessage;
import util.HandlerWrapper;
import util.ListenerSet;
import util.Util;

import vpn.VpnChecker;

public class ExoPlayerActivity extends AppCompatActivity {

    /**
     * Process-wide cookie store that accepts cookies only from the server that set them. onCreate
     * reinstalls it as the default CookieHandler after createDataSourceFactory has replaced it.
     */
    public static final CookieManager COOKIE_MANAGER;
    /**
     * Created in onCreate and flagged released in onDestroy. Every lifecycle method checks it for
     * null before use.
     */
    public ExoPlayerImpl player;
    public CustomPlayerView playerView;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Measured factory created once in onCreate. prepareMediaSource uses it for DASH and
     * SmoothStreaming chunks, HLS and progressive media, while manifests get their own unmeasured
     * factory.
     */
    public FormatHolder dataSourceFactory;
    public BatteryReceiver batteryReceiver;
    /**
     * Overwritten from the "video_agent" extra, so it is null when that extra is absent.
     * createDataSourceFactory treats null and empty alike and falls back to a generated agent.
     */
    public String userAgent = "";
    public BandwidthMeter bandwidthMeter;
    public String videoTitle = "", videoUrl = "";
    public int retryCount = 0;
    /**
     * Boxed flag filled from the "is_player" extra. returnToMain compares it with Boolean.TRUE, so
     * a null value counts as false.
     */
    public Boolean isPlayer = false;
    /**
     * Mirrors the last picture-in-picture state reported to onPictureInPictureModeChanged.
     */
    public boolean isInPipMode = false;

    static {
        COOKIE_MANAGER = new CookieManager();
        COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int k() {
        return R.layout.activity_player;
    }

    /**
     * Builds the HTTP data source factory. When measured is true, the shared bandwidth meter listens to
     * transfers, so segment downloads feed its estimate. The manifest factories pass false and
     * load without it. Each call installs a fresh CookieManager as the process-wide default,
     * replacing whatever was set before, including COOKIE_MANAGER.
     */
    public final FormatHolder createDataSourceFactory(boolean measured) {
        // A null meter leaves the transfer listener unset, so transfers through this factory are
        // not reported to the bandwidth estimate.
        BandwidthMeter meter = measured ? bandwidthMeter : null;
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(cookieManager);

        HttpDataSourceOptions factory = new HttpDataSourceOptions();
        String agent;
        // Both null and "" fall through to the generated agent. The generated agent combines the
        // app's version name with the Android release string.
        if (userAgent != null && !userAgent.isEmpty()) {
            agent = userAgent;
        } else {
            String versionName = "?";
            try {
                String packageName = getPackageName();
                // If the package lookup throws NameNotFoundException, the agent carries "?" in
                // place of the version name.
                versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Keep "?" as the version name
            }
            agent = "ExoPlayerDemo/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                    + ") AndroidXMedia3/1.6.0";
        }
        factory.userAgent = agent;
        factory.transferListener = meter;
        factory.allowCrossProtocolRedirects = true;
        factory.keepPostFor302Redirects = true;

        // The returned holder wraps this activity as the context together with the options
        // configured above.
        return new FormatHolder(this, factory);
    }

    public final void enterPipMode() {
        // All three preconditions are checked before any API level test. A missing player or view,
        // or an unsupported device, produces only a short toast.
        if (player == null || playerView == null || !isPipSupported()) {
            Toasty.makeText(this, true, "PiP mode is not supported or player is not ready.", Toast.LENGTH_SHORT);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this while already in picture-in-picture does nothing. It only acts on API
            // 26 and above, where the platform call exists.
            if (!isInPictureInPictureMode()) {
                ExoPlayerImpl current = player;
                // Reading the player's video format requires the application thread, which is
                // checked first.
                current.verifyApplicationThread();
                VideoSize videoSize = current.videoFormat;
                if (videoSize != null) {
                    View sv = playerView.getVideoSurfaceView();
                    if (sv instanceof SurfaceView) {
                        SurfaceView surfaceView = (SurfaceView) sv;
                        if (videoSize.width > 0 && videoSize.height > 0) {
                            // Pins the SurfaceView buffer to the video's pixel size. This is
                            // skipped when a dimension is zero or when the player view uses some
                            // other kind of surface view.
                            surfaceView.getHolder().setFixedSize(videoSize.width, videoSize.height);
                        }
                    }
                }

                // Clamp the aspect ratio to the range allowed for picture-in-picture
                Rational maxAspectRatio = new Rational(239, 100);
                // The bounds are 100/239 (about 0.418) and 239/100 (2.39). Android's
                // picture-in-picture accepts aspect ratios only within roughly this band.
                Rational minAspectRatio = new Rational(100, 239);
                Rational videoAspectRatio;
                if (videoSize != null && videoSize.width > 0 && videoSize.height > 0) {
                    int rotation = videoSize.rotationDegrees;
                    // With 90 or 270 degrees of rotation, width and height are swapped. For
                    // example, a 1920x1080 frame rotated 90 degrees gives 1080/1920 = 0.5625.
                    if (rotation != 90 && rotation != 270) {
                        videoAspectRatio = new Rational(videoSize.width, videoSize.height);
                    } else {
                        videoAspectRatio = new Rational(videoSize.height, videoSize.width);
                    }
                } else {
                    // An unknown size, or a zero dimension, falls back to a 16:9 window.
                    videoAspectRatio = new Rational(16, 9);
                }
                Rational aspectRatio = maxAspectRatio;
                // The comparison uses float values. A 2560x1080 video (2.37) is kept as is,
                // 3840x1080 (3.56) is clamped to 239/100, and 500x2000 (0.25) is raised to
                // 100/239.
                if (!(videoAspectRatio.floatValue() > maxAspectRatio.floatValue())) {
                    if (videoAspectRatio.floatValue() < minAspectRatio.floatValue()) {
                        aspectRatio = minAspectRatio;
                    } else {
                        aspectRatio = videoAspectRatio;
                    }
                }
                PipHelper.enterPictureInPicture(this, PipHelper.createParamsBuilder().setAspectRatio(aspectRatio).build());
            }
        }
    }

    public final boolean isPipSupported() {
        // Requires API 26 or later and a device that declares the picture-in-picture system
        // feature.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public final void returnToMain() {
        // When launched as the player entry point, this restarts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing MainActivity in
        // the task. Otherwise it just finishes and returns to the previous screen.
        if (Boolean.TRUE.equals(isPlayer)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is forced to landscape before the window and insets are configured.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityUtils.configureWindow(this);
        ActivityUtils.applyInsets(this);
        ActivityUtils.applyStatusBar(this);

        Intent intent = getIntent();
        // Missing extras yield null strings here, and is_player defaults to false. These must be
        // read before createDataSourceFactory, which reads userAgent.
        videoTitle = intent.getStringExtra("video_title");
        videoUrl = intent.getStringExtra("video_url");
        userAgent = intent.getStringExtra("video_agent");
        isPlayer = intent.getBooleanExtra("is_player", false);

        progressBar = findViewById(R.id.progressBar);
        titleView = findViewById(R.id.tv_title);

        // Initial bitrate estimates for the bandwidth meter
        Context applicationContext = getApplicationContext();
        HashMap<Integer, Long> initialBitrates = new HashMap<>(8);
        initialBitrates.put(0, 1000000L);
        // The map has eight entries: key 0 starts at 1,000,000 and the other seven keys all share
        // the same large negative value.
        initialBitrates.put(2, -9223372036854775807L);
        initialBitrates.put(3, -9223372036854775807L);
        initialBitrates.put(4, -9223372036854775807L);
        initialBitrates.put(5, -9223372036854775807L);
        initialBitrates.put(10, -9223372036854775807L);
        initialBitrates.put(9, -9223372036854775807L);
        initialBitrates.put(7, -9223372036854775807L);
        bandwidthMeter = new BandwidthMeter(applicationContext, initialBitrates);
        // The meter must exist before this call, because the factory stores it as its transfer
        // listener. Built in the reverse order, the factory would capture null.
        dataSourceFactory = createDataSourceFactory(true);

        if (CookieHandler.getDefault() != COOKIE_MANAGER) {
            // createDataSourceFactory has just installed a fresh CookieManager as the default, so
            // the shared static store is put back here.
            CookieHandler.setDefault(COOKIE_MANAGER);
        }

        Allocator allocator = new Allocator();
        synchronized (allocator) {
            allocator.flags = 64;
        }
        allocator.refresh();

        RendererFactory renderersFactory = new RendererFactory(this);
        renderersFactory.extensionRendererMode = 1;

        TrackSelector trackSelector = new TrackSelector(this);
        CaptioningManager captioningManager = (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        if (!captioningManager.isEnabled()) {
            TrackParametersBuilder parametersBuilder = trackSelector.getParameters().buildUpon();
            parametersBuilder.disabledTextTrackSelectionFlags = 1;
            trackSelector.setParameters(new TrackParameters(parametersBuilder));
        }

        Locale preferredLocale = captioningManager.getLocale();
        if (preferredLocale != null) {
            // Parameters are re-read here, so this builder starts from the result of the captions
            // block above and keeps its text-track flag. The three-letter code comes from
            // getISO3Language, for example "eng" for an English locale.
            TrackParametersBuilder parametersBuilder = trackSelector.getParameters().buildUpon();
            parametersBuilder.setPreferredTextLanguage(preferredLocale.getISO3Language());
            trackSelector.setParameters(new TrackParameters(parametersBuilder));
        }

        PlayerBuilder playerBuilder = new PlayerBuilder(this, renderersFactory);
        // Each supplier assignment requires buildCalled to still be false. The flag is set true
        // just before the player is constructed, so these checks fail for any later assignment on
        // this builder.
        Assertions.checkState(!playerBuilder.buildCalled);
        playerBuilder.trackSelectorSupplier = new Resource(trackSelector, 17);
        MediaSourceFactory mediaSourceFactory = new MediaSourceFactory(this);
        Assertions.checkState(!playerBuilder.buildCalled);
        playerBuilder.mediaSourceFactorySupplier = new Resource(mediaSourceFactory, 18);
        Assertions.checkState(!playerBuilder.buildCalled);
        playerBuilder.buildCalled = true;
        player = new ExoPlayerImpl(playerBuilder);

        // Apply the audio attributes and hand them to the playback thread
        AudioAttributes audioAttributes = new AudioAttributes(3);
        ExoPlayerImpl current = player;
        current.verifyApplicationThread();
        // A released player skips this block entirely.
        if (!current.released) {
            boolean unchanged = Objects.equals(current.audioAttributes, audioAttributes);
            ListenerSet listeners = current.listeners;
            // The renderers get the new attributes, and listener event 20 is queued, only when the
            // attributes differ from the current ones.
            if (!unchanged) {
                current.audioAttributes = audioAttributes;
                current.sendRendererMessage(1, 3, audioAttributes);
                listeners.queueEvent(20, new Resource(audioAttributes, 21));
            }
            InternalPlayer internalPlayer = current.internalPlayer;
            AudioAttributes appliedAttributes = current.audioAttributes;
            HandlerWrapper playbackHandler = internalPlayer.handler;
            // The playback thread receives message 31 with the applied attributes even when they
            // were unchanged. Events queued above are delivered only by flushEvents afterwards.
            HandlerMessage message = HandlerWrapper.obtainSystemMessage();
            message.message = playbackHandler.handler.obtainMessage(31, 1, 0, appliedAttributes);
            message.sendToTarget();
            listeners.flushEvents();
        }

        // Multiple view settings
        playerView = findViewById(R.id.video_view);
        playerView.setPlayer(player);

        playerView.setShowVrButton(true);
        playerView.setShowSubtitleButton(true);
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);

        // Title visibility follows the controller. VISIBLE shows the title, and any other
        // visibility uses GONE, so the title takes no layout space while the controls are hidden.
        playerView.setControllerVisibilityListener(visibility -> {
            if (visibility == View.VISIBLE) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        });

        playerView.setBrightnessControl(new BrightnessControl(this));

        SharedPreferences preferences = getSharedPreferences("APPLICATION_ID_app_settings", Context.MODE_PRIVATE);
        // Do not start playback while a VPN interface is active
        boolean vpnDetected = false;
        // The check runs only when the "is_vpn" preference is true. A missing preference defaults
        // to false, and playback then proceeds without scanning interfaces.
        if (preferences.getBoolean("is_vpn", false)) {
            try {
                String name = "";
                for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (intf.isUp()) name = intf.getName();
                    // The substring test matches interface names such as "tun0" or "ppp0". The
                    // loop stops at the first match.
                    if (name.contains("tun") || name.contains("ppp") || name.contains("pptp")) {
                        vpnDetected = true;
                        break;
                    }
                }
            } catch (SocketException e) {
                // A failed interface listing is only logged. vpnDetected stays false, so playback
                // continues as if no VPN were present.
                Log.e("ApplicationUtil", "Error getting network interfaces", e);
            }
        }

        // Only the connected, non-VPN branch calls prepareMediaSource. In the other two branches
        // the player keeps an empty playlist.
        if (vpnDetected) {
            VpnChecker.showVpnWarning(this);
        } else if (NetworkUtils.isConnected(this)) {
            prepareMediaSource();
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Failed : " + getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }


        player.listeners.add(new PlayerListener(this));

        findViewById(R.id.fab_screen_size).setOnClickListener(new ButtonClickListener(this, 0));
        findViewById(R.id.fab_back).setOnClickListener(new ButtonClickListener(this, 1));

        // Initialize battery icon
        ImageView batteryIcon = findViewById(R.id.exo_battery);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered. onDestroy unregisters it.
        batteryReceiver = new BatteryReceiver(batteryIcon, 3);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);

        ImageView pipButton = findViewById(R.id.exo_pip);
        // Set up PiP button click listener
        if (isPipSupported()) {
            // The PiP button is shown and wired only on devices that pass isPipSupported.
            // Otherwise it stays hidden, so it cannot trigger the toast path in enterPipMode.
            pipButton.setVisibility(View.VISIBLE);
            pipButton.setOnClickListener(new ButtonClickListener(this, 2));
        } else {
            pipButton.setVisibility(View.GONE);
        }

        BackPressedCallback callback = new BackPressedCallback(this, 1);
        // Registering with this activity as the lifecycle owner ties the callback to the activity,
        // and it is removed once the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (player != null) {
            // Play-when-ready is cleared before stopping, so nothing restarts playback during
            // teardown.
            player.setPlayWhenReady(false);

            // Stop playback and clear the current cues
            ExoPlayerImpl stopping = player;
            stopping.verifyApplicationThread();
            stopping.stopInternal(null);
            ValueEntry emptyList = ValueEntry.EMPTY;
            stopping.currentCueGroup = new CueGroup(emptyList);

            // Release the player
            ExoPlayerImpl releasing = player;
            // The log entry identifies the instance by its identity hash in hex, plus device info
            // and the registered module list. The module list is read under the MediaLibraryInfo
            // class lock.
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(releasing))).append(" [AndroidXMedia3/1.6.0] [")
                    .append(Util.DEVICE_DEBUG_INFO).append("] [");
            String modules;
            synchronized (MediaLibraryInfo.class) {
                modules = MediaLibraryInfo.registeredModulesString;
            }
            Assertions.logInfo("ExoPlayerImpl", builder.append(modules).append("]").toString());
            releasing.verifyApplicationThread();
            // Audio focus is given up, and the wake and Wi-Fi locks are told not to stay awake,
            // before the playback thread is released.
            releasing.audioFocusManager.release();
            releasing.wakeLockManager.setStayAwake(false);
            releasing.wifiLockManager.setStayAwake(false);
            // When the playback thread's release returns false, event 10 is sent. This happens
            // before the listener set is released, so listeners still receive it.
            if (!releasing.internalPlayer.release()) {
                releasing.listeners.sendEvent(10, new ListenerEvent(5));
            }
            releasing.listeners.release();
            // Drops any pending playback-info updates, so none arrive after release.
            releasing.playbackInfoUpdateHandler.handler.removeCallbacksAndMessages(null);

            // Detach the analytics collector from the bandwidth meter
            BandwidthSource meter = releasing.bandwidthMeter;
            AnalyticsCollector analyticsCollector = releasing.analyticsCollector;
            CopyOnWriteArrayList<BandwidthListenerEntry> meterListeners = ((BandwidthMeter) meter).eventDispatcher.listeners;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing matching entries
            // inside the loop does not throw. Each removed entry is also flagged released.
            for (BandwidthListenerEntry entry : meterListeners) {
                if (entry.listener == analyticsCollector) {
                    entry.released = true;
                    meterListeners.remove(entry);
                }
            }

            PlaybackInfo playbackInfo = releasing.playbackInfo;
            // An offload-sleeping state is first turned into an estimated position before the
            // state is masked.
            if (playbackInfo.sleepingForOffload) {
                releasing.playbackInfo = playbackInfo.copyWithEstimatedPosition();
            }
            // The final playback info is masked to state 1 with the loading period set to the
            // current period. Its buffered position equals the playback position and its total
            // buffered duration is zero.
            PlaybackInfo idleInfo = ExoPlayerImpl.maskPlaybackState(releasing.playbackInfo, 1);
            releasing.playbackInfo = idleInfo;
            PlaybackInfo loadingInfo = idleInfo.copyWithLoadingMediaPeriodId(idleInfo.periodId);
            releasing.playbackInfo = loadingInfo;
            loadingInfo.bufferedPositionUs = loadingInfo.positionUs;
            releasing.playbackInfo.totalBufferedDurationUs = 0L;
            AnalyticsCollector collector = releasing.analyticsCollector;
            HandlerWrapper collectorHandler = collector.handler;
            // The analytics handler must be non-null. The release action for the collector is
            // posted to it rather than run inline.
            Assertions.checkNotNull(collectorHandler);
            collectorHandler.post(new Action(collector, 15));
            releasing.removeSurfaceCallbacks();
            // Only a surface the player owns is released here. A surface supplied by the view is
            // left alone.
            Surface surface = releasing.ownedSurface;
            if (surface != null) {
                surface.release();
                releasing.ownedSurface = null;
            }
            releasing.currentCueGroup = CueGroup.EMPTY;
            // Set last, after teardown. The audio attribute path in onCreate tests this flag
            // before touching the player.
            releasing.released = true;
        }
        // The null check covers the case where onCreate stopped before the receiver was created.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing happens only when playback was requested, so an already paused player is left as
        // it is. onStop follows the same rule. In picture-in-picture the video keeps playing; onStop
        // pauses it once the small window is closed.
        if (player != null && player.getPlayWhenReady() && !isInPictureInPictureMode()) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // The flag is stored before the view null check, so it stays current even when there is no
        // view.
        this.isInPipMode = isInPictureInPictureMode;
        if (playerView == null) return;

        if (isInPictureInPictureMode) {
            // In picture-in-picture, the controls are hidden and auto-show is turned off so they
            // do not pop up over the small window. On leaving, auto-show is restored and the
            // controller is shown, staying up indefinitely if the view says it should.
            ControlsTimer controller = playerView.controller;
            if (controller != null) {
                controller.hide();
            }
            playerView.setControllerAutoShow(false);
        } else {
            playerView.setControllerAutoShow(true);
            playerView.showController(playerView.shouldShowControllerIndefinitely());
        }
    }

    @Override
    public final void onRestart() {
        // onRestart runs before onStart and onResume, and both it and onResume set play-when-ready
        // unconditionally. Returning to the activity therefore resumes playback even if it was
        // paused before leaving.
        super.onRestart();

        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public final void onStop() {
        // This also covers a picture-in-picture window being closed, because onPause skipped
        // pausing while in that mode.
        super.onStop();
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Picture-in-picture starts automatically only while the player is actually playing. A
        // paused video lets the activity go to the background normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            if (player != null && player.isPlaying()) {
                enterPipMode();
            }
        }
    }

    public final void prepareMediaSource() {
        titleView.setText(videoTitle);

        // The whole URL goes through Uri.parse and MediaItem.fromUri, and the case labels 0 to 4
        // follow the inferred content type.
        Uri videoUri = Uri.parse(videoUrl);
        MediaSource mediaSource;

        int type = Util.inferContentType(videoUri);
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        switch (type) {
            case 0: { // DASH
                DashChunkSourceFactory chunkSourceFactory = new DashChunkSourceFactory(dataSourceFactory);
                FormatHolder manifestDataSourceFactory = createDataSourceFactory(false);
                DashMediaSource.Factory factory = new DashMediaSource.Factory(chunkSourceFactory, manifestDataSourceFactory);
                MapBuilder manifestParser = new DashManifestParser();
                List streamKeys = localConfiguration.streamKeys;
                // A non-empty stream key list wraps the manifest parser in FilteringParser
                // together with those keys. Otherwise the plain parser is used. The
                // SmoothStreaming case below does the same.
                MapBuilder parser = !streamKeys.isEmpty() ? new FilteringParser(7, manifestParser, streamKeys) : manifestParser;
                factory.drmProvider.get(mediaItem);
                DrmSessionManager drmSessionManager = DrmSessionManager.DUMMY;
                long fallbackLiveOffsetMs = factory.fallbackLiveOffsetMs;
                LoaderFactory loaderFactory = factory.loaderFactory;
                Clock loadErrorPolicy = factory.loadErrorPolicy;
                long liveOffsetMs = factory.liveOffsetMs;
                // Timing and error-policy values are copied from the default Factory, and every
                // source in this switch gets DrmSessionManager.DUMMY.
                mediaSource = new DashSource(mediaItem, manifestDataSourceFactory, parser, chunkSourceFactory,
                        loaderFactory, drmSessionManager, loadErrorPolicy, liveOffsetMs, fallbackLiveOffsetMs);
                break;
            }
            case 1: { // SmoothStreaming
                ChunkSourceFactory chunkSourceFactory = new ChunkSourceFactory(dataSourceFactory);
                FormatHolder manifestDataSourceFactory = createDataSourceFactory(false);
                SsMediaSource.Factory factory = new SsMediaSource.Factory(chunkSourceFactory, manifestDataSourceFactory);
                MapBuilder manifestParser = new ManifestParser(15);
                List streamKeys = localConfiguration.streamKeys;
                MapBuilder parser = !streamKeys.isEmpty() ? new FilteringParser(7, manifestParser, streamKeys) : manifestParser;
                factory.drmProvider.get(mediaItem);
                DrmSessionManager drmSessionManager = DrmSessionManager.DUMMY;
                long liveDelayMs = factory.liveDelayMs;
                LoaderFactory loaderFactory = factory.loaderFactory;
                Clock loadErrorPolicy = factory.loadErrorPolicy;
                mediaSource = new SmoothSource(mediaItem, manifestDataSourceFactory, parser, chunkSourceFactory,
                        loaderFactory, drmSessionManager, loadErrorPolicy, liveDelayMs);
                break;
            }
            case 2: { // HLS
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                // A missing extractor factory is created on demand and is then always given the
                // Factory's parser factory.
                if (factory.extractorFactory == null) {
                    factory.extractorFactory = new HlsExtractorFactory();
                }
                HlsExtractorFactory extractorFactory = factory.extractorFactory;
                extractorFactory.parserFactory = factory.parserFactory;
                PlaylistParserFactory playlistParserFactory = factory.playlistParserFactory;
                List streamKeys = localConfiguration.streamKeys;
                PlaylistParserFactory parserFactory = !streamKeys.isEmpty()
                        ? new FilteringParserFactory(playlistParserFactory, streamKeys) : playlistParserFactory;
                factory.drmProvider.get(mediaItem);
                DrmSessionManager drmSessionManager = DrmSessionManager.DUMMY;
                Clock loadErrorPolicy = factory.loadErrorPolicy;
                DataSourceProvider dataSourceProvider = factory.dataSourceProvider;
                // The playlist tracker loads playlists through the Factory's data source provider,
                // using the possibly filtered playlist parser factory.
                PlaylistTracker playlistTracker = new PlaylistTracker(dataSourceProvider, loadErrorPolicy, parserFactory);
                LoaderFactory loaderFactory = factory.loaderFactory;
                long elapsedRealtimeOffsetMs = factory.elapsedRealtimeOffsetMs;
                boolean allowChunklessPreparation = factory.allowChunklessPreparation;
                int metadataType = factory.metadataType;
                mediaSource = new HlsSource(mediaItem, dataSourceProvider, extractorFactory, loaderFactory, drmSessionManager,
                        loadErrorPolicy, playlistTracker, elapsedRealtimeOffsetMs, allowChunklessPreparation, metadataType);
                break;
            }
            case 3: { // RTSP
                // RTSP takes neither dataSourceFactory nor the userAgent field. It uses the
                // Factory's own timeout, socket factory and user agent.
                RtspMediaSource.Factory factory = new RtspMediaSource.Factory();
                long timeoutMs = factory.timeoutMs;
                RtpChannelFactory channelFactory = new RtpChannelFactory(timeoutMs, 1);
                SocketFactory socketFactory = factory.socketFactory;
                String rtspUserAgent = factory.userAgent;
                mediaSource = new RtspSource(mediaItem, channelFactory, rtspUserAgent, socketFactory);
                break;
            }
            case 4: { // Progressive
                // Each progressive source gets a fresh extractor allocator wrapped in its own
                // supplier. The default branch below builds the same kind of source but skips the
                // drmProvider lookup.
                Allocator extractors = new Allocator();
                Supplier extractorsSupplier = new Supplier(extractors, 7);
                DrmProvider drmProvider = new DrmProvider(0);
                Clock loadErrorPolicy = new Clock(16);
                drmProvider.get(mediaItem);
                DrmSessionManager drmSessionManager = DrmSessionManager.DUMMY;
                mediaSource = new ProgressiveSource(mediaItem, dataSourceFactory, extractorsSupplier,
                        drmSessionManager, loadErrorPolicy);
                break;
            }
            default: {
                Allocator extractors = new Allocator();
                Supplier extractorsSupplier = new Supplier(extractors, 7);
                Clock loadErrorPolicy = new Clock(16);
                DrmSessionManager drmSessionManager = DrmSessionManager.DUMMY;
                mediaSource = new ProgressiveSource(mediaItem, dataSourceFactory, extractorsSupplier,
                        drmSessionManager, loadErrorPolicy);
                break;
            }
        }

        // Replace the player's playlist with the new media source
        ExoPlayerImpl current = player;
        current.verifyApplicationThread();
        List<MediaSource> mediaSources = Collections.singletonList(mediaSource);
        current.verifyApplicationThread();
        current.verifyApplicationThread();
        current.getCurrentWindowIndexInternal(current.playbackInfo);
        current.getCurrentPosition();
        // One more pending acknowledgement is counted before the playlist update is posted to the
        // playback thread.
        current.pendingOperationAcks++;
        ArrayList holders = current.mediaSourceHolderSnapshots;
        if (!holders.isEmpty()) {
            int size = holders.size();
            // Every existing holder is removed, walking from the end so the remaining indices do
            // not shift during removal.
            for (int index = size - 1; index >= 0; index--) {
                holders.remove(index);
            }
            ShuffleOrder shuffleOrder = current.shuffleOrder;
            int[] shuffled = shuffleOrder.shuffled;
            int[] remaining = new int[shuffled.length - size];
            int removedCount = 0;
            // The shuffle order drops indices below size and shifts the others down by size. For
            // example, with size 3, shuffled [4,1,3,0,2] becomes [1,0]: 4 maps to 1 at slot 0 and
            // 3 maps to 0 at slot 1. Negative values keep their value.
            for (int index = 0; index < shuffled.length; index++) {
                int value = shuffled[index];
                if (value >= 0 && value < size) {
                    removedCount++;
                } else {
                    int target = index - removedCount;
                    if (value >= 0) {
                        value -= size;
                    }
                    remaining[target] = value;
                }
            }
            // The new Random is seeded from the old generator, so the resulting order stays
            // reproducible from the previous one.
            long seed = shuffleOrder.random.nextLong();
            Random shuffleRandom = new Random(seed);
            current.shuffleOrder = new ShuffleOrder(remaining, shuffleRandom);
        }
        ArrayList<MediaSourceHolder> newHolders = new ArrayList<>();
        // Each source is wrapped in a holder that carries the player's lazy-preparation flag. A
        // matching entry is inserted at the same index, so the snapshot list and newHolders stay
        // in the same order.
        for (int index = 0; index < mediaSources.size(); index++) {
            MediaSource source = mediaSources.get(index);
            boolean useLazyPreparation = current.useLazyPreparation;
            MediaSourceHolder holder = new MediaSourceHolder(source, useLazyPreparation);
            newHolders.add(holder);
            Object uid = holder.uid;
            MaskingSource maskingSource = holder.mediaSource;
            holders.add(index, new MediaSourceEntry(uid, maskingSource));
        }
        // The shuffle order grows by the number of new holders, which is one here because the list
        // is a singleton.
        current.shuffleOrder = current.shuffleOrder.cloneAndInsert(newHolders.size());
        ShuffleOrder newShuffleOrder = current.shuffleOrder;
        Timeline timeline = new Timeline(holders, newShuffleOrder);
        boolean timelineEmpty = timeline.isEmpty();
        int windowCount = timeline.windowCount;
        if (!timelineEmpty && -1 >= windowCount) {
            throw new SeekPositionException();
        }
        // The start window is the timeline's first window under the current shuffle mode. The
        // position is masked against it before the playback thread has handled the update.
        int startWindowIndex = timeline.getFirstWindowIndex(current.shuffleModeEnabled);
        PlaybackInfo maskedInfo = current.maskTimelineAndPosition(current.playbackInfo, timeline,
                current.getPeriodPositionUs(timeline, startWindowIndex, -9223372036854775807L));
        int playbackState = maskedInfo.playbackState;
        // State 1 is never changed here. Otherwise a valid start index yields 2 when the timeline
        // is non-empty and the index is within windowCount, and 4 in every other case.
        if (startWindowIndex != -1 && playbackState != 1) {
            if (!timeline.isEmpty() && startWindowIndex < windowCount) {
                playbackState = 2;
            } else {
                playbackState = 4;
            }
        }
        PlaybackInfo newInfo = ExoPlayerImpl.maskPlaybackState(maskedInfo, playbackState);
        long startPositionUs = Util.msToUs(-9223372036854775807L);
        ShuffleOrder updateShuffleOrder = current.shuffleOrder;
        // Message 17 carries the new holders, the shuffle order, the start window and the start
        // position to the playback thread.
        current.internalPlayer.handler.obtainMessage(17,
                new PlaylistUpdate(newHolders, updateShuffleOrder, startWindowIndex, startPositionUs)).sendToTarget();
        // The fourth argument is true only when the period uid changes and the old timeline was
        // not empty. The update is applied on the application thread right away, without waiting
        // for the playback thread.
        current.updatePlaybackInfo(newInfo, 0,
                !current.playbackInfo.periodId.periodUid.equals(newInfo.periodId.periodUid)
                        && !current.playbackInfo.timeline.isEmpty(),
                4, current.getCurrentPositionUs(newInfo), -1, false);
        // Prepare is called after the playlist is set, and play-when-ready is then switched on so
        // playback starts once the player is ready.
        player.prepare();
        player.setPlayWhenReady(true);
    }
}
