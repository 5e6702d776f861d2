/*
 * Keeps the running application in a static field set in onCreate, so other code can reach it, and
 * ends the whole process on exit.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.os.Process;

public class MyApplication extends Application {
	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void exit() {
		Process.killProcess(Process.myPid());
	}
}
