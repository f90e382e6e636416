/*
 * Shows one point of interest: its title, an expandable description, an image pager, an audio
 * player and a video player with a resolution choice, plus previous and next buttons that move
 * through the POIs of the parent zone. onCreate reads the POI from the arguments, and onCreateView
 * builds the page and then runs setupViewPager, setupAudioUI and setupVideoUI in that order. Audio
 * goes through the VGTAudioWife singleton and video through mPreview. Starting either player
 * pauses the other, and both are paused on onPause and when a headset is unplugged. The fields
 * savedPosition and resolution link the settings button, the player status callback and
 * onPlayVideo, so a resolution switch resumes at the same position.
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talbenia.opsharedlib.googleanalytics.GA;
import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.adapter.VGTViewPagerAdapter;
import com.talbenia.opvirtualguidetourlib.api.VGTApplicationAPIManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTConnectivity;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.media.VGTAudioWife;
import com.talbenia.opvirtualguidetourlib.media.VGTVideoView;
import com.talbenia.opvirtualguidetourlib.media.VGTVideoViewLayout;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiImage;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiVideo;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiVideoData;
import com.talbenia.opvirtualguidetourlib.receiver.VGTHeadsetReceiver;
import com.talbenia.opvirtualguidetourlib.view.VGTExpandableTextView;
import com.talbenia.opvirtualguidetourlib.view.VGTRoundedResolutionChoicesView;
import com.talbenia.opvirtualguidetourlib.view.VGTViewPager;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The WeiboAuthListener callbacks at the end of the class are empty, so Weibo auth results are
 * ignored here.
 */
public class VGTPoiDetailAFragment extends VGTBaseFragment implements WeiboAuthListener {

    // User
    private VGTPoi currentPoi;

    // UI
    private View contentView;
    /**
     * Stays null when the POI has no video, because setupVideoUI returns before assigning it. Code
     * that uses it either checks for null or wraps the call in a try/catch.
     */
    private VGTVideoViewLayout mPreview;

    /**
     * The URL that onPlayVideo chose last, for the current resolution.
     */
    private String path;
    /**
     * Playback position saved before a resolution change and at setup. The next switch to STARTED
     * seeks back to it and clears it, and every onPlayVideo seeks to it, so a reload resumes where
     * it left off.
     */
    private int savedPosition = 0;
    /**
     * A VGTPoiVideo.Resolution value that is passed to the chooser as its selected index.
     * setupVideoUI overwrites it at its end with a connection-based default.
     */
    private int resolution = 0;

    private AudioManager pAudioManager;
    private LayoutInflater pInflater;

    private VGTViewPager viewPager;

    private View audioPlayButton;
    private View audioPauseButton;
    private SeekBar audioSeekBar;

