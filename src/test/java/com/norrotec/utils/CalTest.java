/*
 * Checks Cal's date and time formatting on fixed GregorianCalendar values, and its age calculation
 * against dates built from the current clock. The Robolectric runner supplies the Android
 * environment these tests run in.
 */
package com.norrotec.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalTest {

    @Test
    public void datesArePaddedToTwoDigits() {
        // GregorianCalendar months are zero-based, so JANUARY is 0. Month 1 and day 5 show that
        // each field is padded to two digits in every format.
        Calendar jan5 = new GregorianCalendar(2024, Calendar.JANUARY, 5);
        assertEquals("20240105", Cal.getCalendarStringSimple(jan5));
        assertEquals("20241225", Cal.getCalendarStringSimple(new GregorianCalendar(2024, Calendar.DECEMBER, 25)));
        assertEquals("2024-01-05", Cal.getCalendarString(jan5));
        assertEquals("2024\ub144 01\uc6d4 05\uc77c", Cal.getCalendarStringKR(jan5));
        assertEquals("2024-01", Cal.getCalendarMonthString(jan5));
        assertEquals("2024\ub144 01\uc6d4", Cal.getCalendarMonthStringKR(jan5));
    }

    @Test
    public void timesIn12And24Hours() {
        // Hour 0 is expected as "AM 00", not "AM 12". Hour 12 gives "PM 12" and hour 13 gives "PM
        // 01".
        assertEquals("AM 00:05", Cal.getCalendar12TimeString(new GregorianCalendar(2024, 0, 5, 0, 5)));
        assertEquals("PM 12:30", Cal.getCalendar12TimeString(new GregorianCalendar(2024, 0, 5, 12, 30)));
        assertEquals("PM 01:05", Cal.getCalendar12TimeString(new GregorianCalendar(2024, 0, 5, 13, 5)));
        assertEquals("09:05", Cal.getCalendar24TimeString(new GregorianCalendar(2024, 0, 5, 9, 5)));
        assertEquals("13:05", Cal.getCalendar24TimeString(new GregorianCalendar(2024, 0, 5, 13, 5)));
    }

    @Test
    public void ageCountsCompletedYears() {
        // The birthday is set to exactly 30 years before now, so the test holds on any run date.
        // Adding one day moves the birthday to tomorrow, so only 29 years are complete.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        assertEquals(30, Cal.getCalendarAge(birthday));
        assertEquals(30, Cal.getCalendarAge(Cal.getCalendarString(birthday)));
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, Cal.getCalendarAge(birthday));
        // A string with no day part, "1990-01", is expected to give -1.
        assertEquals(-1, Cal.getCalendarStringBirthDay("1990-01"));
    }
}
