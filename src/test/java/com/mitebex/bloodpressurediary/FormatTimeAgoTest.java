/*
 * Checks ActivityHelper.formatTimeAgo, which takes a Unix time in whole seconds, against ages on
 * each side of every unit boundary (60 s, 3600 s, 86400 s, a week) and then against an old fixed
 * date, which must come back in day-month-year form.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;

import app.community.ActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FormatTimeAgoTest {

    /**
     * Subtracting from the current whole second makes the age exact: ago(3600) is one hour old to
     * the second.
     */
    private static String ago(long seconds) {
        // Keep clear of a second boundary, so the clock does not tick between here and the call.
        while (System.currentTimeMillis() % 1000 > 900) {
            Thread.yield();
        }
        return ActivityHelper.formatTimeAgo(System.currentTimeMillis() / 1000 - seconds);
    }

    @Test
    public void rangesFromSecondsToTheDateBeyondAWeek() {
        assertEquals("0 secs ago", ago(0));
        assertEquals("1 sec ago", ago(1));
        assertEquals("59 secs ago", ago(59));
        assertEquals("1 min ago", ago(60));
        assertEquals("59 mins ago", ago(3599));
        assertEquals("1 hr ago", ago(3600));
        assertEquals("23 hrs ago", ago(86399));
        assertEquals("1 day ago", ago(86400));
        assertEquals("6 days ago", ago(7 * 86400 - 1));
        Calendar noon = Calendar.getInstance();
        noon.set(2020, Calendar.MARCH, 5, 12, 0, 0);
        assertEquals("05 March 2020", ActivityHelper.formatTimeAgo(noon.getTimeInMillis() / 1000));
    }
}
