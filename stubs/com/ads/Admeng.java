// Stand-in for the Admeng cross-promotion SDK: only the member this project calls.
package com.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Admeng {
	// Opens the store's page for this app, where its more games are listed.
	public static void toMore(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
