// Stand-in for the Audience Network SDK's native ad. There is no network: it serves only the ads
// queued with serve(), one per loadAd, and answers on the main looper as the SDK does.
package com.facebook.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Ads queued for a placement in a static map shared by all instances are taken one at a time on
 * the main looper. The getters read the taken fields. Unlike the SDK, which downloads the icon,
 * downloadAndDisplayImage here sets the URI directly.
 */
public class NativeAd implements Ad {
	public enum MediaCacheFlag {
		ALL
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}
	}

	private static final Map<String, Queue<String[]>> served = new HashMap<>();

	private final String placementId;
	private AdListener listener;
	private String[] fields;
	private View registered;

	public NativeAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	// Queues one ad for the next loadAd of that placement.
	public static void serve(String placementId, String title, String body, String callToAction, String iconUri) {
		served.computeIfAbsent(placementId, k -> new ArrayDeque<>()).add(new String[] { title, body, callToAction, iconUri });
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(MediaCacheFlag flag) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Queue<String[]> queue = served.get(placementId);
				fields = queue == null ? null : queue.poll();
				if (fields == null) {
					listener.onError(NativeAd.this, AdError.NO_FILL);
				} else {
					listener.onAdLoaded(NativeAd.this);
				}
			}
		});
	}

	public String getAdTitle() {
		return fields[0];
	}

	public String getAdBody() {
		return fields[1];
	}

	public String getAdCallToAction() {
		return fields[2];
	}

	public Image getAdIcon() {
		return new Image(fields[3]);
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		imageView.setImageURI(Uri.parse(image.url));
	}

	public void registerViewForInteraction(View view) {
		registered = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAdClicked(NativeAd.this);
			}
		});
	}

	public void unregisterView() {
		if (registered != null) {
			registered.setOnClickListener(null);
			registered = null;
		}
	}
}
