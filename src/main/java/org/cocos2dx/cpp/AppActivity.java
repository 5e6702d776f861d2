/*
 * Creates the mission and daily ad banners and then the exit overlay, which starts hidden, and
 * makes the back key show that overlay instead of closing the activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velnetix.ExitView2;
import com.velnetix.NativeDaily;
import com.velnetix.NativeMission;

public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NativeMission.loadData(this);
		NativeDaily.loadData(this);
		// Added last, so the exit overlay lies over the banners.
		ExitView2.init(this);
		ExitView2.setVisible(View.GONE);
	}

	@Override
	public void onBackPressed() {
		ExitView2.show();
	}
}
