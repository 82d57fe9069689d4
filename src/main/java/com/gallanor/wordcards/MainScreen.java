/*
 * Shows the menu layout full screen with no title bar, places a banner ad at its bottom, and
 * closes on any touch. onCreate must set the content view before it calls loadGoogleAds, because
 * that method looks up the frame layout from it. adView stays null until loadGoogleAds runs.
 */
package com.gallanor.wordcards;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainScreen extends Activity {
	
	boolean googleAdsLoaded = false;
	AdView adView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title feature to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.menu);
        loadGoogleAds();
        adView.setVisibility(View.VISIBLE);
    }
    
    public void loadGoogleAds()
	{
		   // Create the adView
		    adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		    
		    // Find the FrameLayout of the menu layout
		    FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout);
		    
		    // Add the adView to the bottom of it
		    FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,
		    		          FrameLayout.LayoutParams.WRAP_CONTENT ,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		        
		    // WRAP_CONTENT sizes the banner to the ad, and the gravity centres it along the
		    // frame's bottom edge.
		    layout.addView(adView, adsParams);
		    // Initiate a generic request to load it with an ad
		    AdRequest request = new AdRequest();
		    
		    adView.loadAd(request);
		    // This flag is set as soon as loadAd is called, not when an ad is received.
		    googleAdsLoaded = true;
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Any touch action, including the first down, ends the activity.
    	finish();
    	return true;
    }
}
