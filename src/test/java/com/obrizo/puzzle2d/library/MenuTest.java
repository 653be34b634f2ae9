/*
 * Checks the effect of each menu item: About, Upgrade, Exit and High scores. It also checks that
 * the free activity pauses, resumes and destroys its banner along with its own lifecycle. Items
 * are found by their string id used as a view tag in the menu dialog that menuItem opens.
 */
package com.obrizo.puzzle2d.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.obrizo.puzzle2d.free.FreeActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends PlayerTestBase {

    @Test
    public void aboutShowsTheNameAndTheManifestVersion() {
        start();
        menu(Strings.aboutString);
        assertTrue(dialogShows(Strings.app_name));
        assertTrue(dialogText().contains("Version 1.0"));
    }

    @Test
    public void upgradeOpensTheMarketOrNamesItWithoutAMarketApp() {
        start();
        menu(Strings.upgradeString);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(activity.getString(Strings.market), market.getDataString());
        // checkActivities(true) makes an unresolvable started intent fail. The second Upgrade
        // therefore finds no market app and shows a toast naming the market instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(Strings.upgradeString);
        assertEquals(activity.getString(Strings.noMarket, activity.getString(Strings.marketName)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitClosesTheApp() {
        start();
        menu(Strings.exitGame);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuClosesOnBackAndIsBuiltAfreshWithHighScoresOnceTheSizeHasScores() {
        boardSize(2, 2);
        start();
        // The 2x2 size has no scores yet, so the item is left out; the menu dialog stays open for
        // the back press that follows.
        assertNull(menuItem(Strings.hiscoreString));
        Dialog menu = dialog();
        menu.onBackPressed();
        idle();
        assertFalse(menu.isShowing());
        win();
        // OK closes the score dialog from the win. The menu opened next is built anew and now
        // includes high scores.
        press(ViewIds.okBtn);
        assertNotNull(menuItem(Strings.hiscoreString));
    }

    /** The banner stand-in, watched for the calls that the activity makes on it. */
    static class WatchedAdView extends AdView {
        /**
         * Each overridden call appends its word, so the final string records the order of the
         * calls.
         */
        String state = "";

        WatchedAdView() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void pause() {
            state += "paused ";
        }

        @Override
        public void resume() {
            state += "resumed ";
        }

        @Override
        public void destroy() {
            state += "destroyed";
        }
    }

    @Test
    public void theBannerIsPausedResumedAndDestroyedWithTheActivity() throws Exception {
        start();
        // adView is a private field of FreeActivity, so reflection swaps in the watched view after
        // setup. Calls made on the original banner are not counted.
        Field adView = FreeActivity.class.getDeclaredField("adView");
        adView.setAccessible(true);
        WatchedAdView watched = new WatchedAdView();
        adView.set(activity, watched);
        // The expected string holds no entry for stop: two pauses with a resume between them, then
        // destroy.
        controller.pause().resume().pause().stop().destroy();
        assertEquals("paused resumed paused destroyed", watched.state);
    }
}
