/*
 * Full-screen video player screen driven by a host module: startPlayer stores the module context
 * and Config in statics and launches the activity, whose onCreate styles the header, footer,
 * buffering spinner, video view and definition selector from that Config, then starts a timer and,
 * if autoPlay is set, playback. Static fields (the view, the prepared NELivePlayer, the context
 * and the listeners) let static methods such as seekTo, switchContentUrl and close reach the
 * running instance from outside. A 200 ms Timer posts heart-beat messages to a main-thread Handler
 * that refreshes the seek bar and time label. Touch gestures on the video view adjust volume,
 * brightness and toolbar visibility. Orientation can change from the fullscreen button, the back
 * paths or the sensor, and each of these updates isRotate and the fullscreen icon together.
 */
package com.dorrobex.neteasyVideoPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.neteasyVideoPlayer.media.NEVideoView;
import com.netease.neliveplayer.NELivePlayer;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold per-screen state; the static fields are set from startPlayer and onCreate,
 * shared with the static control methods, and cleared when the player is released.
 */
public class PlayerActivity extends Activity {

    /**
     * Log tag used by the activity's info logging and by switchContentUrl.
     */
    public static final String TAG = "robot";

    /**
     * Message.what value the timer posts; handleMessage ignores any other code.
     */
    private static final int HEART_BEAT_FLAG = 2;

    // 旋转状态
    private boolean isRotate = false;

    /**
     * True from a drag-end seek until onSeekComplete; while it is set the heart beat skips
     * upSeekBar, so the bar does not jump back to the old position before the seek lands.
     */
    private boolean isSeeking = false;

    // 是否第一次播放
    private boolean isFirstPlay = true;

    /**
     * Y of the last ACTION_DOWN; unlike downY it is not moved during a drag, so isClick measures
     * the total travel from the press point.
     */
    private int clickDownY;

    // 调节音量、亮度
    private int downX;
    /**
     * Vertical anchor for gestures: it is reset to the current Y each time a 5dp step changes
     * volume or brightness, so every step is measured from the previous one rather than from the
     * press.
     */
    private int downY;
    /**
     * Brightness value handed to BrightnessUtil; increaseLight and reduceLight keep it between 0
     * and 100 in steps of 5.
     */
    private int mBrightness = 0;
    /**
     * Compared with the step count in ACTION_MOVE; it is set back to 0 after each volume step and
     * on ACTION_UP.
     */
    private int curVolIndex = 0;
    /**
     * Set in onCreate after the init methods; volRaise and volLower use it, and touch moves can
     * only reach them once onCreate has returned.
     */
    private AudioManager mAudioManager;

    // UI Component
    private RelativeLayout headerLayout = null;
    private RelativeLayout footerLayout = null;
    /**
     * Project SeekBar whose progress is a fraction of the duration: upSeekBar sets position
     * divided by duration, and onDragEnd seeks to duration times the dragged fraction.
     */
    private SeekBar mSeekBar = null;
    /**
     * Refreshed on every heart beat with the current position in seconds.
     */
    private TextView currentTimeText = null;
    /**
     * Set in onPrepared, once per prepare, from the player's duration.
     */
    private TextView totalTimeText = null;
    /**
     * Label showing the selected definition; it is visible only in landscape, and a click on it
     * opens the definition selector.
     */
    private TextView definationText = null;

    /**
     * Static so switchContentUrl can update it; its selected state means playing, and the click
     * handler branches on that state.
     */
    private static ImageView playBtn;
    private ImageView voiceBtn;
    private ImageView fullscreenBtn;
    // 分享按钮
    private ImageView shareBtn;
    /**
     * Panel holding the share grid; a tap on the video view closes it before the toolbars are
     * toggled.
     */
    private View sharePanel;
    private GridView shareGrid;

    /**
     * Vertical list of definitions built in initDifinationSelector; a tap on the video view, a
     * back press in landscape or a sensor rotation to portrait hides it.
     */
    private LinearLayout difinationSelectorLayout;

    /**
     * Shown on the buffering-start info code and hidden on buffering-end.
     */
    private ProgressBar mBufferingProgress;

    // 屏幕方向传感器
    private OrientationEventListener mOrientationListener;

    // 竖屏、横屏按钮图片
    private Bitmap verticalBmp;
    /**
     * Fullscreen icons chosen from Config with bundled fallbacks; verticalBmp is shown in portrait
     * and horizontalBmp in landscape, and the sensor listener reuses both.
     */
    private Bitmap horizontalBmp;

    // 切清晰度提示层
    private View switchLayout;

    /**
     * Set by startPlayer before the activity starts; onCreate reads this and mConfig rather than
     * intent extras, so startPlayer must run first.
     */
    private static UZModuleContext mUzContext;
    private static Config mConfig;
    /**
     * Player view shared with the static control methods; null before onCreate and after release.
     */
    private static NEVideoView mVideoView = null;
    /**
     * The running activity; onDestroy releases the player only while this still equals the
     * instance being destroyed, so a newer screen's player survives an older one's destruction.
     */
    private static Context mContext = null;
    /**
     * Captured in onPrepared, so switchContentUrl, isPlaying and setVolum have no effect until the
     * first prepare.
     */
    private static NELivePlayer mediaPlayer = null;

    /**
     * Fixed-rate heart-beat timer, cancelled in onDestroy.
     */
    private Timer mTimer;