    /**
     * Expects a serializable "poi" argument. Without arguments, getArguments() returns null and
     * this line throws.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPoi = (VGTPoi)this.getArguments().getSerializable("poi");
        pInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The POI page is inflated on its own and then added into the base fragment's id_view_area
        // container, so the base layout and navigation bar stay around it.
        contentView = inflater.inflate(R.layout.vgt_frag_poi_details_a, container, false);

        navigationBar.setShowUnreadBubble(false);
        addShareButton();

        // attach poi detail page to base container
        ViewGroup rootBlock = (ViewGroup) rootView.findViewById(R.id.id_view_area);
        rootBlock.addView(contentView);

        // title
        ViewGroup layoutDescription = (ViewGroup) contentView.findViewById(R.id.id_expandable_text_view);
        TextView tvTitle = (TextView) layoutDescription.findViewById(R.id.id_tv_title);
        tvTitle.setText(currentPoi.getName());
        tvTitle.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

        // body

        final VGTExpandableTextView tvDescription = (VGTExpandableTextView) layoutDescription.findViewById(
                R.id.id_tv_description);
        tvDescription.setText(currentPoi.getDescription());
        tvDescription.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));

        final View llBottom = layoutDescription.findViewById(R.id.id_ll_bottom);

        // expand button
        if (tvDescription.isExpandable()) {
            llBottom.setVisibility(View.VISIBLE);

            Button btExpand = (Button) layoutDescription.findViewById(R.id.id_btn_show_more);
            btExpand.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
            btExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvDescription.expand();
                    llBottom.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            llBottom.setVisibility(View.INVISIBLE);
        }

        // These steps run in this order, and each needs contentView to be inflated already.
        setupViewPager();

        setupAudioUI();

        setupVideoUI();

        // navigation
        List<VGTPoi> pois = currentPoi.getParentZone().getPois();

        Button btnNext = (Button) contentView.findViewById(R.id.id_btn_next);
        Button btnPrevious = (Button) contentView.findViewById(R.id.id_btn_previous);
        btnNext.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));
        btnPrevious.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));

        // Index 0, or -1 when the POI is not in the list, dims Previous to half alpha and removes
        // its listener.
        if(pois.indexOf(currentPoi) <= 0){
            btnPrevious.setClickable(false);
            btnPrevious.setOnClickListener(null);
            btnPrevious.setAlpha(0.5f);

        }else{
            btnPrevious.setClickable(true);
            btnPrevious.setAlpha(1.0f);

            btnPrevious.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    onPrevious();
                }
            });
        }
        // The last index disables Next, so a zone with a single POI has both buttons disabled. An
        // index of -1 in a list of two or more leaves Next enabled.
        if(pois.indexOf(currentPoi) >= pois.size()-1){
            btnNext.setClickable(false);
            btnNext.setOnClickListener(null);
            btnNext.setAlpha(0.5f);

        }else{
            btnNext.setClickable(true);
            btnNext.setAlpha(1.0f);
            btnNext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    onNext();
                }
            });
        }

        // Enable receivers
        mHeadsetReceiver = new VGTHeadsetReceiver();


        return rootView;
    }

    public void onResume() {
        super.onResume();
        getNavigationBar();
        // The bar title is the zone name. The POI name is shown in the page content instead.
        setTitle(currentPoi.getParentZone().getName());
    }

    public void onPause() {
        super.onPause();
        // Pausing rather than stopping keeps both players at their positions when the fragment
        // comes back.
        pauseMedia();
    }
    public void onDestroy() {
        // release views safely
        try {
            // Each release sits in its own try so a failing audio release cannot skip the video
            // release. mPreview is null when the POI has no video.
            VGTAudioWife.getInstance().stop();
            VGTAudioWife.getInstance().release();
        }catch(Exception e){}
        try {
            mPreview.setFullscreen(false);
            mPreview.stop();
            mPreview.release();
        }catch(Exception e){}
        // super.onDestroy runs only after both players are released, and any release error is
        // swallowed.
        super.onDestroy();
    }

    private void onNext() {
        Log.d(this.getClass().toString(), "onNext button Clicked");
        // Navigation is handed to the listener together with the current POI, and the listener
        // decides which POI to show next.
        mListener.onFragmentInteraction(this, VGTFragmentEvent.POI_A_NEXT, this.currentPoi);
    }

    private void onPrevious() {
        Log.d(this.getClass().toString(), "onPrevious button Clicked");
        mListener.onFragmentInteraction(this, VGTFragmentEvent.POI_A_PREVIOUS, this.currentPoi);
    }

    @Override
    protected String getCurrentZoneId() {
        return this.currentPoi.getParentZone().getId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Only a POI with video has a player to resize.
        if(mPreview != null)
            mPreview.resize();

    }

    public void setupViewPager() {
        viewPager = (VGTViewPager) contentView.findViewById(R.id.id_view_pager);

        VGTViewPagerAdapter adapter = new VGTViewPagerAdapter(getActivity());
        adapter.setPoi(currentPoi);
        adapter.setPoiImageListener(new VGTViewPagerAdapter.OnSelectPOIImageListener() {
            @Override
            public void onClicked(VGTPoiImage poiImage, List<VGTPoiImage> totalPoiImage) {
                HashMap<String, Object> dataToPreviewActivity = new HashMap<>();
                // indexOf returns -1 if the tapped image is not in the list. The map carries the
                // start index and the POI to the full-screen preview.
                dataToPreviewActivity.put("poi_image_index", new Integer(totalPoiImage.indexOf(poiImage)));
                dataToPreviewActivity.put("poi", currentPoi);
                mListener.onFragmentInteraction(VGTPoiDetailAFragment.this, VGTFragmentEvent.POI_IMAGE_FULL_SCREEN, dataToPreviewActivity);
            }
        });

        viewPager.setAdapter(adapter);
        final CirclePageIndicator pageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.id_view_pager_indicator);
        // The dots are shown only for two or more images. INVISIBLE keeps their space in the
        // layout.
        if (currentPoi.getImages().size()>1) {
            pageIndicator.setViewPager(viewPager);
        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }


    public void setupVideoUI() {

        View layoutVideo = contentView.findViewById(R.id.id_video_layout);
        View layoutVideoConsole = layoutVideo.findViewById(R.id.id_video_console);
        // A POI without video hides the whole block and returns early, which leaves mPreview null.
        if(!currentPoi.hasVideo()){
            layoutVideo.setEnabled(false);
            layoutVideo.setVisibility(View.GONE);
            return;
        }

        TextView tvTitle = (TextView) layoutVideo.findViewById(R.id.id_video_console).findViewById(R.id.id_tv_title);
        tvTitle.setText(currentPoi.getVideo().getName());

        ImageButton btnShare = (ImageButton) layoutVideoConsole.findViewById(R.id.id_btn_share);
        // The share button is only visible when hasYoutubeOrYoukuLike is true, but its click
        // handler is attached either way.
        btnShare.setVisibility(currentPoi.hasYoutubeOrYoukuLike() ? View.VISIBLE : View.INVISIBLE);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VGTStatic.showSocialShareDialogVideo(getActivity(), currentPoi);
            }
        });

        final VGTRoundedResolutionChoicesView choicesView = (VGTRoundedResolutionChoicesView) layoutVideoConsole.findViewById(R.id.id_choose_resolution);
        choicesView.setVisibility(View.INVISIBLE);
        // This runs before the default resolution is computed at the end of the method, so the
        // initial index here is the field's earlier value. Opening the settings re-syncs it.
        choicesView.setCurrentSelectedIndex(resolution);

        final ImageButton btnSetting = (ImageButton) layoutVideoConsole.findViewById(R.id.id_btn_setting);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choicesView.getVisibility() != View.VISIBLE) {
                    // Opening the chooser records the current position, so a reload after a
                    // resolution change resumes from it. The listener is replaced on every open.
                    savedPosition = mPreview.getCurrentPosition();
                    choicesView.setCurrentSelectedIndex(resolution);
                    choicesView.setVisibility(View.VISIBLE);

                    choicesView.setListener(new VGTRoundedResolutionChoicesView.OnChooseResolutionListener() {
                        @Override
                        public void onResolution(int type, boolean changed) {
                            // When changed is true, playback restarts through onPlayVideoClick,
                            // including the headset check. For example, opening the settings at
                            // 42000 ms and picking the other resolution loads the new URL and
                            // seeks to 42000.
                            resolution = type;
                            if(changed) onPlayVideoClick(null);
                            choicesView.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    choicesView.setVisibility(View.INVISIBLE);
                }
            }
        });

        mPreview = (VGTVideoViewLayout) contentView.findViewById(R.id.id_surface_view);
        mPreview.setActivity(getActivity());
        mPreview.setFragment(this);
        mPreview.setVideo(currentPoi.getVideo());
        mPreview.setInteractionListener(new VGTVideoViewLayout.VGTVideoPlayerInteractionListener() {
            @Override
            public void onFullScreen(boolean isFullScreen) {
                // Push prompts are suppressed while the video is full screen.
                VGTApplicationAPIManager.setShouldShowPush(!isFullScreen);
            }

            @Override
            public void onStatusChanged(VGTVideoView.State currentState) {
                // Any state other than STARTED allows pushes again.
                boolean isPlaying = currentState == VGTVideoView.State.STARTED;
                VGTApplicationAPIManager.setShouldShowPush(!isPlaying);

                // A saved position is applied once on the next transition to STARTED and then
                // cleared, so resuming after a pause continues from the current point.
                if (isPlaying && savedPosition > 0) {
                    mPreview.seekTo(savedPosition);
                    savedPosition = 0;
                }
            }

            @Override
            public void onPlayClicked(View v) {
                String fmt = String.format("VGT_%s_VIDEO_PLAY", currentPoi.getName());
                GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, fmt, 0L);
                // Tapping the video's play control pauses the audio player. An error from the
                // singleton is ignored.
                try { VGTAudioWife.getInstance().pause(); } catch (Exception e) {}
            }
        });

        ImageButton btnPlayVideo = (ImageButton) layoutVideoConsole.findViewById(R.id.id_btn_play);
        btnPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayVideoClick(v);
            }
        });

        // 1080p is the default only when the connection is both fast and Wi-Fi. Any other case
        // gives 360p.
        resolution =  (VGTConnectivity.isConnectedFast(getActivity()) && VGTConnectivity.isConnectedWifi(getActivity())) ? VGTPoiVideo.Resolution.V1080p : VGTPoiVideo.Resolution.V360p;
        // Seeds the resume position from the player's current position before anything has been
        // played from here.
        savedPosition = mPreview.getCurrentPosition();
    }

    public void onPlayVideoClick(View view) {
        String fmt = String.format("VGT_%s_VIDEO_PLAY", currentPoi.getName());
        GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, fmt, 0L);

        // A headset counts as plugged in when either Bluetooth A2DP or a wired headset is on.
        // Without one, an alert is shown and playback starts only when its button is clicked.
        boolean isHeadsetPlugged = pAudioManager.isBluetoothA2dpOn() || pAudioManager.isWiredHeadsetOn();
        if (isHeadsetPlugged) {
            onPlayVideo();
        } else {
            VGTStatic.showSoundUnpluggedAlert(getActivity(), "V0001", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPlayVideo();
                }
            });
        }
    }

    public void onPlayVideo() {
        if(!currentPoi.hasVideo())
            return;

        final View layoutVideoConsole = contentView.findViewById(R.id.id_video_console);
        // The play overlay is hidden before loading. It is shown again only if setting the URI
        // throws IOException.
        layoutVideoConsole.findViewById(R.id.id_layout_btn_play).setVisibility(View.GONE);

        // empty all previous media
        pauseMedia();

        // play video
        final VGTPoiVideo poiVideo = this.currentPoi.getVideo();
        // Every resolution other than V360p loads the 1080p URL.
        path = (resolution == VGTPoiVideo.Resolution.V360p) ? poiVideo.getVideoPath360pUrl() : poiVideo.getVideoPath1080pUrl();

        mPreview.reset();

        // Without a headset the video plays muted. onHeadsetStatusChanged raises the volume to 1
        // when a headset connects.
        float volume = (pAudioManager.isWiredHeadsetOn() | pAudioManager.isBluetoothA2dpOn()) ? 1.0f : 0.0f;

        mPreview.setVolume(volume, volume);
        mPreview.setActivity(getActivity());
        mPreview.setShouldAutoplay(true);

        Uri vidUri = Uri.parse(path);

        try {
            mPreview.setVideoURI(vidUri);
            // savedPosition is not cleared here. The STARTED callback seeks to it again and then
            // resets it to 0.
            mPreview.seekTo(savedPosition);
            mPreview.start();
        } catch (IOException e) {
            e.printStackTrace();
            layoutVideoConsole.findViewById(R.id.id_layout_btn_play).setVisibility(View.VISIBLE);
        }

    }



    public void setupAudioUI() {

        View layoutAudio = contentView.findViewById(R.id.id_audio_layout);
        // A POI without audio hides the audio block and leaves the audio views unset.
        if(!currentPoi.hasAudio()){
            layoutAudio.setEnabled(false);
            layoutAudio.setVisibility(View.GONE);
            return;
        }

        audioPlayButton = layoutAudio.findViewById(R.id.id_iv_play);
        audioPauseButton = layoutAudio.findViewById(R.id.id_iv_pause);
        audioSeekBar = (SeekBar) layoutAudio.findViewById(R.id.id_seek_bar);

        try {
            // Binds the shared player to this page's play, pause and seek views. A failure during
            // init is only logged, and the audio controls then stay unbound.
            VGTAudioWife.getInstance()
                    .init(getActivity(), Uri.parse(currentPoi.getAudio().getUrl()))
                    .setPlayView(audioPlayButton)
                    .setPauseView(audioPauseButton)
                    .setSeekBar(audioSeekBar)
                    .addOnPlayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String fmt = String.format("VGT_%s_AUDIO_PLAY", currentPoi.getName());
                            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, fmt, 0L);
                            // Starting audio pauses the video. The try/catch also covers a null
                            // mPreview when the POI has no video.
                            try { mPreview.pause(); } catch (Exception e) { }
                        }
                    })
                    .addOnPauseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }
    @Override
    public String getLanguage() {
        try {
            // Any exception along the zone and tour chain, such as a null parent, falls back to
            // the base language.
            return this.currentPoi.getParentZone().getParentTour().getLanguage();
        } catch (Exception e) {
            return super.getLanguage();
        }
    }

    @Override
    public void onHeadsetStatusChanged(boolean isConnected) {
        super.onHeadsetStatusChanged(isConnected);
        if (!isConnected) {
            try { // for video
                mPreview.setVolume(0f, 0f);
                if (mPreview.isPlaying()) {
                    VGTStatic.showSoundUnpluggedAlert(getActivity(), "V0001", null);
                }
            } catch (Exception e) { }
            try { // for audio
                if (VGTAudioWife.getInstance().isPlaying()) {
                    VGTStatic.showSoundUnpluggedAlert(getActivity(), "A0001", null);
                }
                VGTAudioWife.getInstance().pause();
            } catch (Exception e) { }
        } else {
            try { mPreview.setVolume(1f, 1f); } catch (Exception e) { }
        }
    }

    public void stopMedia() {
        // The video is stopped only when it exists. The audio call after it has no try/catch, so
        // its exceptions reach the caller.
        if (mPreview != null)
        try { mPreview.stop(); } catch (Exception e) { Log.d(TAG, e.toString()); }
        VGTAudioWife.getInstance().stop();
    }

    public void pauseMedia() {
        if (mPreview != null)
        try { mPreview.pause(); } catch (Exception e) { Log.d(TAG, e.toString()); }
        // Unlike the video pause above, an exception from the audio pause is not caught here.
        VGTAudioWife.getInstance().pause();
    }

    public void onAudioPlay(View view) {

    }
    /**
     * This view overload returns silently without Wi-Fi and requires a wired headset; Bluetooth is
     * not checked here. Its alert button does nothing. Otherwise it hides the tapped view and
     * calls start on the player as it stands.
     */
    public void onPlayVideo(View view){

        if(!currentPoi.hasVideo())
            return;

        if(!VGTStatic.isConnectingWifi(getActivity())){
            return;
        }

        // Check headphone before playing video
        if (!pAudioManager.isWiredHeadsetOn()) {
            VGTStatic.showSoundUnpluggedAlert(getActivity(),  "V0001", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                  }
            });
            return;
        }

        view.setVisibility(View.INVISIBLE);
        mPreview.start();

    }

    public void onPlayVideoController(View view){

    }
    public void onVideoSetting(View view){

    }
    public void onVideoShare(View view){

    }

    public void onShare() {
        super.onShare();
        // Shares the POI itself, separately from the video share in the video console.
        VGTStatic.showSocialShareDialog(getActivity(), this.currentPoi);
    }

    public void onBack() {
        // Both players are stopped and audio is released before the base class handles the back
        // navigation.
        stopMedia();
        VGTAudioWife.getInstance().release();
        super.onBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On returning from the full-screen player with RESULT_OK, the returned video data,
        // position and playing state are restored onto the inline player.
        if (requestCode == VGTVideoViewLayout.REQUEST_FULLSCREEN) {
            if (resultCode == Activity.RESULT_OK) {
                // The extra key is the class's toString value, so the full-screen side must use
                // the same key.
                VGTPoiVideoData videoData = (VGTPoiVideoData) data.getSerializableExtra(VGTPoiVideoData.class.toString());
                mPreview.setVideo(videoData);
                mPreview.seekTo(videoData.getCurrentDuration());
                if (videoData.isPlaying()) mPreview.start();
            }
        }
    }

    /**
     * Weibo auth completion, error and cancel are accepted and ignored.
     */
    @Override
    public void onComplete(Bundle bundle) {}

    @Override
    public void onWeiboException(WeiboException e) {}

    @Override
    public void onCancel() {}
}
