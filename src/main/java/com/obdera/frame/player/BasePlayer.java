package com.obdera.frame.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.player.paper.PaperTimeline;
import com.obdera.frame.player.paper.PaperUIForClass;
import com.obdera.frame.player.video.VideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Base of the player screens. onCreate reads the launch extras, then runs the hooks in this order:
 * initContentView, initHandler, findViews, initViews, setListeners, initListeners, initData
 * (initData may use the views and listeners); it
 * watches the network (onNetworkConnected/onNetworkDisconnected, only on a change), the headset
 * (onHeadsetPlugged/onHeadsetUnplugged) and the orientation (onResolutionChanged); onStart/onStop
 * give onPlayerForeground/onPlayerBackground and onDestroy gives releasePlayer. The fields are
 * public: the screens' listener classes (same package as the screens) read them.
 */
public abstract class BasePlayer extends Activity {

	/**
	 * The runtime subclass's name, so each player screen logs under its own tag.
	 */
	public String TAG = getClass().getSimpleName();
	public Activity activity;
	/**
	 * Both fields hold this activity, for the listener classes that read them.
	 */
	public Activity context;
	public Handler handler;
	public Properties properties;

	/** The video engine. */
	public VideoPlayer player;
	/** The handout panel and the view it is added to. */
	public PaperUIForClass paperUI;
	public LinearLayout paperContainer;
	/** second -> paragraph map of the handout. */
	public PaperTimeline paperTimeline;

	// launch extras of a single-list player: cwareID, cwareUrl, videos (list of groups), index
	public String cwareId;
	public String cwareUrl;
	public ArrayList videoList;
	public int videoIndex;

	// common controls (ids backButton, prevButton, nextButton, playButton, seekBar, timeTextView)
	public View backButton;
	public View prevButton;
	public View nextButton;
	public View playButton;
	public SeekBar seekBar;
	public TextView timeTextView;
	public View showToolView;
	public View speedButton;

	/** Speed step 1..4 = 1.0x/1.2x/1.5x/1.8x, and the factor. */
	public int speedIndex = 1;
	/**
	 * Must agree with speedIndex: step 1 is 1.0f.
	 */
	public float playSpeed = 1.0f;

	public boolean networkAvailable = true;
	public boolean subjectPurchased;
	public boolean controlsHidden;
	public boolean controlsShown;
	/** true while the video (not the handout) is shown. */
	public boolean videoMode = true;
	public int touchMode = -1;
	public int gesturePosition = -1;
	public int gestureVolume = -1;
	public int maxVolume;

	private boolean vitamioSupported;
	private BroadcastReceiver stateReceiver;
	private int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		properties = AppConfig.getInstance().getProperties();
		// Extras are read before the hooks, so initData already sees cwareId, videoList and
		// videoIndex.
		readExtras();
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audio != null) {
			// maxVolume stays 0 when there is no audio service.
			maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		paperTimeline = new PaperTimeline(this);
		// Seeds the last known state. The connectivity broadcast delivered at registration then
		// fires a hook only if the state differs.
		networkAvailable = isNetworkConnected();
		// Seeds the orientation so that onResolutionChanged fires only on a real change.
		orientation = getResources().getConfiguration().orientation;
		initContentView();
		initHandler();
		findViews();
		initViews();
		setListeners();
		initListeners();
		initData();
		// Registered last, so no network or headset hook runs before the views and listeners
		// exist.
		registerStateReceiver();
	}

	private void readExtras() {
		Bundle extras = getIntent() == null ? null : getIntent().getExtras();
		// Without extras, the launch fields keep their defaults: null and 0.
		if (extras == null) {
			return;
		}
		cwareId = extras.getString("cwareID");
		cwareUrl = extras.getString("cwareUrl");
		videoIndex = extras.getInt("index", 0);
		Serializable videos = extras.getSerializable("videos");
		// A missing value or one of another type leaves videoList null.
		if (videos instanceof ArrayList) {
			videoList = (ArrayList) videos;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onPlayerForeground();
	}

	@Override
	protected void onPause() {
		// The hook runs before super.onPause, while the activity is still fully active.
		onPlayerBackground();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before releasePlayer stops network and headset hooks from reaching a
		// released player. The null check and reset make a second pass harmless.
		if (stateReceiver != null) {
			try {
				unregisterReceiver(stateReceiver);
			} catch (IllegalArgumentException e) {
				// not registered
			}
			stateReceiver = null;
		}
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// onConfigurationChanged is called only when the manifest lists orientation in
		// configChanges; otherwise the activity is recreated.
		if (newConfig.orientation != orientation) {
			orientation = newConfig.orientation;
			onResolutionChanged();
		}
	}

	private void registerStateReceiver() {
		stateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				String action = intent.getAction();
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					boolean connected = isNetworkConnected();
					if (connected != networkAvailable) {
						if (connected) {
							onNetworkConnected();
						} else {
							onNetworkDisconnected();
						}
					}
					// Updated on every broadcast, including ones with no change.
					networkAvailable = connected;
				} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
					// The sticky broadcast delivered at registration reports the current state,
					// not a plug event, so it is ignored.
					if (isInitialStickyBroadcast()) {
						return;
					}
					// The "state" extra is 1 when plugged and 0 when unplugged; a missing extra
					// counts as unplugged.
					if (intent.getIntExtra("state", 0) == 1) {
						onHeadsetPlugged();
					} else {
						onHeadsetUnplugged();
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(stateReceiver, filter);
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// There is no active network info when the device is offline.
		return info != null && info.isConnected();
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isVitamioSupported() {
		return vitamioSupported;
	}

	public void setVitamioSupported(boolean supported) {
		vitamioSupported = supported;
	}

	// ---------------------------------------------------------------- template hooks
	protected void initContentView() {
	}

	protected void initHandler() {
	}

	protected void initData() {
	}

	protected void findViews() {
	}

	/** Finds the common controls; subclasses that override it call super first. */
	protected void initViews() {
		// Ids are looked up by name. A layout without one yields NO_ID, and findViewById then
		// returns null.
		backButton = findViewById(idOf("backButton"));
		prevButton = findViewById(idOf("previousButton"));
		nextButton = findViewById(idOf("nextButton"));
		// Keeps a playButton a subclass has already set, for example in findViews.
		if (playButton == null) {
			playButton = findViewById(idOf("playButton"));
		}
		View bar = findViewById(idOf("trackSeekbar"));
		// The instanceof check guards against both null and a view of another type.
		if (bar instanceof SeekBar) {
			seekBar = (SeekBar) bar;
		}
		View time = findViewById(idOf("timeTextView"));
		if (time instanceof TextView) {
			timeTextView = (TextView) time;
		}
	}

	/** Id of a view of the app's layouts (the framework does not see the app's R class). */
	private int idOf(String name) {
		int id = getResources().getIdentifier(name, "id", getPackageName());
		// getIdentifier returns 0 for an unknown name; it is mapped to NO_ID.
		return id == 0 ? View.NO_ID : id;
	}

	protected void setListeners() {
	}

	protected void initListeners() {
	}

	// ---------------------------------------------------------------- event hooks
	protected void onNetworkConnected() {
	}

	protected void onNetworkDisconnected() {
	}

	protected void onHeadsetPlugged() {
	}

	protected void onHeadsetUnplugged() {
	}

	protected void onResolutionChanged() {
	}

	protected void onPlayerForeground() {
	}

	protected void onPlayerBackground() {
	}

	protected void releasePlayer() {
	}
}
