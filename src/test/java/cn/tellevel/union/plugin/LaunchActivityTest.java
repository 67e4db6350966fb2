/*
 * Checks LaunchActivity's start flow under Robolectric. On the first launch it logs once under the
 * "Kyzh" tag, stores the agreement as "yes" under "AdprivacyPolicy", writes one entry to the
 * "oaid_service" preferences, then starts AppActivity and finishes. A second launch in the same
 * test finds the stored agreement, logs nothing more, and goes straight to AppActivity.
 */
package cn.tellevel.union.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.tellevel.qysdk.utils.LwCommonUtils;

import com.tencent.tmgp.SevenHegemony.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void firstStartShowsThePactThenEveryStartGoesToTheGame() {
        ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Exactly one Kyzh log line on the first launch; the later check expects the count to stay
        // at one.
        assertEquals(1, ShadowLog.getLogsForTag("Kyzh").size());
        assertEquals("yes", LwCommonUtils.getString("AdprivacyPolicy", "isAgree", ""));
        assertEquals("oaid asked", 1, first.get().getSharedPreferences("oaid_service", 0).getAll().size());
        Intent game = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(first.get().isFinishing());

        // Preferences persist within a test, so this launch sees the agreement the first one
        // stored.
        ActivityController<LaunchActivity> later = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals("no pact again", 1, ShadowLog.getLogsForTag("Kyzh").size());
        assertEquals(AppActivity.class.getName(),
                shadowOf(later.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.get().isFinishing());
    }
}
