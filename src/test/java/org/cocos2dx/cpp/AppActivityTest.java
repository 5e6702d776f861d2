/*
 * Robolectric tests that build AppActivity and check the three views it adds to the content frame.
 * Ads are queued with the NativeAd stub before start(), because each banner calls loadAd during
 * onCreate and the stub only takes an ad from the queue when the main looper runs the posted
 * callback. Assertions then read the banners' text, the log lines tagged NativeUtil and the
 * overlay's visibility, and they drive the overlay with back-key events and button clicks. Static
 * banner state is reset before each test, so each test starts as a fresh process would.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.velnetix.ExitView2;
import com.velnetix.GameConfig;
import com.velnetix.NativeDaily;
import com.velnetix.NativeMission;

import org.abao.harvest.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

// 720 pixels wide, so the banners' layout scale is 1.0.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class AppActivityTest {
	/**
	 * A resource URI inside this app, so the stub's setImageURI gives the icon a drawable without
	 * any network.
	 */
	private static final String ICON = "android.resource://org.abao.harvest/drawable/fengmian";

	private AppActivity activity;

	@Before
	public void newProcess() {
		// The banners' static state outlives a test; a new process starts with no ad loaded.
		ReflectionHelpers.setStaticField(NativeMission.class, "isLoaded", false);
		ReflectionHelpers.setStaticField(NativeDaily.class, "isLoaded", false);
	}

	/**
	 * setup() runs create, start and resume; idle() then runs the loadAd callbacks posted during
	 * onCreate, so each banner has either loaded its ad or logged its error before any assertion.
	 */
	private void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The activity's content: 0 the mission banner, 1 the daily banner, 2 the exit overlay.
	private View part(int index) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
	}

	/**
	 * The banner's frame, then its first child, then that child's first child: the ad view, whose
	 * child 0 must be the AdChoicesView.
	 */
	private ViewGroup adView(int banner) {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) part(banner)).getChildAt(0)).getChildAt(0);
	}

	private String text(int banner, int id) {
		return ((TextView) adView(banner).findViewById(id)).getText().toString();
	}

	/**
	 * Checks each text field against the ad that was served, that the call-to-action is visible
	 * and the icon has a drawable, and that the laid-out title ends inside the screen.
	 */
	private void assertFilled(int banner, String title, String body, String action) {
		ViewGroup ad = adView(banner);
		assertTrue(ad.getChildAt(0) instanceof AdChoicesView);
		assertEquals(title, text(banner, R.id.native_ad_title));
		assertEquals(body, text(banner, R.id.native_ad_body));
		assertEquals(action, text(banner, R.id.native_ad_call_to_action));
		assertEquals(View.VISIBLE, ad.findViewById(R.id.native_ad_call_to_action).getVisibility());
		assertNotNull(((ImageView) ad.findViewById(R.id.native_ad_icon)).getDrawable());
		// Laid out, the title has room inside the frame.
		View titleView = ad.findViewById(R.id.native_ad_title);
		assertTrue(titleView.getWidth() > 0);
		int[] at = new int[2];
		titleView.getLocationOnScreen(at);
		// At mdpi with w720dp, widthPixels is 720, so for example a title starting at x 100 and
		// 500 px wide ends at 600 and passes.
		assertTrue(at[0] + titleView.getWidth() <= activity.getResources().getDisplayMetrics().widthPixels);
	}

	/**
	 * Matches by prefix, so "Clicked" also matches longer click messages.
	 */
	private boolean logged(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeUtil")) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Activity only handles back on the key up that follows a tracked key down, so both events are
	 * needed to reach onBackPressed.
	 */
	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void startLaysBothBannerFramesAndHidesTheExitOverlay() {
		start();
		// The application Robolectric created is the one MyApplication.onCreate stored.
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
		assertEquals(750, ((FrameLayout.LayoutParams) part(0).getLayoutParams()).topMargin);
		assertEquals(840, ((FrameLayout.LayoutParams) part(1).getLayoutParams()).topMargin);
		assertNotNull(((ViewGroup) part(0)).getChildAt(0).getBackground());
		assertNotNull(((ViewGroup) part(1)).getChildAt(0).getBackground());
		assertNotNull(part(2).findViewById(R.id.hscrollContainer));
		assertTrue(part(2).isAttachedToWindow());
		assertEquals(View.GONE, part(2).getVisibility());
	}

	@Test
	public void missionBannerShowsTheServedAdAndDailyWithoutFillStaysHidden() {
		// Only one ad is queued for the shared placement, and the mission banner asks first, so it
		// takes the ad.
		NativeAd.serve(GameConfig.Native_Mission, "Harvest", "Grow more", "Install", ICON);
		start();
		assertFilled(0, "Harvest", "Grow more", "Install");
		adView(0).performClick();
		assertTrue(logged("Clicked"));
		NativeMission.setVisible(View.VISIBLE);
		assertEquals(View.VISIBLE, part(0).getVisibility());
		// As asserted, show() hides the mission banner that setVisible just made visible.
		NativeMission.show();
		assertEquals(View.GONE, part(0).getVisibility());

		// The daily banner asked second and found no ad left.
		assertTrue(logged("onError"));
		assertEquals("", text(1, R.id.native_ad_title));
		// With no ad loaded, asking for VISIBLE leaves the daily banner GONE, unlike the mission
		// banner above.
		NativeDaily.setVisible(View.VISIBLE);
		assertEquals(View.GONE, part(1).getVisibility());
	}

	@Test
	public void dailyBannerShowsTheServedAdOnEachStart() {
		// The second round runs with the static banner state left by the first, because newProcess
		// resets it only before each test.
		for (int i = 0; i < 2; i++) {
			// Both banners use the same placement queue: the mission banner polls first and takes
			// this ad, and the daily banner takes the next one.
			NativeAd.serve(GameConfig.Native_Mission, "Mission", "Today's task", "Play", ICON);
			NativeAd.serve(GameConfig.Native_Mission, "Daily", "Come back tomorrow", "Open", ICON);
			start();
			assertFilled(1, "Daily", "Come back tomorrow", "Open");
		}
		NativeDaily.setVisible(View.VISIBLE);
		assertEquals(View.VISIBLE, part(1).getVisibility());
	}

	@Test
	public void exitOverlayAnswersBackAndItsButtons() {
		start();
		View overlay = part(2);
		back();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// While shown, the overlay reports a touch as handled.
		assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		back();
		assertEquals(View.GONE, overlay.getVisibility());
		// As asserted, show() leaves an INVISIBLE overlay INVISIBLE.
		ExitView2.setVisible(View.INVISIBLE);
		ExitView2.show();
		assertEquals(View.INVISIBLE, overlay.getVisibility());

		ExitView2.setVisible(View.VISIBLE);
		overlay.findViewById(R.id.exit_cancel_button).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		back();
		assertEquals(View.VISIBLE, overlay.getVisibility());

		// Both the more-games button and the first cover in the scroll container start the same
		// store intent for this package.
		overlay.findViewById(R.id.more_game_button).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://details?id=org.abao.harvest", more.getDataString());
		ImageView cover = (ImageView) ((ViewGroup) overlay.findViewById(R.id.hscrollContainer)).getChildAt(0);
		assertNotNull(cover.getDrawable());
		cover.performClick();
		assertTrue(more.filterEquals(shadowOf(activity).getNextStartedActivity()));

		// ShadowProcess records the kill instead of ending the test JVM.
		overlay.findViewById(R.id.exit_yes_button).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
