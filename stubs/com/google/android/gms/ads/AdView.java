// Stand-in for the ad service, which no registry reached here serves: a plain banner view that
// remembers the last request it was asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// Only stored here; a real AdView fetches and shows an ad.
		this.request = request;
	}
}
