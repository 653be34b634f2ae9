/*
 * Checks a first launch. The main layout starts with the banner, the intro names the website, and
 * OK records licenseViewed and shows a puzzle with a zero move count. Cancel or back instead
 * finishes the app without recording licenseViewed.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class StartTest extends PlayerTestBase {

    @Test
    public void firstLaunchShowsMainScreenAdAndIntro() {
        launch();
        ViewGroup main = (ViewGroup) activity.findViewById(ViewIds.mainLayout);
        assertTrue(main.getChildAt(0) instanceof AdView);
        // A height above 0 shows that the activity set an ad size, since AdView measures zero
        // height without one.
        assertTrue(main.getChildAt(0).getHeight() > 0);
        for (int id : new int[]{ViewIds.movesText, ViewIds.timeText, ViewIds.timeImage, ViewIds.menuView}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(dialogShows(Strings.website));
        press(ViewIds.okBtn);
        assertTrue(prefs().getBoolean("licenseViewed", false));
        assertTrue(board().hasBitmap());
        assertTrue(board().getHeight() > 100);
        assertEquals("0", text(ViewIds.movesText));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void introCancelOrBackClosesTheApp() {
        launch();
        press(ViewIds.cancelBtn);
        assertTrue(activity.isFinishing());
        // licenseViewed is still false after the cancel, so the second launch shows the intro
        // again.
        launch();
        dialog().onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean("licenseViewed", false));
    }
}
