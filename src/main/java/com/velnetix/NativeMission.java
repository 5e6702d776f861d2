/*
 * Places a native ad banner, framed by the dikuan drawable, over the activity's content at a fixed
 * scaled offset. loadData creates the views and starts the ad request. When the SDK reports the ad
 * loaded, the listener attaches an ad-choices control and inflateAd fills the inflated ad_unit
 * layout. Static fields hold every view, so setVisible and show need a prior loadData call.
 */
package com.velnetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import org.abao.harvest.R;

@SuppressLint("InlinedApi")
public class NativeMission {

	private static String _TAG = "NativeUtil";
	private static Activity _activity;

	static private AdChoicesView adChoicesView;
	static private View view;
	static private NativeAd nativeAd;
	/**
	 * Becomes true on the first matching onAdLoaded and stays true; setVisible reads it to decide
	 * whether to honour a request.
	 */
	static private boolean isLoaded = false;
	private static LinearLayout layout;
	private static LinearLayout adFrame;

	static public void loadData(final Activity activity) {
		_activity = activity;

		DisplayMetrics dm = _activity.getResources().getDisplayMetrics();

		int mWidth = dm.widthPixels;
		int mHeight = dm.heightPixels;

		// Scale layout values designed for a 1280px-high screen to the actual display
		float offScale = (mWidth * 10.0f / (mHeight * 9.0f));
		offScale = offScale * 1.6f;
		// Equals widthPixels / 720 once the factors cancel. At 1080x1920, offScale = 10800/17280 ×
		// 1.6 = 1.0 and scale = 1920/1280 = 1.5.
		float scale = (float) mHeight / 1280 * offScale;

		Log.i(_TAG, "offScale" + offScale + " scale:" + scale + " width:" + mWidth + " height:" + mHeight);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// 750 scaled pixels: 750 px at scale 1.0 and 1125 px at scale 1.5.
		lp.topMargin = (int) (750 * scale);
		int padding = (int) (40 * scale);
		int framePadding = (int) (15 * scale);

		layout = new LinearLayout(_activity);
		layout.setPadding((int) (45 * scale), padding, (int) (35 * scale), padding);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This height replaces the WRAP_CONTENT from the constructor, giving 195 px at scale 1.0.
		lp2.height = (int) (195 * scale);

		adFrame = new LinearLayout(_activity);
		adFrame.setBackgroundResource(R.drawable.dikuan);
		adFrame.setPadding(framePadding, framePadding, framePadding, framePadding);
		layout.addView(adFrame, lp2);

		view = LayoutInflater.from(_activity).inflate(R.layout.ad_unit, null);
		adFrame.addView(view);

		_activity.addContentView(layout, lp);

		nativeAd = new NativeAd(_activity, GameConfig.Native_Mission);
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
		nativeAd.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError error) {
				Log.i(_TAG, "onError " + error.toString());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Drops callbacks for an ad that is no longer the stored one, for example after
				// loadData has replaced it.
				if (nativeAd == null || nativeAd != ad) {
					return;
				}
				isLoaded = true;
				Log.i(_TAG, "onAdLoaded");
				// Releases the earlier view registration before inflateAd registers the ad view
				// again.
				nativeAd.unregisterView();

				// Replaces any earlier control so the view holds one ad-choices control at index
				// 0. The cast needs the ad_unit root to be a ViewGroup.
				if (adChoicesView != null) {
					((ViewGroup) view).removeView(adChoicesView);
					adChoicesView = null;
				}
				if (adChoicesView == null) {
					adChoicesView = new AdChoicesView(_activity, nativeAd, true);
					((ViewGroup) view).addView(adChoicesView, 0);
				}
				inflateAd(nativeAd, view, _activity);
			}

			@Override
			public void onAdClicked(Ad ad) {
				Log.i(_TAG, "Clicked " + ad.toString());
			}

		});
	}

	/**
	 * Binds the call-to-action text, title, body and icon into views found by id in adView and
	 * shows the button. It then registers adView with the ad so the SDK handles its clicks.
	 */
	@SuppressLint("SetTextI18n")
	public static void inflateAd(NativeAd nativeAd, View adView, Context context) {
		ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());

		NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
		nativeAd.registerViewForInteraction(adView);
	}

	/**
	 * Until an ad loads, any request is turned into GONE.
	 */
	public static void setVisible(int visibility) {
		if (isLoaded) {
			layout.setVisibility(visibility);
		} else {
			layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Switches only between GONE and VISIBLE, leaving INVISIBLE untouched, and does not consult
	 * isLoaded.
	 */
	public static void show() {
		if (layout.getVisibility() == View.GONE) {
			layout.setVisibility(View.VISIBLE);
		} else if (layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
		}
	}

}
