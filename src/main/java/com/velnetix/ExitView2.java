/*
 * Builds a full-screen exit prompt from the hscroll layout and lays it over the activity's
 * content. Every view lives in a static field, so init must run before setVisible or show;
 * otherwise they fail on a null view. Yes calls the application's exit, cancel hides the prompt,
 * and both the more-games button and the image open Admeng.toMore.
 */
package com.velnetix;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ads.Admeng;

import org.abao.harvest.R;
import org.cocos2dx.cpp.MyApplication;

public class ExitView2 {
	private static String	TAG				= "ExitView";
	/**
	 * Kept so the click listeners, which run after init returns, can pass the activity to
	 * Admeng.toMore.
	 */
	private static Activity _activity		= null;
	private static View		view;
	private static boolean	isLoading		= true;

	private static LinearLayout hscrollLayout;

	public static void init(Activity activity) {
		_activity = activity;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view = LayoutInflater.from(_activity).inflate(R.layout.hscroll, null);
		// The match-parent size on both axes makes the prompt cover the whole screen over the
		// existing content.
		_activity.addContentView(view, lp);
		// Swallow touches so the views underneath the exit dialog don't receive them
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});

		hscrollLayout = view.findViewById(R.id.hscrollContainer);

		Button yesButton = view.findViewById(R.id.exit_yes_button);
		Button cancelButton = view.findViewById(R.id.exit_cancel_button);
		Button moreGameButton = view.findViewById(R.id.more_game_button);

		// The cover image is added in code to the scroll container. Tapping it opens the same
		// more-games page as moreGameButton.
		ImageView image = new ImageView(_activity);
		image.setImageResource(R.drawable.fengmian);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		hscrollLayout.addView(image);
		image.setPadding(25, 0, 25, 40);

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "quit");
				MyApplication.getInstance().exit();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "cancel");
				// This only hides the prompt and leaves it attached, so show can bring it back.
				view.setVisibility(View.GONE);
			}
		});
		moreGameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "more");
				Admeng.toMore(_activity);
			}
		});
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "image click");
				Admeng.toMore(_activity);
			}
		});
	}

	public static void setVisible(int visibility) {
		view.setVisibility(visibility);
	}

	/**
	 * Switches between GONE and VISIBLE only, so a view left INVISIBLE by setVisible is not
	 * changed here.
	 */
	public static void show() {
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		} else if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}
}
