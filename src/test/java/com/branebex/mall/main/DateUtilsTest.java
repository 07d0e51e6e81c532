package com.branebex.mall.main;

import static org.junit.Assert.assertEquals;

import com.branebex.mall.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's times and the countdowns of timed sales (DateUtils). */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /** A server time is read to milliseconds and written back the same; text in another form reads as 0. */
    @Test
    public void serverTimesRoundTrip() {
        long time = DateUtils.getTime("2024-05-12 10:00:30");
        assertEquals(30_000L, DateUtils.getTime("2024-05-12 10:01:00") - time);
        assertEquals("2024-05-12 10:00:30", DateUtils.getDateDetail(time));
        assertEquals("10:00", DateUtils.getTime(time));
        assertEquals("05月12日", DateUtils.getDate(time));
        assertEquals(0L, DateUtils.getTime("2024/05/12"));
        assertEquals(0L, DateUtils.getTime((String) null));
    }

    /** A countdown is hours:minutes:seconds, hours past a day included; time already up shows zero. */
    @Test
    public void countdowns() {
        assertEquals("00:01:05", DateUtils.getTimeDuration(65_000L));
        assertEquals("27:46:40", DateUtils.getTimeDuration(100_000_000L));
        assertEquals("00:00:00", DateUtils.getTimeDuration(-5_000L));
    }
}
