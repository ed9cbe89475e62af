/*
 * Formats Calendar dates and times as zero-padded text and computes whole-year ages from a birth
 * date. The formatters read calendar fields, add one to the zero-based MONTH, and pad single-digit
 * month, day, hour or minute values with a leading zero, while the year is never padded. The age
 * methods compare month*100+day of the birth date with today's, and the string variants first
 * parse hyphen-separated year-month-day text into a Calendar.
 */
package com.norrotec.utils;

import android.util.Log;

import java.util.Calendar;

public class Cal {

    /**
     * Joins the fields with no separator, e.g. year 2024, month field 2, day 5 gives "20240305"; a
     * year below 1000 yields a shorter string.
     */
    public static String getCalendarStringSimple(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        String _day = String.valueOf(year);
        if (String.valueOf(month+1).length() == 2) {
            _day += String.valueOf(month+1);
        }else {
            _day += "0" + String.valueOf(month+1);
        }
        if (String.valueOf(day).length() == 2) {
            _day += String.valueOf(day);
        }else {
            _day += "0" + String.valueOf(day);
        }
        return _day;
    }

    /**
     * Same padding with hyphens, e.g. year 2024, month field 0, day 9 gives "2024-01-09", the
     * shape getCalendarAge(String) splits back apart.
     */
    public static String getCalendarString(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        String _day = String.valueOf(year);
        _day += "-";
        if (String.valueOf(month+1).length() == 2) {
            _day += String.valueOf(month+1);
        }else {
            _day += "0" + String.valueOf(month+1);
        }
        _day += "-";
        if (String.valueOf(day).length() == 2) {
            _day += String.valueOf(day);
        }else {
            _day += "0" + String.valueOf(day);
        }
        return _day;
    }

    /**
     * Each of year, month and day is followed by its own fixed suffix character, with a space
     * after the year and month parts.
     */
    public static String getCalendarStringKR(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        String _day = String.valueOf(year);
        _day += "\ub144";
        _day += " ";
        if (String.valueOf(month+1).length() == 2) {
            _day += String.valueOf(month+1);
        }else {
            _day += "0" + String.valueOf(month+1);
        }
        _day += "\uc6d4";
        _day += " ";
        if (String.valueOf(day).length() == 2) {
            _day += String.valueOf(day);
        }else {
            _day += "0" + String.valueOf(day);
        }
        _day += "\uc77c";
        return _day;
    }

    /**
     * Emits only year and padded month, e.g. "2024-07" for month field 6.
     */
    public static String getCalendarMonthString(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        String _day = String.valueOf(year);
        _day += "-";
        if (String.valueOf(month+1).length() == 2) {
            _day += String.valueOf(month+1);
        }else {
            _day += "0" + String.valueOf(month+1);
        }
        return _day;
    }

    public static String getCalendarMonthStringKR(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        String _day = String.valueOf(year);
        _day += "\ub144";
        _day += " ";
        if (String.valueOf(month+1).length() == 2) {
            _day += String.valueOf(month+1);
        }else {
            _day += "0" + String.valueOf(month+1);
        }
        _day += "\uc6d4";
        return _day;
    }

    /**
     * The label comes from AM_PM and the hour from HOUR_OF_DAY: PM hours other than 12 lose 12 (15
     * becomes "PM 03"), 12 stays "PM 12", and AM hours are shown unchanged, so midnight reads "AM
     * 00".
     */
    public static String getCalendar12TimeString(Calendar date) {
        int _ampm = date.get(date.AM_PM);
        int _hour = date.get(date.HOUR_OF_DAY);
        int _minute = date.get(date.MINUTE);
        String _time = "";

        // AM, PM 구분
        if (_ampm == 0) {
            _time = "AM";
        }else {
            _time = "PM";
        }
        _time += " ";

        // Hour
        if (_time.startsWith("PM")) {
            if (_hour == 12) {
                if (String.valueOf(_hour).length() == 2) {
                    _time += String.valueOf(_hour);
                }else {
                    _time += "0" + String.valueOf(_hour);
                }
            }else {
                if (String.valueOf(_hour-12).length() == 2) {
                    _time += String.valueOf(_hour-12);
                }else {
                    _time += "0" + String.valueOf(_hour-12);
                }
            }
        }else {
            if (String.valueOf(_hour).length() == 2) {
                _time += String.valueOf(_hour);
            }else {
                _time += "0" + String.valueOf(_hour);
            }
        }
        _time += ":";

        // Minute
        if (String.valueOf(_minute).length() == 2) {
            _time += String.valueOf(_minute);
        }else {
            _time += "0" + String.valueOf(_minute);
        }
        return _time;
    }

