/*
 * Shows one cached native ad full screen and closes on the delete icon or on a short Home press.
 * onCreate hides the title and status bars, inflates the layout and reports lifecycle and an event
 * to StatsUtil. showNativeAd then takes the first ad FacebookAdManager holds for its MenuAd slot
 * and binds its text, icon, media and AdChoices views to the layout. A HomeWatcherReceiver is
 * registered on the application context in onCreate and unregistered with that same context in
 * onDestroy. When no ad is cached, the layout is left unfilled and the receiver still runs.
 */
package com.fast.clean.tjt.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fast.clean.tjt.common.utils.Log_;
import com.fast.clean.tjt.stats.StatsUtil;

import java.util.HashMap;
import java.util.List;

import util.FacebookAdManager;

public class FullScreenActivity extends Activity {

	private LinearLayout adView;
	public static final String TAG = "FullScreen";
	private NativeAd nativeAd;
	private RelativeLayout nativeAdContainer;
	private AdChoicesView adChoicesView;
	private ImageView mIvDelete;
	private LinearLayout mLlChoices;
	private LinearLayout mNativeAdContainer;
	
	/**
	 * Stays null until registerHomeKeyReceiver runs; unregisterHomeKeyReceiver checks for null
	 * before unregistering.
	 */
	private HomeWatcherReceiver mHomeKeyReceiver = null;
	/**
	 * The application context is used for stats and for the receiver, so the receiver is not tied
	 * to this activity's context and must be unregistered by hand in onDestroy.
	 */
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = getApplicationContext();
		setContentView(R.layout.full_screen_activity);
		StatsUtil.onCreat(mContext);
		// Runs after setContentView because showNativeAd looks up its views by id, and those views
		// exist only once the layout is inflated.
		showNativeAd();
		
		HashMap<String, String> map = new HashMap<>();
        map.put("position", "m");
        StatsUtil.onEvent(mContext, "s", map);
		
		registerHomeKeyReceiver(mContext);
	}

	@Override 
    protected void onResume() { 
        super.onResume(); 
        StatsUtil.onResume(mContext);
    }
	
	/**
	 * Fills the layout from the first MenuAd entry, registers the container for ad clicks and
	 * wires the delete icon to finish().
	 */
	private void showNativeAd(){
		Log_.d(TAG,"showNativeAd");
		List<NativeAd> nativeAdList = FacebookAdManager.getInstance(mContext).getAdDataToShow(FacebookAdManager.MenuAd);
		// A null or empty list returns before any view lookup, so the layout stays as inflated and
		// no listeners are attached.
		if (nativeAdList != null && nativeAdList.size() != 0) {
			Log_.d(TAG,"nativeAdList.get(0)" + (nativeAdList.get(0)));
			nativeAd = nativeAdList.get(0);
		} else {
			Log_.d(TAG,"nativeAdList.size() == 0");
			return;
		}
		// Detaches the ad from any view it was registered with earlier, so the registration below
		// binds it to this screen's container.
		nativeAd.unregisterView();
        mNativeAdContainer = (LinearLayout) findViewById(R.id.ll_native_ad_container);
        nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);
        mLlChoices = (LinearLayout) findViewById(R.id.ll_choices);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        ImageView nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdTitle.setText(nativeAd.getAdTitle());

        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        nativeAd.getAdViewAttributes();
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Set up the media view.
        nativeAdMedia.setAutoplay(AdSettings.isVideoAutoplay());
        nativeAd.getAdCoverImage();
        nativeAdMedia.setNativeAd(nativeAd);

        // Add the AdChoices icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd, true);
            adChoicesView.setGravity(12);
            adChoicesView.setGravity(9);
        }
        mLlChoices.addView(adChoicesView, 0);
        // Register the ad for interaction. This method ensures
        // the click event is handled by the Facebook SDK.
        nativeAd.registerViewForInteraction(nativeAdContainer);
        mIvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Set an ad listener.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            	Log_.d(TAG,"full onError code=" + error.getErrorCode());
            	Log_.d(TAG,"full onError message =" + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                if (ad != nativeAd) {
                	Log_.d(TAG,"full ad=" + ad);
                }
            }

            @Override
            public void onAdClicked(final Ad ad) {
                Log_.d("devlog", "onAdClicked=" + ad);
                HashMap<String, String> map = new HashMap<>();
                map.put("position", "m");
                StatsUtil.onEvent(FullScreenActivity.this.mContext, "r_c", map);
            }
        });

        Log_.d(TAG,"full loadAd");
	}
	
	@Override 
    protected void onPause() { 
        super.onPause(); 
        StatsUtil.onPause(mContext);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate and uses the same application context, which
		// unregisterReceiver needs in order to find the receiver.
		unregisterHomeKeyReceiver(mContext);
		finish();
	}
	
	private void registerHomeKeyReceiver(Context context) {  
        Log_.e(TAG, "FbActivity.registerHomeKeyReceiver");  
        mHomeKeyReceiver = new HomeWatcherReceiver();  
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);  
        context.registerReceiver(mHomeKeyReceiver, homeFilter);  
  
    }  
  
    private void unregisterHomeKeyReceiver(Context context) {  
        Log_.e(TAG, "FbActivity.unregisterHomeKeyReceiver");  
        // unregisterReceiver throws if the receiver is not registered; catching this keeps
        // onDestroy from crashing.
        try {
			if (null != mHomeKeyReceiver && null != context) {  
			    context.unregisterReceiver(mHomeKeyReceiver);  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }  
  
    /**
     * An inner, non-static class, so the finish() call reaches the enclosing activity.
     */
    class HomeWatcherReceiver extends BroadcastReceiver {  
        private static final String LOG_TAG = "HomeReceiver";  
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";  
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";  
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";  
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";  
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";  
  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            Log_.e(TAG, "FbActivity.onReceive: action: " + action);  
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
                // android.intent.action.CLOSE_SYSTEM_DIALOGS  
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);  
                Log_.e(TAG, "FbActivity.reason: " + reason);  
                // Only the "homekey" reason closes the activity. Recent apps, lock and assist are
                // only logged, and any other reason or a missing reason is ignored.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {  
                    // 短按Home键 
                	Log_.e(TAG, "FbActivity.homekey");  
                    finish();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {  
                    // 长按Home键 或者 activity切换键  
                	Log_.e(TAG, "FbActivity.long press home key or activity switch");  
                  
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {  
                    // 锁屏  
                	Log_.e(TAG, "FbActivity.lock");  
                  
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {  
                	Log_.e(TAG, "FbActivity.assist");  
                  
                }  
            }  
        }  
    }  
	
}