    /**
     * Stores the context and config in statics before firing the intent, since the new activity's
     * onCreate reads both statics; a later call replaces them for the next screen.
     */
    public static void startPlayer(Context context, UZModuleContext uzContext, Config config) {
        mUzContext = uzContext;
        mConfig = config;

        Intent intent = new Intent(context, PlayerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Window features are requested first because requestWindowFeature must precede
     * setContentView; initHeaderLayout must run before initDifinationSelector, which sets a click
     * listener on the definationText created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFullScreen();

        mContext = this;

        // Layout and view IDs are resolved by name through the host's resource finder rather than
        // through R constants.
        int player_main_layout_id = UZResourcesIDFinder.getResLayoutID("neteasy_player_main_layout");
        setContentView(player_main_layout_id);

        initHeaderLayout(mUzContext, mConfig);
        initFooterLayout(mUzContext, mConfig);
        initProgressBar();
        initVideoPlayer(mUzContext, mConfig);
        initDifinationSelector(mConfig);
        initTimer();
        initSwitchLayout();

        // 获取音量管理
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The starting brightness is read from the current screen setting, so gesture steps adjust
        // from there.
        mBrightness = BrightnessUtil.getScreenBrightness(this);

        // 初始化中设置自动播放
        if (mConfig.autoPlay) {
            // With autoPlay the path is set here and the play button switches to its playing icon
            // and selected state; isFirstPlay becomes false so a later play click won't set the
            // path again.
            mVideoView.getRenderView().setBackgroundColor(Color.TRANSPARENT);
            mVideoView.setVideoPath(mConfig.path);
            mVideoView.start();

            // A configured image that fails to load falls back to the bundled drawable; the same
            // pattern is used for the play, pause, mute, back and fullscreen icons.
            Bitmap playBtnBmp = UZUtility.getLocalImage(mUzContext.makeRealPath(mConfig.playBtnPlayImg));
            if (playBtnBmp == null) {
                int playBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_play");
                playBtnBmp = BitmapFactory.decodeResource(getResources(), playBmpId);
            }

            playBtn.setImageBitmap(playBtnBmp);
            playBtn.setSelected(true);

            isFirstPlay = false;
            isPlay = true;
        }

        // 增加方向改变监听者
        startOrientationChangeListener();
    }

    /**
     * Binds the NEVideoView and wires its gestures and player callbacks: prepare fills in the
     * total time and enables seeking, completion resets the play button, info codes toggle the
     * buffering spinner and seek completion clears isSeeking.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initVideoPlayer(final UZModuleContext uzContext, final Config config) {
        int neVideoPlayerId = UZResourcesIDFinder.getResIdID("video_view");

        // 创建VideoView实例，绑定视频播放的界面
        mVideoView = (NEVideoView) this.findViewById(neVideoPlayerId);
        // 设置画面缩放模式
        mVideoView.setVideoScalingMode(1);

        // Touch事件处理，控制声音大小
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every event so the view keeps receiving MOVE and UP
                // after DOWN; touches on the video therefore do not reach the activity's
                // onTouchEvent.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Both anchors are taken at DOWN: downY moves with each gesture step,
                        // while clickDownY stays put for the click test.
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        // 记录上一次点击的坐标
                        clickDownY = (int) event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // 重置滑动次数
                        curVolIndex = 0;

                        // UP ends any brightness gesture, so the overlay hides even after a plain
                        // tap.
                        hideBrightLayout();

                        // A release within 10dp of the press counts as a tap: an open definition
                        // selector or share panel is closed first, and only when neither is open
                        // do the toolbars toggle.
                        if (isClick((int) event.getX(), (int) event.getY())) {
                            if (difinationSelectorLayout.getVisibility() == View.VISIBLE) {
                                difinationSelectorLayout.setVisibility(View.GONE);
                                break;
                            }

                            if (sharePanel.getVisibility() == View.VISIBLE) {
                                sharePanel.setVisibility(View.GONE);
                                break;
                            }

                            showOrHideNaviBar();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Volume gestures apply on the right half of the video view, brightness on the
                        // left half.
                        if (event.getX() > (mVideoView.getMeasuredWidth() / 2)) {
                            // Example on a screen where 5dp is 10px: a move 25px above downY gives
                            // index 2, which exceeds curVolIndex 0, so one volume step fires and
                            // downY moves to the current Y; a single event that jumps 25px still
                            // gives only one step.
                            int index  = Math.abs(((int) event.getY()) - downY) / UZUtility.dipToPix(5);
                            // Y decreasing (finger moving up) raises the volume, Y increasing
                            // lowers it; travel under 5dp gives index 0 and changes nothing.
                            if (index > curVolIndex && ((int) event.getY()) - downY < 0) {
                                curVolIndex = 0;
                                downY = (int) event.getY();
                                volRaise();
                            } else if (index > curVolIndex && ((int) event.getY()) - downY > 0) {
                                curVolIndex = 0;
                                downY = (int) event.getY();
                                volLower();
                            }
                        } else {
                            // The same 5dp steps: moving up brightens and moving down darkens.
                            int index = Math.abs(((int) event.getY()) - downY) / UZUtility.dipToPix(5);
                            // A step needs at least 5dp of travel since downY; the overlay appears
                            // only after a step, and ACTION_UP hides it.
                            if (index > 0) {
                                if (((int) event.getY()) - downY < 0) {
                                    increaseLight();
                                } else {
                                    reduceLight();
                                }
                                downY = (int) event.getY();
                                showBrightLayout();
                            }
                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        // Black shows until playback begins; onCreate and the first play click make the render
        // view's background transparent before setting the path.
        mVideoView.requestFocus();
        mVideoView.setBackgroundColor(Color.BLACK);

        mVideoView.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer neMediaPlayer) {
                // 加载完成，隐藏提示界面
                Log.i(TAG, "tester ...");
                // If a definition switch is showing its overlay, the text turns to the done
                // message and the overlay hides one second later, posted on the main looper.
                if (switchLayout.getVisibility() == View.VISIBLE) {
                    int switchTextId = UZResourcesIDFinder.getResIdID("switchText");
                    TextView switchText = (TextView) findViewById(switchTextId);
                    switchText.setText("切换完成");
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchLayout.setVisibility(View.GONE);
                        }
                    }, 1000);
                }

                // The external prepare listener runs before mediaPlayer is stored, so inside it
                // the static methods that use mediaPlayer still see the value from the previous
                // prepare (null on the first).
                if (onPrepareListener != null) onPrepareListener.onPrepare();

                // 保存播放器实例，供静态接口使用
                mediaPlayer = neMediaPlayer;

                // 视频资源加载完成之后，设置TotalTimeLabel的显示文本信息
                totalTimeText.setText(time2Str(mVideoView.getDuration() / 1000));
                // Seeking is enabled only once a duration is known, since onDragEnd multiplies the
                // duration by the dragged fraction.
                mSeekBar.setEnable(true);
            }
        });

        mVideoView.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {

            @Override
            public void onCompletion(NELivePlayer neMediaPlayer) {
                // 播放结束时，更改为暂停状态下的图标
                Bitmap pauseBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.playBtnPauseImg));
                if (pauseBmp == null) {
                    int pauseBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_pause");
                    pauseBmp = BitmapFactory.decodeResource(getResources(), pauseBmpId);
                }

                playBtn.setImageBitmap(pauseBmp);
                playBtn.setSelected(false);
                isPlay = false;
                if (mEventListener != null) {
                    mEventListener.onComplete();
                }

            }
        });

        mVideoView.setOnErrorListener(new NELivePlayer.OnErrorListener() {

            @Override
            public boolean onError(NELivePlayer neMediaPlayer, int errorCode, int extra) {
                // The listener gets only a bare notification; the error code and extra are not
                // passed on.
                if (mEventListener != null) {
                    mEventListener.onError();
                }
                return false;
            }
        });

        // 显示加载状态：开始缓冲(701)、缓冲结束(702)
        mVideoView.setOnInfoListener(new NELivePlayer.OnInfoListener() {
            @Override
            public boolean onInfo(NELivePlayer mp, int what, int extra) {
                // Info codes other than these two leave the spinner as it is.
                if (what == 701) {
                    mBufferingProgress.setVisibility(View.VISIBLE);
                }

                if (what == 702) {
                    mBufferingProgress.setVisibility(View.GONE);
                }

                return false;
            }
        });

        // Seek 完成
        mVideoView.setOnSeekCompleteListener(new NELivePlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(NELivePlayer neMediaPlayer) {
                // Clearing this lets the next heart beat move the seek bar again.
                isSeeking = false;
            }
        });
    }

    /**
     * Must be in place before any definition click or prepare callback reads switchLayout;
     * onCreate calls it last, and those callbacks run only after onCreate returns.
     */
    public void initSwitchLayout() {
        int switchLayoutId = UZResourcesIDFinder.getResIdID("switchLayout");
        switchLayout = findViewById(switchLayoutId);
    }

    /**
     * Example: 97 becomes 100 rather than 102; the value is then applied to this activity through
     * BrightnessUtil.
     */
    public void increaseLight() {
        mBrightness = (mBrightness + 5) <= 100 ? (mBrightness + 5) : 100;
        BrightnessUtil.setBrightness(this, mBrightness);
    }

    /**
     * Example: 3 becomes 0 rather than -2.
     */
    public void reduceLight() {
        mBrightness = (mBrightness - 5) < 0 ? 0 : (mBrightness - 5);
        BrightnessUtil.setBrightness(this, mBrightness);
    }

    /**
     * Looks the overlay up by name on each call; the text is the brightness value with a percent
     * sign, so 45 shows 45%.
     */
    public void showBrightLayout() {
        int adjustBrightLayoutId = UZResourcesIDFinder.getResIdID("adjustBrightLayout");
        View brightLayout = findViewById(adjustBrightLayoutId);
        brightLayout.setVisibility(View.VISIBLE);

        int lightTxtId = UZResourcesIDFinder.getResIdID("lightTxt");
        TextView lightTxt = (TextView) findViewById(lightTxtId);
        lightTxt.setText(String.format("%.0f" , (mBrightness / 100.0f) * 100) + "%");
    }

    public void hideBrightLayout() {
        int adjustBrightLayoutId = UZResourcesIDFinder.getResIdID("adjustBrightLayout");
        View brightLayout = findViewById(adjustBrightLayoutId);
        brightLayout.setVisibility(View.GONE);
    }

    /**
     * Both axes must stay under 10dp from the press point; X compares with downX, which only DOWN
     * sets, and Y with clickDownY because gesture steps move downY.
     */
    public boolean isClick(int inputX, int inputY) {
        return Math.abs(inputX - downX) < UZUtility.dipToPix(10)
                && Math.abs(inputY - clickDownY) < UZUtility.dipToPix(10);
    }

    /**
     * Steps the music stream by one system unit and shows the system volume UI.
     */
    public void volRaise() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public void volLower() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public void initProgressBar() {
        int bufferingProgressId = UZResourcesIDFinder.getResIdID("bufferingProgressBar");
        mBufferingProgress = (ProgressBar) findViewById(bufferingProgressId);
    }

    /**
     * Applies Config sizes, colours and images to the header, back button, share button, share
     * grid and definition label and installs their click handlers; it also sets definationText,
     * which later init methods use.
     */
    public void initHeaderLayout(final UZModuleContext uzContext, final Config config) {
        int headerLayoutId = UZResourcesIDFinder.getResIdID("headerLayout");
        this.headerLayout = (RelativeLayout) this.findViewById(headerLayoutId);
        this.headerLayout.setBackgroundColor(UZUtility.parseCssColor(config.headBg));
        // Heights, widths and margins from Config are written straight into the layout params with
        // no conversion here.
        this.headerLayout.getLayoutParams().height = config.headHeight;
        // 设置 clickable, 当屏幕隐藏时，头尾窗口依然存在，如果不添加点击事件阻止，背景屏幕就是可点
        this.headerLayout.setClickable(true);

        int titleTextId = UZResourcesIDFinder.getResIdID("titleText");
        TextView title = (TextView) this.findViewById(titleTextId);
        title.setTextSize(config.headTitleSize);
        title.setTextColor(UZUtility.parseCssColor(config.headTitleColor));
        title.setText(config.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)title.getLayoutParams();
        titleParams.width = config.headTitleWidth;
        titleParams.leftMargin = config.headTitleLeftMargin;



        int backBtnId = UZResourcesIDFinder.getResIdID("backImage");
        ImageView backBtn = (ImageView) this.findViewById(backBtnId);
        backBtn.getLayoutParams().width = config.backBtnSize;
        backBtn.getLayoutParams().height = config.backBtnSize;

        Bitmap backImgBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.backImg));
        if (backImgBmp == null) {
            int backBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_back");
            backImgBmp = BitmapFactory.decodeResource(getResources(), backBmpId);
        }
        backBtn.setImageBitmap(backImgBmp);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 横屏时先切回竖屏，否则关闭页面
                if (PlayerActivity.this.isRotate) {
                    // performClick runs the fullscreen handler, which switches the icon, requests
                    // portrait and clears isRotate; the lines after it then close an open selector
                    // and share panel.
                    PlayerActivity.this.fullscreenBtn.performClick();
                    PlayerActivity.this.toPortrait();
                    PlayerActivity.this.isRotate = false;
                    if (PlayerActivity.this.difinationSelectorLayout.getVisibility() == View.VISIBLE) {
                        PlayerActivity.this.difinationSelectorLayout.setVisibility(View.GONE);
                    }
                    if (PlayerActivity.this.sharePanel.getVisibility() == View.VISIBLE) {
                        PlayerActivity.this.sharePanel.setVisibility(View.GONE);
                    }
                } else {
                    // Unlike onBackPressed, this path reports back and finishes the activity. onDestroy
                    // then releases the player.
                    if (mEventListener != null) {
                        mEventListener.onBack();
                    }
                    PlayerActivity.this.finish();
                }
            }
        });

        // 分享
        int sharePanelId = UZResourcesIDFinder.getResIdID("sharePanel");
        sharePanel = findViewById(sharePanelId);
        sharePanel.setBackgroundColor(UZUtility.parseCssColor(config.shareBg));

        int shareBtnId = UZResourcesIDFinder.getResIdID("shareBtn");
        shareBtn = (ImageView) this.findViewById(shareBtnId);
        // 分享图标为空时隐藏
        shareBtn.setBackgroundDrawable(new BitmapDrawable(UZUtility.getLocalImage(config.shareBtnIconPath)));

        // Cast to MarginLayoutParams so the right margin can be set whatever kind of layout holds
        // the button.
        ViewGroup.MarginLayoutParams shareBtnParams = (ViewGroup.MarginLayoutParams) shareBtn.getLayoutParams();
        shareBtnParams.width = config.shareBtnSize;
        shareBtnParams.height = config.shareBtnSize;
        shareBtnParams.rightMargin = config.shareBtnMarginRight;

        if (TextUtils.isEmpty(config.shareBtnIconPath)) {
            shareBtn.setVisibility(View.GONE);
        }

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePanel.setVisibility(View.VISIBLE);
            }
        });

        int shareGridId = UZResourcesIDFinder.getResIdID("shareGrid");
        shareGrid = (GridView) this.findViewById(shareGridId);
        shareGrid.setNumColumns(3);
        shareGrid.setVerticalSpacing(UZUtility.dipToPix(15));
        // Three columns with 15dp vertical spacing; the items come from config.shareItems through
        // the adapter.
        ShareGridAdpter adapter = new ShareGridAdpter(mContext, config.shareItems);
        shareGrid.setAdapter(adapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 返回当前点击位置
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "share");
                    ret.put("shareId", position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reports the tapped position as shareId through the module callback; for example
                // tapping the fourth item reports shareId 3, and the panel then closes.
                uzContext.success(ret, false);

                sharePanel.setVisibility(View.GONE);
            }
        });

        // 清晰度
        int definationTextId = UZResourcesIDFinder.getResIdID("definationText");
        this.definationText = (TextView) this.findViewById(definationTextId);
        // The label starts on the first definition; with an empty list it keeps the text from the
        // layout.
        if (config.definitions.size() > 0) definationText.setText(config.definitions.get(0));
        definationText.setTextColor(UZUtility.parseCssColor(config.definitionTextColor));
        definationText.setTextSize(config.definitionTextSize);
        RelativeLayout.LayoutParams definationParams = (RelativeLayout.LayoutParams)definationText.getLayoutParams();
        definationParams.width = config.definitionTextWidth;
        definationParams.rightMargin = config.definitionTextMarginRight;


    }

    /**
     * Builds the bottom bar: play toggle, current time, seek bar, total time, mute toggle and
     * fullscreen toggle, each styled from Config; the selected state of playBtn, voiceBtn and
     * fullscreenBtn means playing, muted and landscape.
     */
    public void initFooterLayout(final UZModuleContext uzContext, final Config config) {
        int footerLayoutId = UZResourcesIDFinder.getResIdID("footerLayout");
        this.footerLayout = (RelativeLayout) this.findViewById(footerLayoutId);
        this.footerLayout.setBackgroundColor(UZUtility.parseCssColor(config.footBg));
        this.footerLayout.getLayoutParams().height = config.footHeight;
        this.footerLayout.setClickable(true);

        // 左侧播放按钮
        int playBtnId = UZResourcesIDFinder.getResIdID("playBtn");
        playBtn = (ImageView) this.findViewById(playBtnId);
        Bitmap pauseBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.playBtnPauseImg));
        if (pauseBmp == null) {
            int pauseImageId = UZResourcesIDFinder.getResDrawableID("neteasy_player_pause");
            pauseBmp = BitmapFactory.decodeResource(getResources(), pauseImageId);
        }

        // Starts on the pause icon with selected false, meaning not playing; onCreate switches it
        // when autoPlay is set.
        playBtn.setImageBitmap(pauseBmp);
        playBtn.getLayoutParams().width = config.playBtnSize;
        playBtn.getLayoutParams().height = config.playBtnSize;
        ((RelativeLayout.LayoutParams)playBtn.getLayoutParams()).leftMargin = config.playBtnMarginLeft;

        // 点击播放按钮
        playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selected means playing: this branch pauses the view, reports onPause and clears
                // isPlay so onResume won't restart it.
                if (playBtn.isSelected()) {

                    Bitmap pauseBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.playBtnPauseImg));
                    if (pauseBmp == null) {
                        int pauseBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_pause");
                        pauseBmp = BitmapFactory.decodeResource(getResources(), pauseBmpId);
                    }

                    playBtn.setImageBitmap(pauseBmp);
                    playBtn.setSelected(false);
                    mVideoView.pause();
                    if (mEventListener != null) {
                        mEventListener.onPause();
                    }
                    isPlay = false;
                } else {
                    Bitmap playBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.playBtnPlayImg));
                    if (playBmp == null) {
                        int playBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_play");
                        playBmp = BitmapFactory.decodeResource(getResources(), playBmpId);
                    }

                    playBtn.setImageBitmap(playBmp);
                    playBtn.setSelected(true);

                    // 未自动播放时，第一次点击播放需要设置视频路径，其他情况直接播放即可
                    if (!config.autoPlay && isFirstPlay) {
                        mVideoView.getRenderView().setBackgroundColor(Color.TRANSPARENT);
                        mVideoView.setVideoPath(config.path);
                        // 第一次点击播放按钮，更改 isFirstPlay 设置为 false;
                        isFirstPlay = false;
                    }
                    // start runs on every play click: after a pause it resumes, and on the first
                    // manual play it follows setVideoPath.
                    mVideoView.start();
                    if (mEventListener != null) {
                        mEventListener.onPlay();
                    }

                    isPlay = true;
                }
            }
        });

        // 当前时间
        int currentTimeTextId = UZResourcesIDFinder.getResIdID("currentTimeText");
        currentTimeText = (TextView) this.findViewById(currentTimeTextId);
        currentTimeText.setTextSize(config.currentTimeLabelTextSize);
        currentTimeText.setTextColor(UZUtility.parseCssColor(config.currentTimeLabelTextColor));
        RelativeLayout.LayoutParams currentTimeParam = (RelativeLayout.LayoutParams)currentTimeText.getLayoutParams();
        currentTimeParam.width = config.currentTimeLabelTextWidth;
        currentTimeParam.leftMargin = config.currentTimeLabelMarginLeft;

        int seekBarId = UZResourcesIDFinder.getResIdID("seekBar");
        mSeekBar = (SeekBar) this.findViewById(seekBarId);
        mSeekBar.setProgressBarColor(UZUtility.parseCssColor(config.seekBarProgressColor));
        mSeekBar.setProgressBarColorHigh(UZUtility.parseCssColor(config.seekBarProgressSelected));

        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams)mSeekBar.getLayoutParams();
        seekBarParams.leftMargin = config.seekBarMarginLeft;
        seekBarParams.rightMargin = config.seekBarMarginRight;

        Bitmap sliderBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.seekBarSlideImage));
        if (sliderBmp != null) {
            // The slider image is scaled to the configured width and height; if it fails to load,
            // the SeekBar keeps its own slider.
            sliderBmp = Bitmap.createScaledBitmap(sliderBmp, config.seekBarSliderW, config.seekBarSliderH, true);
            mSeekBar.setSliderBitmap(sliderBmp);
        }

        mSeekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onDragEnd(float progress) {
                // 根据当前滑动的进度来设置播放位置
                Log.i("tester", "progress : " + progress);

                if (mVideoView != null) {

                    // Example: a drag ending at 0.25 on a 200000 ms video seeks to 50000 ms;
                    // isSeeking then keeps the heart beat from overwriting the bar until
                    // onSeekComplete.
                    mVideoView.seekTo((int)(mVideoView.getDuration() * progress));
                    mSeekBar.setProgress(progress);
                    isSeeking = true;
                }
            }
        });

        int totalTimeTextId = UZResourcesIDFinder.getResIdID("totalTimeText");
        totalTimeText = (TextView) this.findViewById(totalTimeTextId);
        totalTimeText.setTextSize(config.totalTimeLabelTextSize);
        totalTimeText.setTextColor(UZUtility.parseCssColor(config.totalTimeLabelTextColor));
        totalTimeText.getLayoutParams().width = config.totalTimeLabelTextWidth;
        ((RelativeLayout.LayoutParams)totalTimeText.getLayoutParams()).rightMargin = config.totalTimeLabelMarginRight;

        int voiceBtnId = UZResourcesIDFinder.getResIdID("volumBtn");
        voiceBtn = (ImageView) this.findViewById(voiceBtnId);
        Bitmap dismuteBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.voiceBtnDisMuteImg));
        if (dismuteBmp == null) {
            int dismuteBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_dismute");
            dismuteBmp = BitmapFactory.decodeResource(getResources(), dismuteBmpId);
        }

        voiceBtn.setImageBitmap(dismuteBmp);
        voiceBtn.getLayoutParams().width = config.voiceBtnSize;
        voiceBtn.getLayoutParams().height = config.voiceBtnSize;
        ((RelativeLayout.LayoutParams)voiceBtn.getLayoutParams()).rightMargin = UZUtility.dipToPix(15);

        voiceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selected means muted; muting goes through the video view, not through the system
                // stream volume the gestures change.
                if (voiceBtn.isSelected()) {
                    Bitmap dismuteBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.voiceBtnDisMuteImg));
                    if (dismuteBmp == null) {
                        int disMuteBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_dismute");
                        dismuteBmp = BitmapFactory.decodeResource(getResources(), disMuteBmpId);
                    }

                    voiceBtn.setImageBitmap(dismuteBmp);
                    voiceBtn.setSelected(false);
                    mVideoView.setMute(false);
                } else {
                    Bitmap muteBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.voiceBtnMuteImg));
                    if (muteBmp == null) {
                        int muteBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_mute");
                        muteBmp = BitmapFactory.decodeResource(getResources(), muteBmpId);
                    }

                    voiceBtn.setImageBitmap(muteBmp);
                    voiceBtn.setSelected(true);
                    mVideoView.setMute(true);
                }
            }
        });

        // 全屏操作
        int fullscreenBtnId = UZResourcesIDFinder.getResIdID("fullScreenBtn");
        this.fullscreenBtn = (ImageView) this.findViewById(fullscreenBtnId);

        verticalBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.fullScreenVerticalImg));
        if (verticalBmp == null) {
            int verticalBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_fullscreen");
            verticalBmp = BitmapFactory.decodeResource(getResources(), verticalBmpId);
        }
        horizontalBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.fullScreenHorizontalImg));
        if (horizontalBmp == null) {
            int horizontalBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_unfullscreen");
            horizontalBmp = BitmapFactory.decodeResource(getResources(), horizontalBmpId);
        }

        this.fullscreenBtn.setImageBitmap(verticalBmp);
        this.fullscreenBtn.getLayoutParams().width = config.fullScreenBtnSize;
        this.fullscreenBtn.getLayoutParams().height = config.fullScreenBtnSize;
        ((RelativeLayout.LayoutParams)this.fullscreenBtn.getLayoutParams()).rightMargin = UZUtility.dipToPix(15);

        // 点击全屏按钮
        fullscreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means landscape; each branch switches the icon, the requested
                // orientation, isRotate and the definition label together, and toPortrait or
                // toLandScape also sets the share and mute buttons.
                if (fullscreenBtn.isSelected()) {
                    fullscreenBtn.setImageBitmap(verticalBmp);
                    toPortrait();
                    fullscreenBtn.setSelected(false);
                    isRotate = false;
                    definationText.setVisibility(View.GONE);
                } else {
                    fullscreenBtn.setImageBitmap(horizontalBmp);
                    toLandScape();
                    fullscreenBtn.setSelected(true);
                    isRotate = true;
                    definationText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Creates one selector row per definition string and wires each row to update the label and
     * start the switching overlay; it needs definationText from initHeaderLayout because it sets
     * the label's click listener at the end.
     */
    public void initDifinationSelector(Config config) {
        int definitionSelectorId = UZResourcesIDFinder.getResIdID("definitionSelector");
        difinationSelectorLayout = (LinearLayout) this.findViewById(definitionSelectorId);
        difinationSelectorLayout.setBackgroundColor(UZUtility.parseCssColor(config.difinationBg));

        for (int i = 0; i < config.definitions.size(); i++) {
            final TextView difinationItemText = new TextView(this);
            difinationItemText.setTextSize(15);
            difinationItemText.setTextColor(UZUtility.parseCssColor(config.definitionTextColor));
            difinationItemText.setText(config.definitions.get(i));
            difinationItemText.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams difinationItemTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            difinationItemTextParams.weight = 1;

            difinationItemText.setLayoutParams(difinationItemTextParams);
            difinationSelectorLayout.addView(difinationItemText);

            difinationItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This handler does not change the source itself: it updates the label, shows
                    // the switching overlay and reports the chosen text, and onPrepared later
                    // finishes the overlay.
                    PlayerActivity.this.definationText.setText(difinationItemText.getText().toString());
                    difinationSelectorLayout.setVisibility(View.GONE);
                    switchLayout.setVisibility(View.VISIBLE);
                    // Toggles the toolbars; the label sits in the header, so they are showing when
                    // it is tapped and this hides them.
                    showOrHideNaviBar();

                    int switchTextId = UZResourcesIDFinder.getResIdID("switchText");
                    TextView switchText = (TextView) findViewById(switchTextId);
                    switchText.setText("切换中...");

                    if (mEventListener != null) {
                        mEventListener.onDefinition(difinationItemText.getText().toString());
                    }
                }
            });
        }

        definationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                difinationSelectorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Example: position 30000 ms of a 120000 ms video gives progress 0.25.
     */
    public void upSeekBar() {
        if (mVideoView != null) {
            float curProgress = (float) mVideoView.getCurrentPosition()/mVideoView.getDuration();
            mSeekBar.setProgress(curProgress);
        }
    }

    /**
     * Runs on every heart beat, even while seeking, so the time label follows the player's
     * reported position.
     */
    public void upTimeLabel() {
        if(currentTimeText != null && mVideoView != null){
            currentTimeText.setText(time2Str(mVideoView.getCurrentPosition() / 1000));
        }
    }

    /** 秒转成可读的时间格式
     *
     * @param time 时间，单位： 秒
     */
    public static String time2Str(int time){
        String timeStr = "00:00:00";

        if (time <= 0){
            return timeStr;
        }
        if ((time / 60) < 60) {
            timeStr = "00:" + unitFormat(time / 60) + ":" + unitFormat(time % 60);
        } else {
            int hour = time / 3600;
            if (hour > 99) {
                return "99:59:59";
            } else {
                int minute = (time % 3600) / 60;
                int second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits, so 7 gives 07; negatives and values of 10 or more are returned as
     * they are.
     */
    public static String unitFormat(int i) {
        String retStr;
        if(i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * The TimerTask runs on the timer thread, so it only posts a message and the Handler does the
     * view updates on the main thread; the first beat is immediate, then one follows every 200 ms.
     */
    public void initTimer() {
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message heartBeat = new Message();
                heartBeat.what = HEART_BEAT_FLAG;
                mHandler.sendMessage(heartBeat);
            }
        }, 0, 200);
    }

    /**
     * Header and footer are toggled together, keyed on the header's visibility.
     */
    public void showOrHideNaviBar() {
        if (this.headerLayout.getVisibility() == View.VISIBLE) {
            this.headerLayout.setVisibility(View.GONE);
            this.footerLayout.setVisibility(View.GONE);
        } else {
            this.headerLayout.setVisibility(View.VISIBLE);
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * handleMessage may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HEART_BEAT_FLAG:
                    if (!isSeeking) {
                        upSeekBar();
                    }
                    upTimeLabel();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Whether the user left the video playing: set by play clicks, autoPlay and switchContentUrl,
     * cleared by pause clicks and completion, and read by onResume.
     */
    private boolean isPlay = false;

    // 进入后台时是否暂停，默认暂停
    private static boolean pauseInBackground = true;

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes only if the user last left the video playing. onPause pauses unless
        // setPauseInBackground turned that off, so the isPlay flag is what restores the state.
        if (mVideoView != null && isPlay) {
            mVideoView.start();
        }

        // Re-shows the landscape definition label that onPause or onStop hid.
        if (isRotate) {
            definationText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // With pauseInBackground off, playback continues while the activity is paused; isPlay is
        // left unchanged either way.
        if (mVideoView != null && pauseInBackground) {
            mVideoView.pause();
        }

        if (isRotate) {
            definationText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭时停止计时器和方向监听；若仍是当前页面，释放播放器
        mTimer.cancel();
        mOrientationListener.disable();
        // onBackPressed sets mContext to null before finishing, so in that path this check fails
        // and the player it already released is not released again.
        if (mContext == this) {
            mVideoView.release();
            mediaPlayer = null;
            mVideoView = null;
            mContext = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Hides the landscape definition label, as onPause does.
        if (isRotate) {
            definationText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the title bar and status bar for this window.
     */
    public void setFullScreen() {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        // 屏幕方向为横屏时，点击返回Button，改为竖屏
        if (isRotate) {
            // As with the header back button, the fullscreen click does the rotation, and the
            // lines after it close an open selector and share panel.
            fullscreenBtn.performClick();
            toPortrait();
            isRotate = false;
            if (difinationSelectorLayout.getVisibility() == View.VISIBLE) {
                difinationSelectorLayout.setVisibility(View.GONE);
            }
            if (sharePanel.getVisibility() == View.VISIBLE) {
                sharePanel.setVisibility(View.GONE);
            }

        } else {

            // Outside landscape, back releases the player and clears the statics. After that, the
            // static seekTo, getCurrentPosition and setHardwareDecoder see a null view and do
            // nothing or return -1.
            if (mVideoView != null) {
                mVideoView.pause();
                mVideoView.release();
                mediaPlayer = null;
                mVideoView = null;
            }

            // mContext is cleared even when the view was already null, so close does nothing
            // afterwards.
            mContext = null;
            super.onBackPressed();
        }
    }

    /**
     * Sensor portrait allows upright or upside-down portrait; the share button hides and the mute
     * button is shown again.
     */
    public void toPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        definationText.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);
        voiceBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The mute button is hidden in landscape only when config.voiceBtnVisible is false; toPortrait
     * shows it again.
     */
    public void toLandScape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        definationText.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
        if (!mConfig.voiceBtnVisible) {
            voiceBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Static listener shared by every screen; each call site checks for null, so with none set
     * events go unreported.
     */
    public static void setOnEventListener(EventListener event) {
        mEventListener = event;
    }
    public static EventListener mEventListener;

    /**
     * 视频加载完成监听事件
     */
    public interface OnPrepareListener{
        public void onPrepare();
    }

    public static OnPrepareListener onPrepareListener;

    public static void switchContentUrl(String path, UZModuleContext uzContext, Config config) {

        Log.i(TAG, "switchContentUrl");

        // This does nothing until the player has been prepared once. The icon, the button's
        // selected state and isPlay are switched to playing.
        if (mediaPlayer != null) {
            // Calls the player directly rather than the view, so the view's path and isFirstPlay
            // stay as they were.
            mediaPlayer.switchContentUrl(path);
            mediaPlayer.start();
            // 切换为播放状态图标
            Bitmap playBmp = UZUtility.getLocalImage(uzContext.makeRealPath(config.playBtnPlayImg));
            if (playBmp == null) {
                int playBmpId = UZResourcesIDFinder.getResDrawableID("neteasy_player_play");
                playBmp = BitmapFactory.decodeResource(mContext.getResources(), playBmpId);
            }
            playBtn.setImageBitmap(playBmp);
            playBtn.setSelected(true);
            ((PlayerActivity) mContext).isPlay = true;
        }
    }

    /**
     * False before the first prepare and after release, since mediaPlayer is null then.
     */
    public static boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }

        return false;
    }

    /**
     * Milliseconds, the same unit onDragEnd passes to the view.
     */
    public static void seekTo(int msec) {
        if (mVideoView != null) {
            mVideoView.seekTo(msec);
        }
    }

    /**
     * -1 means no player view exists.
     */
    public static int getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }

        return -1;
    }

    /**
     * Read only by onPause, so it takes effect at the next pause; being static, it carries over to
     * later screens.
     */
    public static void setPauseInBackground(boolean pause) {
        pauseInBackground = pause;
    }

    public static void setHardwareDecoder(boolean enable) {
        if (mVideoView != null) {
            mVideoView.setHardwareDecoder(enable);
        }
    }

    /**
     * Finishes the running screen; its onDestroy then releases the player because mContext still
     * matches it.
     */
    public static void close() {
        if (mContext != null) ((Activity)mContext).finish();
    }

    // 设置播放器音量
    public static void setVolum(float vol) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(vol);
        }
    }

    /**
     * The dialog uses the stored activity context; the button has no listener, so it only
     * dismisses the dialog.
     */
    public static void showAlert(String title, String text, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title).setMessage(text).setPositiveButton(button, null).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "action down");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG, "action move");
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "action up");
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Replaces any previous listener; onPrepared calls it on every prepare.
     */
    public static void setOnPrepareListener(OnPrepareListener listener) {
        onPrepareListener = listener;
    }

    private final void startOrientationChangeListener() {
        // 屏幕方向监听
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {

                // ORIENTATION_UNKNOWN is reported when the device lies flat, and no change happens
                // then.
                if (rotation == ORIENTATION_UNKNOWN) return;
                int orientation = 0;

                // Angles within 10 degrees of 0 or 180 take the portrait branch and within 10
                // degrees of 90 or 270 the landscape branch; for example 355 gives portrait, 95
                // gives landscape and 45 is ignored.
                if ((rotation > 350 || rotation < 10) || (rotation > 170 && rotation < 190)) {//0  //180
                    orientation = 180;
                } else if ((rotation > 80 && rotation < 100) || (rotation > 260 && rotation < 280)) {//90  //270
                    orientation = 270;
                } else {
                    return;
                }

                // Portrait applies only with config.autoRotate, and it also closes an open
                // selector or share panel, as the back paths do.
                if((orientation == 0 || orientation == 180) && mConfig.autoRotate){
                    toPortrait();
                    fullscreenBtn.setImageBitmap(verticalBmp);
                    fullscreenBtn.setSelected(false);
                    isRotate = false;
                    definationText.setVisibility(View.GONE);
                    if (difinationSelectorLayout.getVisibility() == View.VISIBLE) {
                        difinationSelectorLayout.setVisibility(View.GONE);
                    }
                    if (sharePanel.getVisibility() == View.VISIBLE) {
                        sharePanel.setVisibility(View.GONE);
                    }
                }

                // Landscape also requires config.autoRotate and sets the same state as the
                // fullscreen button's landscape branch, leaving open panels as they are.
                if((orientation == 90 || orientation == 270) && mConfig.autoRotate){
                    toLandScape();
                    isRotate = true;
                    fullscreenBtn.setImageBitmap(horizontalBmp);
                    fullscreenBtn.setSelected(true);
                    definationText.setVisibility(View.VISIBLE);
                }
            }
        };

        // The listener is enabled until onDestroy disables it.
        mOrientationListener.enable();
    }
}
