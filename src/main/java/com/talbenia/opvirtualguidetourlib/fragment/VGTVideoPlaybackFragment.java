/*
 * Plays a point of interest's video inside the base fragment's content area, with a console for
 * play, share and a resolution picker. onCreate takes the POI from the "poi" argument.
 * onCreateView wires the console and the VGTVideoViewLayout, then picks a resolution from
 * connection speed. Play requests go through onPlayClick, which warns when no headphones are
 * connected, and then onPlayVideo, which loads the URL for the current resolution and seeks to
 * savedPosition. Headset events mute or restore volume, and a fullscreen activity result restores
 * the player's state.
 */
package com.talbenia.opvirtualguidetourlib.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talbenia.opvirtualguidetourlib.R;
import com.talbenia.opvirtualguidetourlib.adapter.VGTResolutionAdapter;
import com.talbenia.opvirtualguidetourlib.adapter.VGTResolutionModel;
import com.talbenia.opvirtualguidetourlib.api.VGTApplicationAPIManager;
import com.talbenia.opvirtualguidetourlib.manager.VGTConnectivity;
import com.talbenia.opvirtualguidetourlib.manager.VGTStatic;
import com.talbenia.opvirtualguidetourlib.media.VGTVideoView;
import com.talbenia.opvirtualguidetourlib.media.VGTVideoViewLayout;
import com.talbenia.opvirtualguidetourlib.model.VGTPoi;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiVideo;
import com.talbenia.opvirtualguidetourlib.model.VGTPoiVideoData;
import com.talbenia.opvirtualguidetourlib.receiver.VGTHeadsetReceiver;
import com.talbenia.opvirtualguidetourlib.view.VGTRoundedResolutionChoicesView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The resolution and savedPosition fields are shared by the setting picker, the dialog list and
 * onPlayVideo. Changing resolution and then calling onPlayClick reloads the video from the saved
 * position.
 */
public class VGTVideoPlaybackFragment extends VGTBaseFragment {

	private VGTPoi currentPoi;
	private View contentView;
	private VGTVideoViewLayout mPreview;
	private String path;
	/**
	 * Playback offset passed to seekTo. The status listener clears it to 0 after seeking once, so
	 * 0 means no pending seek.
	 */
	private int savedPosition = 0;

	/**
	 * Compared with VGTPoiVideo.Resolution.V360p in onPlayVideo and also used as the selected
	 * index of the rounded choices view. onCreateView overwrites it based on connection speed.
	 */
	private int resolution = 0;
	private VGTResolutionAdapter pAdapter;
	private LayoutInflater pInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument must be present, because later methods dereference currentPoi without
		// checks.
		currentPoi = (VGTPoi) getArguments().getSerializable("poi");

		// Built while resolution still holds its initial 0, or a value from an earlier
		// setResolution call. With the default, the "1080 P" entry is the one marked as chosen.
		List<VGTResolutionModel> list = new ArrayList<VGTResolutionModel>();
		VGTResolutionModel model = new VGTResolutionModel();
		model.resolution = "720 P";
		model.isChoose = (resolution == 1);

		VGTResolutionModel model2 = new VGTResolutionModel();
		model2.resolution = "1080 P";
		model2.isChoose = (resolution == 0);

		list.add(model);
		list.add(model2);

