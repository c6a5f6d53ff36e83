/*
 * Tests ADController against d_2 values offered to DuNativeAd under one placement. Each case
 * offers d_2 values, builds and fills a controller, and asks for a card or an after-game ad. It
 * then checks the result together with the lines logged under the AdStats tag. Values with source
 * "fb" and second argument 14, 16 or 17 come back as a PendingCardView and log card_click when
 * their performClick runs, while "dl" ones give a plain card. The last case checks how
 * removeFacebookSources, also run by DuOuterGamesMgr.init, depends on two GameSettings flags.
 */
package com.daldato.outergame.ad;

import android.app.Application;

import com.daldato.outergame.DuOuterGamesMgr;
import com.daldato.outergame.utils.AppUtils;
import com.daldato.outergame.utils.GameSettings;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.l;
import com.duapps.ad.entity.a.d_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ADControllerTest {
    private static final int PLACEMENT = 9;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppUtils gets the Robolectric application so the controllers and shouldHideAd work on
        // the same context in every test.
        AppUtils.setContext(app);
    }

    private ADController loaded(d_2 ad) {
        // Offering before construction lets fill pick the d_2 up for PLACEMENT; cards are asked
        // for only after fill.
        DuNativeAd.offer(PLACEMENT, ad);
        ADController controller = new ADController(app, PLACEMENT);
        controller.fill();
        return controller;
    }

    private static List<String> stats() {
        List<String> lines = new ArrayList<>();
        // Each message is a JSON-like string; the tests match its "event" and other keys with
        // regular expressions.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStats")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void getCardReportsTheShowAndReturnsTheFactoryCard() {
        BaseCardView card = loaded(new d_2("dl", 1, "Play Tetra")).getCard(ADController.ADCardType.BEFOREGAME, "clean", DuOuterGamesMgr.EntryType.CLEAN, true, 2);
        assertEquals("dl", card.getSourceType());
        List<String> stats = stats();
        // Exactly one line: asking for the card logs a single ad_show carrying the funName and the
        // entry type's name as position.
        assertEquals(1, stats.size());
        assertTrue(stats.get(0), stats.get(0).matches(".*\"event\":\"ad_show\".*\"funName\":\"clean\".*\"position\":\"CLEAN\".*"));
    }

    @Test
    public void noCardWithoutAdsOrWithATotalOfZero() {
        // Nothing was offered yet, so this unfilled controller has no card to return.
        assertNull(new ADController(app, PLACEMENT).getCardWithFlag(ADController.ADCardType.AFTERGAME, true, "f", DuOuterGamesMgr.EntryType.GAME, false, 0));
        DuNativeAd.offer(PLACEMENT, new d_2("dl", 1, "Play Tetra"));
        // The three-argument constructor given 0 yields no card, though a d_2 was offered and
        // filled.
        ADController none = new ADController(app, PLACEMENT, 0);
        none.fill();
        assertNull(none.getCard(ADController.ADCardType.AFTERGAME, "f", DuOuterGamesMgr.EntryType.GAME, false, 0));
        // Neither empty case logs anything.
        assertTrue(stats().isEmpty());
    }

    @Test
    public void adsTheSdkShowsItselfGiveAPendingCardAndReportTheirClick() {
        // Checked first so that the true result inside the loop comes from getCardView.
        assertFalse(AppUtils.shouldHideAd(app));
        for (int channel : new int[]{14, 16, 17}) {
            // Cleared per channel so the two-line count below belongs to that channel alone.
            ShadowLog.clear();
            d_2 ad = new d_2("fb", channel, "Play Chess");
            BaseCardView card = loaded(ad).getCardView(ADController.ADCardType.FULLSCREEN);
            assertTrue(card instanceof PendingCardView);
            // Handing out a pending card switches shouldHideAd on for the application.
            assertTrue(AppUtils.shouldHideAd(app));
            ad.performClick();
            List<String> stats = stats();
            // card_show is logged by getCardView, and card_click only once performClick runs on
            // the d_2.
            assertEquals(2, stats.size());
            assertTrue(stats.get(0).contains("\"event\":\"card_show\""));
            assertTrue(stats.get(1).contains("\"event\":\"card_click\""));
        }
        BaseCardView card = loaded(new d_2("dl", 1, "Play Tetra")).getCardView(ADController.ADCardType.FULLSCREEN);
        assertFalse(card instanceof PendingCardView);
        assertEquals("dl", card.getSourceType());
    }

    @Test
    public void afterGameAdIsShownOnlyForTheSdkShownChannels() {
        d_2 ad = new d_2("fb", 16, "Play Chess");
        // The result is true only for AFTERGAME with one of the channels the test name calls
        // SDK-shown, here 16.
        assertTrue(loaded(ad).showAfterGameAd(ADController.ADCardType.AFTERGAME, "after", "puzzle", true, 3));
        ad.performClick();
        List<String> stats = stats();
        assertEquals(2, stats.size());
        assertTrue(stats.get(0).matches(".*\"event\":\"ad_show\".*\"funName\":\"after\".*\"position\":\"puzzle\".*"));
        // The click line carries the same "puzzle" value, but under the key classify instead of
        // position.
        assertTrue(stats.get(1).matches(".*\"event\":\"ad_click\".*\"funName\":\"after\".*\"classify\":\"puzzle\".*"));

        ShadowLog.clear();
        assertFalse(loaded(new d_2("fb", 16, "Play Chess")).showAfterGameAd(ADController.ADCardType.BEFOREGAME, "after", "puzzle", true, 3));
        assertFalse(loaded(new d_2("dl", 1, "Play Tetra")).showAfterGameAd(ADController.ADCardType.AFTERGAME, "after", "puzzle", true, 3));
        // Neither refused call logs a show.
        assertTrue(stats().isEmpty());
    }

    @Test
    public void initRemovesFacebookSourcesUnlessBothFlagsAreOn() {
        l sources = l.lp(app);
        // Each list is given as one #-joined string; the expected joins show the facebook and
        // facebook1 entries dropped and the rest kept in order.
        sources.q(PLACEMENT, "a#facebook#b#facebook1");
        DuOuterGamesMgr.init(app, PLACEMENT);
        assertEquals("a#b", String.join("#", sources.r(PLACEMENT, "")));

        sources.q(PLACEMENT, "facebook#facebook1");
        ADController.removeFacebookSources(app, PLACEMENT);
        // With only those entries left, the result joins to an empty string and not to the "x"
        // passed here.
        assertEquals("", String.join("#", sources.r(PLACEMENT, "x")));

        // One flag alone is not enough: the facebook entry still goes.
        GameSettings.getInstance(app).setFacebookAdEnabled(true);
        sources.q(PLACEMENT, "facebook#b");
        ADController.removeFacebookSources(app, PLACEMENT);
        assertEquals("b", String.join("#", sources.r(PLACEMENT, "")));
        // With both flags on, the list is left as it was.
        GameSettings.getInstance(app).setFacebookAdAllowed(true);
        sources.q(PLACEMENT, "facebook#b");
        ADController.removeFacebookSources(app, PLACEMENT);
        assertEquals("facebook#b", String.join("#", sources.r(PLACEMENT, "")));
    }
}