    /**
     * Hour 7, minute 4 gives "07:04".
     */
    public static String getCalendar24TimeString(Calendar date) {
        int _hour = date.get(date.HOUR_OF_DAY);
        int _minute = date.get(date.MINUTE);
        String _time = "";

        // Hour
        if (String.valueOf(_hour).length() == 2) {
            _time += String.valueOf(_hour);
        }else {
            _time += "0" + String.valueOf(_hour);
        }
        _time += ":";

        // Minute
        if (String.valueOf(_minute).length() == 2) {
            _time += String.valueOf(_minute);
        }else {
            _time += "0" + String.valueOf(_minute);
        }
        return _time;
    }

    /**
     * The year difference drops by one while the birth month-day, packed as month*100+day, is
     * later than today's: birth 315 checked on 201 loses a year, and on the birthday itself the
     * values are equal so nothing is subtracted.
     */
    public static int getCalendarAge(Calendar date) {
        Calendar now = Calendar.getInstance();
        int _nowYear = now.get(Calendar.YEAR);
        int _nowMonth = now.get(Calendar.MONTH)+1;
        int _nowDay = now.get(Calendar.DAY_OF_MONTH);
        int _year = date.get(Calendar.YEAR);
        int _month = date.get(Calendar.MONTH)+1;
        int _day = date.get(Calendar.DAY_OF_MONTH);
        int age = _nowYear - _year;
        if (_month*100 + _day > _nowMonth*100 + _nowDay)
            age--;
        return age;
    }

    /**
     * Fewer than three hyphen-separated parts throws ArrayIndexOutOfBoundsException and
     * non-numeric parts throw NumberFormatException. The fields are set on a Calendar and read
     * back, so a lenient default Calendar normalises out-of-range input, e.g. day 30 of month 2
     * rolls into the next month before the comparison.
     */
    public static int getCalendarAge(String birthDay) {
        Calendar now = Calendar.getInstance();
        int _nowYear = now.get(Calendar.YEAR);
        int _nowMonth = now.get(Calendar.MONTH)+1;
        int _nowDay = now.get(Calendar.DAY_OF_MONTH);
        String[] sep = birthDay.split("-");
        int year = Integer.valueOf(sep[0]);
        int month = Integer.valueOf(sep[1]) -1;
        int day = Integer.valueOf(sep[2]);
        Calendar bd = Calendar.getInstance();
        bd.set(Calendar.YEAR, year);
        bd.set(Calendar.MONTH, month);
        bd.set(Calendar.DAY_OF_MONTH, day);
        int _year = bd.get(Calendar.YEAR);
        int _month = bd.get(Calendar.MONTH)+1;
        int _day = bd.get(Calendar.DAY_OF_MONTH);
        Log.i("Cal", "BirthDay: " + getCalendarString(bd));
        int age = _nowYear - _year;
        if (_month*100 + _day > _nowMonth*100 + _nowDay)
            age--;
        return age;
    }

    /**
     * Returns -1 unless the text splits into exactly three parts (an empty string gives one part),
     * then delegates to getCalendarAge(Calendar); parse failures still throw.
     */
    public static int getCalendarStringBirthDay(String birthDay) {
        String[] _birthDay = birthDay.split("-");
        int result = -1;
        if (_birthDay.length != 3) {
            result = -1;
        }else {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, Integer.valueOf(_birthDay[0]));
            c.set(Calendar.MONTH, Integer.valueOf(_birthDay[1]) - 1);
            c.set(Calendar.DAY_OF_MONTH, Integer.valueOf(_birthDay[2]));
            result = getCalendarAge(c);
        }
        return result;
    }

    /**
     * Only year, month and day are copied; time-of-day fields keep the current instant from
     * getInstance.
     */
    public static Calendar copy(Calendar cal_original) {
        Calendar cal_copied = Calendar.getInstance();
        cal_copied.set(Calendar.YEAR, cal_original.get(Calendar.YEAR));
        cal_copied.set(Calendar.MONTH, cal_original.get(Calendar.MONTH));
        cal_copied.set(Calendar.DAY_OF_MONTH, cal_original.get(Calendar.DAY_OF_MONTH));
        return cal_copied;
    }
}
