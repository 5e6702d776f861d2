package com.velnetix;

public class GameConfig {
	// Native-ad placement id: a placeholder, replace it with the app's own.
	public static final String Native_Mission = "YOUR_PLACEMENT_ID";
}
