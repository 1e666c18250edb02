/*
 * Checks that DateFactory.buildDate returns the expected epoch milliseconds, both from its
 * four-argument form and from a form that takes a calendar, here set to GMT.
 */
package com.intellij.crypt;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class DateFactoryTest {
    @Test
    public void buildsDatesInTheClassTimeZone() {
        assertEquals(0L, DateFactory.buildDate(7L, 1970, Calendar.JANUARY, 1).getTime());
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        assertEquals(951782400000L, DateFactory.buildDate(2000, Calendar.FEBRUARY, 29, calendar).getTime());
    }
}
