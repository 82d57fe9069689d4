// Stand-in for the ad SDK's AdSize (the ad service is not rebuilt here): only the banner size that
// MainScreen asks for.
package com.google.ads;

public class AdSize {

	/** A banner of 320x50 density-independent pixels. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
