/*
 * Checks DateUtil's age buckets for a last-check time and its "hours ago" text, both counted back
 * from the current clock.
 */
package com.fenvalix.hawk.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void ageRangeOfLastCheck() {
        Context c = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Ages of 2, 10 and 20 days fall in OK, CAUTION and TOO_OLD; the borders between these
        // buckets are not tested.
        assertEquals(DateUtil.DateType.OK, DateUtil.getAgeRange(c, now - 2 * DAY));
        assertEquals(DateUtil.DateType.CAUTION, DateUtil.getAgeRange(c, now - 10 * DAY));
        assertEquals(DateUtil.DateType.TOO_OLD, DateUtil.getAgeRange(c, now - 20 * DAY));
        // A missing time counts as TOO_OLD; the cast picks the boxed Long overload.
        assertEquals(DateUtil.DateType.TOO_OLD, DateUtil.getAgeRange(c, (Long) null));
    }

    @Test
    public void hoursSinceLastCheckCountFromNow() {
        Context c = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        assertEquals("3 hour(s) ago", DateUtil.prettyPastDate(c, now - 3 * 3600 * 1000L));
        // A whole day is still given in hours, as 24.
        assertEquals("24 hour(s) ago", DateUtil.prettyPastDate(c, now - DAY));
    }
}
