// Stand-in for the Audience Network SDK: a small solid grey square where the SDK draws its AdChoices icon.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdChoicesView extends View {
	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(side, side);
	}
}
