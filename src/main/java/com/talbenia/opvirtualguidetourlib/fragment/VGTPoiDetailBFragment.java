/*
 * Shows one point of interest, passed in the fragment arguments under "poi": its title, an
 * expandable description, an image pager, an optional audio player, and buttons for video,
 * previous and next. onCreate reads the POI, and onCreateView inflates the content into the base
 * fragment's view area and wires the controls from the POI's data. Click handlers forward events
 * with the POI to mListener, leaving navigation to the host. Audio goes through the shared
 * VGTAudioWife singleton: setupAudioUI binds it to the player views, onPause pauses it, onDestroy
 * stops and releases it, onBack releases it, and headset changes mute or unmute it.
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.content.Context;
import android.content.DialogInterface;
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
import com.talbenia.opvirtualguidetourlib.manager.VGTConfig;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.media.VGTAudioWife;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiImage;
import com.talbenia.opvirtualguidetourlib.receiver.VGTHeadsetReceiver;
import com.talbenia.opvirtualguidetourlib.view.VGTExpandableTextView;
import com.talbenia.opvirtualguidetourlib.view.VGTViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.changer.audiowife.AudioWife;

public class VGTPoiDetailBFragment extends VGTBaseFragment
{
    /**
     * Set once in onCreate from the "poi" argument and read by nearly every later method, so
     * onCreate must run before onCreateView.
     */
    private VGTPoi currentPoi;
    private VGTViewPager viewPager;
    /**
     * Assigned in setupAudioUI and shown or hidden by onAudio; when the POI has no audio it is set
     * to GONE and the other audio fields stay null.
     */
    private View audioPlayerLayout;
    private View audioPlayButton;
    private View audioPauseButton;
    private SeekBar audioSeekBar;
    private LayoutInflater pInflater;
    /**
     * Holds the inflated POI layout; setupViewPager and setupAudioUI look up their views inside
     * it, so they work only after onCreateView assigns it.
     */
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cast fails with a ClassCastException if the "poi" argument is some other
        // Serializable type.
        this.currentPoi = (VGTPoi) this.getArguments().getSerializable("poi");
        this.pInflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment supplies the outer view with the navigation bar; this fragment's own
        // layout goes into its id_view_area, and the outer view is what gets returned.
        final View vgBase = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching because it is added to the view area by hand on the next
        // lines.
        this.contentView = inflater.inflate(R.layout.vgt_frag_poi_details_b, container, false);
        ViewGroup vg =  vgBase.findViewById(R.id.id_view_area);
        vg.addView(this.contentView);

        this.navigationBar.setShowUnreadBubble(false);
        this.addShareButton();

        ViewGroup vgRelativeLayout = this.contentView.findViewById(R.id.id_expandable_text_view);

        TextView tvTitle = vgRelativeLayout.findViewById(R.id.id_tv_title);
        tvTitle.setText(this.currentPoi.getName());
        tvTitle.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));

        final VGTExpandableTextView tvDescription = vgRelativeLayout.findViewById(R.id.id_tv_description);
        tvDescription.setText( this.currentPoi.getDescription() );
        tvDescription.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));

        final View llBottom = vgRelativeLayout.findViewById(R.id.id_ll_bottom);
        // The "show more" row appears only when the description can expand; a click expands the
        // text and hides the row with INVISIBLE, which keeps its space in the layout.
        if(tvDescription.isExpandable()){
            llBottom.setVisibility(View.VISIBLE);
            Button btn_show_more = vgRelativeLayout.findViewById(R.id.id_btn_show_more);
            btn_show_more.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Bold.ttf"));
            btn_show_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvDescription.expand();
                    llBottom.setVisibility(View.INVISIBLE);
                }
            });
        }else{
            llBottom.setVisibility(View.INVISIBLE);
        }


        // setupAudioUI assigns audioPlayerLayout, which the audio button's handler below toggles
        // through onAudio.
        this.setupViewPager();
        this.setupAudioUI();

        ImageButton audioBtn = (ImageButton) this.contentView.findViewById(R.id.id_btn_play_audio);
        // A missing medium disables the button in four ways: not enabled, not clickable, half
        // transparent and without a listener.
        if(!this.currentPoi.hasAudio()){
            audioBtn.setEnabled(false);
            audioBtn.setClickable(false);
            audioBtn.setAlpha(0.5f);
            audioBtn.setOnClickListener(null);
        }else{
            audioBtn.setEnabled(true);
            audioBtn.setClickable(true);
            audioBtn.setAlpha(1f);
            audioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VGTPoiDetailBFragment.this.onAudio();
                }
            });
        }

        ImageButton videoBtn = (ImageButton) this.contentView.findViewById(R.id.id_btn_play_video);
        if(!this.currentPoi.hasVideo()){
            videoBtn.setEnabled(false);
            videoBtn.setClickable(false);
            videoBtn.setOnClickListener(null);
            videoBtn.setAlpha(0.5f);
        }
        else{
            videoBtn.setEnabled(true);
            videoBtn.setClickable(true);
            videoBtn.setAlpha(1f);
            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VGTPoiDetailBFragment.this.onVideo();
                }
            });
        }


        // Previous and next depend on the POI's position in its parent zone's list, found with
        // indexOf. With three POIs, index 0 disables previous and index 2 disables next. A
        // one-item list disables both, and a POI missing from the list gives -1, which disables
        // previous but enables next.
        List<VGTPoi> poiList = this.currentPoi.getParentZone().getPois();
        Button btnNext = (Button) this.contentView.findViewById(R.id.id_btn_next);
        Button btnPrevious = (Button) this.contentView.findViewById(R.id.id_btn_previous);
        btnNext.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));
        btnPrevious.setTypeface(VGTConfig.typefaceForName("fonts/Roboto-Regular.ttf"));
        if(poiList.indexOf(this.currentPoi) > 0){
            btnPrevious.setClickable(true);
            btnPrevious.setEnabled(true);
            btnPrevious.setAlpha(1f);
            btnPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VGTPoiDetailBFragment.this.onPrevious();
                }
            });
        }else{
            btnPrevious.setClickable(false);
            btnPrevious.setOnClickListener(null);
            btnPrevious.setEnabled(false);
            btnPrevious.setAlpha(0.5f);
        }

        if(poiList.indexOf(this.currentPoi) < poiList.size() - 1 ){
            btnNext.setClickable(true);
            btnNext.setEnabled(true);
            btnNext.setAlpha(1f);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VGTPoiDetailBFragment.this.onNext();
                }
            });
        }else{
            btnNext.setClickable(false);
            btnNext.setOnClickListener(null);
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.5f);
        }
        // The headset receiver lives in a field of the base fragment; its callbacks arrive in
        // onHeadsetStatusChanged below.
        this.mHeadsetReceiver = new VGTHeadsetReceiver();
        return vgBase;
    }

    @Override
    public void onResume() {
        super.onResume();
        super.getNavigationBar();
        // The title shows the parent zone's name, not the POI's name, and is set again on each
        // resume.
        this.setTitle( this.currentPoi.getParentZone().getName() );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from the shared player is discarded, so pausing never breaks leaving the
        // screen.
        try{
            VGTAudioWife.getInstance().pause();
        }
        catch(Exception e)
        {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Stops playback before releasing the player; errors are discarded as in onPause.
            VGTAudioWife.getInstance().stop();
            VGTAudioWife.getInstance().release();
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Builds the image pager from the POI. A tapped image produces a POI_IMAGE_FULL_SCREEN event
     * whose map carries the image's position in the adapter's list and the POI, so the host can
     * open a full-screen view at that image.
     */
    public void setupViewPager(){
        this.viewPager = (VGTViewPager) this.contentView.findViewById(R.id.id_view_pager);
        final VGTViewPagerAdapter adapter = new VGTViewPagerAdapter(this.getActivity());
        adapter.setPoi(this.currentPoi);
        adapter.setPoiImageListener(new VGTViewPagerAdapter.OnSelectPOIImageListener(){
            @Override
            public void onClicked(VGTPoiImage image, List<VGTPoiImage> imageDataSource) {
                Map<String, Object> infoMap = new HashMap<>();
                // indexOf gives -1 if the tapped image is not in the data source list.
                infoMap.put("poi_image_index", new Integer( imageDataSource.indexOf(image)));
                infoMap.put("poi", VGTPoiDetailBFragment.this.currentPoi);
                VGTPoiDetailBFragment.this.mListener.onFragmentInteraction(VGTPoiDetailBFragment.this, VGTFragmentEvent.POI_IMAGE_FULL_SCREEN, infoMap);
            }
        });
        this.viewPager.setAdapter(adapter);

        CirclePageIndicator titleIndicator = (CirclePageIndicator)this.contentView.findViewById(R.id.id_view_pager_indicator);

        // The dot indicator is attached only for two or more images; with one image it is hidden
        // but keeps its space.
        if(this.currentPoi.getImages().size() > 1)
            titleIndicator.setViewPager(this.viewPager);
        else
            titleIndicator.setVisibility(View.INVISIBLE);

    }

    /**
     * When the POI has audio, the shared player is initialised with the parsed audio URL and bound
     * to the play, pause and seek views; any failure during setup is only logged, leaving the
     * layout visible but unbound.
     */
    public void setupAudioUI(){
        this.audioPlayerLayout = this.contentView.findViewById(R.id.id_audio_layout);
        if(!this.currentPoi.hasAudio()){
            this.audioPlayerLayout.setEnabled(false);
            this.audioPlayerLayout.setVisibility( View.GONE );
            return ;
        }
        this.audioPlayButton = this.audioPlayerLayout.findViewById(R.id.id_iv_play);
        this.audioPauseButton = this.audioPlayerLayout.findViewById(R.id.id_iv_pause);
        this.audioSeekBar = (SeekBar) this.audioPlayerLayout.findViewById(R.id.id_seek_bar);

        try {
            VGTAudioWife.getInstance().init(this.getActivity(), Uri.parse(this.currentPoi.getAudio().getUrl()))
                    .setPlayView(this.audioPlayButton)
                    .setPauseView(this.audioPauseButton)
                    .setSeekBar(this.audioSeekBar)
                    .addOnPlayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the analytics label from the POI name, so a POI named "Gate"
                            // gives "VGT_Gate_VIDEO_PLAY".
                            String eventLabel = String.format("VGT_%s_VIDEO_PLAY", VGTPoiDetailBFragment.this.currentPoi.getName());
                            GA.logEvent(GA.GA_CAT_UI_ACTION, GA.GA_ACTION_BUTTON_CLICK, eventLabel, 0L);
                        }
                    })
                    .addOnPauseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
        catch (Exception e)
        {
            Log.d(TAG, e.toString());
        }
    }

    private void onAudio(){
        Log.d(this.getClass().toString(), "on Audio button Clicked");
        // Switches between VISIBLE and INVISIBLE and never uses GONE. The button that calls this
        // is wired only for POIs with audio, so the layout is never null here.
        int visibility = this.audioPlayerLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE: View.VISIBLE;
        this.audioPlayerLayout.setVisibility(visibility);


    }

    @Override
    public void onHeadsetStatusChanged(boolean pluggedIn) {
        super.onHeadsetStatusChanged(pluggedIn);
        if(pluggedIn == false){
            // On unplug, playback is paused and then muted. The alert appears only if the player
            // was playing before the pause call.
            boolean wasPlaying = VGTAudioWife.getInstance().isPlaying();
            VGTAudioWife.getInstance().pause();
            VGTAudioWife.getInstance().setVolume(0, 0);
            // Alert key "A0001" is shown with a listener that does nothing when the dialog is
            // dismissed.
            if(wasPlaying)
                VGTStatic.showSoundUnpluggedAlert(this.getActivity(), "A0001", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        }
        else{
            VGTAudioWife.getInstance().setVolume(1,1);
        }

    }

    private void onVideo(){
        Log.d(this.getClass().toString(), "on Video button Clicked");
        this.mListener.onFragmentInteraction(this, VGTFragmentEvent.POI_B_SHOW_VIDEO, this.currentPoi);
    }

    /**
     * Only the current POI is sent; the listener has to pick the neighbouring POI from it.
     */
    private void onNext(){
        Log.d(this.getClass().toString(), "onNext button Clicked");
        this.mListener.onFragmentInteraction(this, VGTFragmentEvent.POI_B_NEXT, this.currentPoi);

    }

    private void onPrevious(){
        Log.d(this.getClass().toString(), "onPrevious button Clicked");
        this.mListener.onFragmentInteraction(this, VGTFragmentEvent.POI_B_PREVIOUS, this.currentPoi);
    }

    @Override
    public void onShare() {
        super.onShare();
        // The base share handling runs first, then the POI share dialog opens.
        VGTStatic.showSocialShareDialog(this.getActivity(), this.currentPoi);
    }

    @Override
    public void onBack() {
        // Releases the shared player before the base fragment handles going back.
        VGTAudioWife.getInstance().release();
        super.onBack();
    }

    @Override
    protected String getCurrentZoneId() {
        return this.currentPoi.getParentZone().getId();
    }
    @Override
    public String getLanguage()
    {
        // Language comes from the tour that owns the POI's zone; any exception on that chain, such
        // as a missing zone or tour, falls back to the base fragment's language.
        try {
            return this.currentPoi.getParentZone().getParentTour().getLanguage();
        }
        catch (Exception e)
        {
            return super.getLanguage();
        }
    }
}
