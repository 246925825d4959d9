/*
 * Describes a country by code and name, together with a timezone abbreviation and a whole-hour UTC
 * offset from which a Joda time zone can be built.
 */
package com.valroto.android.fsp.presentation.model;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.FixedDateTimeZone;

public class CountryInfo {

    private String code;
    private String name;
    private String timezoneAbbreviation;
    /**
     * Whole hours only, so a half-hour offset cannot be expressed here.
     */
    private int timezoneOffsetHours;

    public CountryInfo(String code, String name, String timezoneAbbreviation, int timezoneOffsetHours) {
        this.code = code;
        this.name = name;
        this.timezoneAbbreviation = timezoneAbbreviation;
        this.timezoneOffsetHours = timezoneOffsetHours;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTimezoneOffsetHours() {
        return timezoneOffsetHours;
    }

    public void setTimezoneOffsetHours(int timezoneOffsetHours) {
        this.timezoneOffsetHours = timezoneOffsetHours;
    }

    public String getTimezoneAbbreviation() {
        return timezoneAbbreviation;
    }

    public void setTimezoneAbbreviation(String timezoneAbbreviation) {
        this.timezoneAbbreviation = timezoneAbbreviation;
    }

    /**
     * Builds a fixed-offset zone with no daylight-saving changes: an offset of 10 gives UTC+10:00
     * all year, and -3 gives UTC-03:00. Joda accepts -23 to +23 and throws
     * IllegalArgumentException outside that range.
     */
    public DateTimeZone createTimeZone() {
        return FixedDateTimeZone.forOffsetHours(timezoneOffsetHours);
    }

}