		pAdapter = new VGTResolutionAdapter(getActivity());
		pAdapter.setResolutions(list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The base view supplies the frame, and this fragment's layout is added into its
		// id_view_area container.
		ViewGroup root = (ViewGroup) super.onCreateView(inflater, container,
				savedInstanceState);
		pInflater = inflater;
		contentView = inflater.inflate(R.layout.vgt_frag_video_playback,
				container, false);
		((ViewGroup) root.findViewById(R.id.id_view_area)).addView(contentView);

		View layoutVideoConsole = contentView
				.findViewById(R.id.id_video_console);
		// Without a video the console is hidden, but the picker and setting wiring below still
		// runs on its children.
		if (!currentPoi.hasVideo()) {
			layoutVideoConsole.setEnabled(false);
			layoutVideoConsole.setVisibility(View.GONE);
		} else {
			((TextView) layoutVideoConsole.findViewById(R.id.id_tv_title))
					.setText(currentPoi.getVideo().getName());
			((ImageButton) layoutVideoConsole.findViewById(R.id.id_btn_play))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onPlayClick(v);
						}

					});
			ImageButton shareBtn = ((ImageButton) layoutVideoConsole
					.findViewById(R.id.id_btn_share));
			// INVISIBLE rather than GONE keeps the button's space, so the rest of the console does
			// not shift.
			shareBtn.setVisibility(currentPoi.hasYoutubeOrYoukuLike() ? View.VISIBLE
					: View.INVISIBLE);
			shareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					VGTStatic.showSocialShareDialogVideo(getActivity(),
							currentPoi);
				}

			});
		}

		final VGTRoundedResolutionChoicesView choicesView = (VGTRoundedResolutionChoicesView) layoutVideoConsole
				.findViewById(R.id.id_choose_resolution);
		choicesView.setVisibility(View.INVISIBLE);
		choicesView.setCurrentSelectedIndex(resolution);

		((ImageButton) layoutVideoConsole.findViewById(R.id.id_btn_setting))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (choicesView.getVisibility() == View.VISIBLE) {
							choicesView.setVisibility(View.INVISIBLE);
						} else {

							// Records the position before a possible resolution change, so the
							// reload in onPlayVideo resumes at this point rather than at the
							// start. mPreview is assigned later in onCreateView, which finishes
							// before any click can arrive.
							savedPosition = mPreview.getCurrentPosition();

							choicesView.setCurrentSelectedIndex(resolution);
							choicesView.setVisibility(View.VISIBLE);
							choicesView
									.setListener(new VGTRoundedResolutionChoicesView.OnChooseResolutionListener() {

										@Override
										public void onResolution(
												int resoltuion,
												boolean changed) {
											// resolution is stored even when unchanged, but only a
											// change triggers a reload through onPlayClick. That
											// reload may show the headphone alert first.
											resolution = resoltuion;
											if (changed) {
												onPlayClick(null);
											}
											choicesView
													.setVisibility(View.INVISIBLE);
										}
									});
						}

					}
				});

		// Every later resize, pause, seek and volume call in this class goes through this layout.
		mPreview = (VGTVideoViewLayout) contentView
				.findViewById(R.id.id_surface_view);
		mPreview.setActivity(getActivity());
		mPreview.setFragment(this);
		mPreview.setVideo(currentPoi.getVideo());
		mPreview.setInteractionListener(new VGTVideoViewLayout.VGTVideoPlayerInteractionListener() {

			@Override
			public void onStatusChanged(VGTVideoView.State status) {
				// Push is suppressed while playing. A saved position is sought once, on the next
				// entry into STARTED, and then cleared.
				boolean playing = status == VGTVideoView.State.STARTED;
				VGTApplicationAPIManager.setShouldShowPush(!playing);
				if (playing && savedPosition > 0) {
					mPreview.seekTo(savedPosition);
					savedPosition = 0;
				}
			}

			@Override
			public void onPlayClicked(View view) {
			}

			@Override
			public void onFullScreen(boolean isFullScreen) {
				// Push is also suppressed while the player is fullscreen and allowed again when it
				// leaves.
				VGTApplicationAPIManager.setShouldShowPush(!isFullScreen);
			}

		});

		mHeadsetReceiver = new VGTHeadsetReceiver();

		// Runs after the picker was seeded with the earlier value, so it overrides any
		// setResolution call; the picker re-reads resolution when it opens. A fast connection gets
		// V1080p, otherwise V360p.
		resolution = VGTConnectivity.isConnectedFast(getActivity()) ? VGTPoiVideo.Resolution.V1080p : VGTPoiVideo.Resolution.V360p;
		// Takes whatever position the newly bound view reports as the first seek target.
		savedPosition = mPreview.getCurrentPosition();

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		getNavigationBar();
	}

	@Override
	public void onDestroy() {
		// Leaves fullscreen and pauses before the base teardown.
		stopMedia();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mPreview.resize();
	}

	public void onPlayClick(View view) {
		AudioManager am = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);

		// Either a Bluetooth A2DP route or a wired headset counts as headphones.
		boolean headphonePlugged = am.isBluetoothA2dpOn()
				|| am.isWiredHeadsetOn();

		// Both branches hide the play overlay before onPlayVideo. The unplugged branch continues
		// only after the alert's button is clicked; "V0001" is passed to the alert as given.
		if (headphonePlugged) {
			contentView.findViewById(R.id.id_layout_btn_play).setVisibility(
					View.GONE);
			onPlayVideo();
		} else {
			VGTStatic.showSoundUnpluggedAlert(getActivity(), "V0001",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							contentView.findViewById(R.id.id_layout_btn_play)
									.setVisibility(View.GONE);
							onPlayVideo();
						}
					});
		}
	}

	public void onPlayVideo() {
		if (!currentPoi.hasVideo()) {
			return;
		}

		contentView.findViewById(R.id.id_video_console)
				.findViewById(R.id.id_layout_btn_play)
				.setVisibility(View.GONE);

		VGTPoiVideo video = currentPoi.getVideo();
		// Any resolution value other than V360p selects the 1080p URL.
		path = resolution == VGTPoiVideo.Resolution.V360p ? video.getVideoPath360pUrl() : video
				.getVideoPath1080pUrl();

		// Resetting before setting a new source lets a resolution change replace the current
		// stream.
		mPreview.reset();

		AudioManager am = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);

		boolean headphonePlugged = am.isWiredHeadsetOn();
		headphonePlugged |= am.isBluetoothA2dpOn();

		// Without headphones the video still plays, but muted. onHeadsetStatusChanged restores
		// full volume when headphones are plugged in.
		float volume = headphonePlugged ? 1.0f : 0.0f;
		mPreview.setVolume(volume, volume);
		mPreview.setActivity(getActivity());

		mPreview.setShouldAutoplay(true);

		Uri uri = Uri.parse(path);
		// An IOException is logged and the play button is shown again so the user can retry.
		try {
			mPreview.setVideoURI(uri);
			// savedPosition is not cleared here. The status listener seeks again on STARTED and
			// then clears it.
			mPreview.seekTo(savedPosition);
			mPreview.start();
		} catch (IOException e) {
			e.printStackTrace();
			contentView.findViewById(R.id.id_layout_btn_play).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Unplugging mutes at once. The alert appears only while playing, and confirming restarts via
	 * onPlayVideo from any saved position. Plugging in restores full volume without a dialog.
	 */
	@Override
	public void onHeadsetStatusChanged(boolean connected) {
		super.onHeadsetStatusChanged(connected);
		AudioManager am = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		if (!connected) {
			mPreview.setVolume(0.0f, 0.0f);
			if (mPreview.isPlaying()) {
				// Show the warning AlertDialog
				VGTStatic.showSoundUnpluggedAlert(getActivity(), "V0001",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								contentView.findViewById(
										R.id.id_layout_btn_play).setVisibility(
										View.GONE);
								onPlayVideo();
							}
						});
			}
		} else {
			mPreview.setVolume(1.0f, 1.0f);
		}
	}

	/**
	 * Dialog version of the picker, with only "720 P" and "360 P". Item 0 maps to resolution 1 and
	 * item 1 to 0. Example: with resolution 0, tapping "720 P" sets 1 and reloads through
	 * onPlayClick, while tapping "360 P" keeps 0 and does nothing.
	 */
	public void showResolutionList() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		final String[] items = new String[] { "720 P", "360 P" };

		builder.setTitle(null)
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean shouldRestart = true;
						if (which == 0) {
							shouldRestart = resolution != 1;
							resolution = 1;
						} else {
							shouldRestart = resolution != 0;
							resolution = 0;
						}

						if (shouldRestart) {
							onPlayClick(null);
						}
					}
				});

		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}

	/**
	 * onCreateView overwrites this from the connectivity check, so a value set earlier does not
	 * survive view creation.
	 */
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	@Override
	public void onBack() {
		// Exceptions from pausing are ignored, so the base back handling always runs.
		try {
			mPreview.pause();
		} catch (Exception e) {
		}
		super.onBack();
	}

	/**
	 * Leaves fullscreen, then pauses, and ignores any exception from either step. onDestroy calls
	 * it before the base teardown.
	 */
	public void stopMedia() {

		try {
			mPreview.setFullscreen(false);
			mPreview.pause();
		} catch (Exception e) {
		}
	}

	@Override
	protected String getCurrentZoneId() {
		// The zone id comes from the POI's parent zone.
		return currentPoi.getParentZone().getId();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the fullscreen player are handled. Other request codes stop after the
		// base call.
		if (requestCode != VGTVideoViewLayout.REQUEST_FULLSCREEN) {
			return;
		}

		if (resultCode == Activity.RESULT_OK) {
			// The extra is keyed by VGTPoiVideoData.class.toString(), which is "class " plus the
			// fully qualified name. The player then resumes only if the returned data says it was
			// playing, and a non-OK result leaves it untouched.
			VGTPoiVideoData videoData = (VGTPoiVideoData) data
					.getSerializableExtra(VGTPoiVideoData.class.toString());
			mPreview.setVideo(videoData);
			mPreview.seekTo(videoData.getCurrentDuration());
			if (videoData.isPlaying()) {
				mPreview.start();
			}
		}
	}
}
