/*
 * Shows a smart banner ad at the top of the main layout when Google Play Services reports success,
 * otherwise only logs the error code. The ad view is built in onPostCreate, after the parent has
 * set up its views, and the pause, resume and destroy callbacks pass the matching lifecycle calls
 * on to it.
 */
package com.obrizo.puzzle2d.free;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.obrizo.puzzle2d.library.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class FreeActivity extends MainActivity {

    /**
     * Stays null when Play Services is unavailable, which is why each lifecycle method checks it
     * first.
     */
    private AdView adView;

    @Override
    public void onPostCreate(Bundle icicle) {
        super.onPostCreate(icicle);

        int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (res == ConnectionResult.SUCCESS) {
            Log.d("Puzzle2D", "Google Play Services active");
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.adUnitId));
            adView.setAdSize(AdSize.SMART_BANNER);
            // Inserting at index 0 puts the banner before the existing children of mainLayout,
            // with full width and its own height.
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((ViewGroup) findViewById(R.id.mainLayout)).addView(adView, 0);
            AdRequest.Builder adRequest = new AdRequest.Builder();
            // The emulator is registered as a test device, so ad requests from it are marked as
            // test requests.
            adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
            String[] aws = getResources().getStringArray(R.array.adWordsArray);
            for (String keyword : aws) adRequest.addKeyword(keyword);
            adView.loadAd(adRequest.build());
        } else {
            Log.d("Puzzle2D", "Google Play Services error: " + res);
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses, and in onResume it resumes only after the
        // activity has.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

}
