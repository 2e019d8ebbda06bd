package app.timezone;

import net.time4j.engine.ChronoDisplay;
import net.time4j.engine.ChronoElement;

import net.time4j.tz.OffsetSign;
import net.time4j.tz.TZID;
import net.time4j.tz.ZonalOffset;

/**
 * Element whose values are ordered by their canonical zone identifiers.
 */
enum TimezoneOrder implements ChronoElement<TZID> {
    TIMEZONE_ID,
    TIMEZONE_OFFSET;

    @Override
    public boolean isDateElement() {
        return false;
    }

    @Override
    public int compare(ChronoDisplay a, ChronoDisplay b) {
        return compareZones(a, b);
    }

    @Override
    public char getSymbol() {
        return '\u0000';
    }

    @Override
    public Class<TZID> getType() {
        return TZID.class;
    }

    public int compareZones(ChronoDisplay a, ChronoDisplay b) {
        TZID t1 = a.getTimezone();
        TZID t2 = b.getTimezone();

        return t1.canonical().compareTo(t2.canonical());
    }

    @Override
    public boolean isLenient() {
        return false;
    }

    @Override
    public TZID getDefaultMaximum() {
        return ZonalOffset.ofHours(OffsetSign.AHEAD_OF_UTC, 14);
    }

    @Override
    public TZID getDefaultMinimum() {
        return ZonalOffset.ofHours(OffsetSign.BEHIND_UTC, 14);
    }

    @Override
    public boolean isTimeElement() {
        return false;
    }
}
