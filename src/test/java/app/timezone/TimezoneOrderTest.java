/*
 * Checks TimezoneOrder's TIMEZONE_ID and TIMEZONE_OFFSET comparators, and TIMEZONE_ID's bounds and
 * element kind. It uses ChronoDisplay values made from fixed moments viewed at fixed offsets.
 */
package app.timezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.time4j.Moment;
import net.time4j.engine.ChronoDisplay;
import net.time4j.scale.TimeScale;
import net.time4j.tz.OffsetSign;
import net.time4j.tz.ZonalOffset;

import org.junit.Test;

public class TimezoneOrderTest {

    @Test
    public void displaysCompareByCanonicalZoneId() {
        ZonalOffset plusTwo = ZonalOffset.ofHours(OffsetSign.AHEAD_OF_UTC, 2);
        ChronoDisplay east = Moment.UNIX_EPOCH.inZonalView(plusTwo);
        // Same +02:00 offset one day (86,400 s) later; TIMEZONE_OFFSET ignores the instant, so the
        // two compare equal.
        ChronoDisplay eastLater = Moment.of(86_400, TimeScale.POSIX).inZonalView(plusTwo);
        ChronoDisplay west = Moment.UNIX_EPOCH.inZonalView(ZonalOffset.ofHours(OffsetSign.BEHIND_UTC, 5));

        // "UTC+02:00" sorts before "UTC-05:00", though its offset is the larger one.
        assertTrue(TimezoneOrder.TIMEZONE_ID.compare(east, west) < 0);
        // The reverse comparison gives the opposite sign, so the ordering is antisymmetric for
        // this pair.
        assertTrue(TimezoneOrder.TIMEZONE_ID.compare(west, east) > 0);
        assertEquals(0, TimezoneOrder.TIMEZONE_OFFSET.compare(east, eastLater));
    }

    @Test
    public void boundsAreFourteenHoursEitherSideAndItIsNoDateOrTimeElement() {
        // The bounds are offsets of plus and minus 14 hours.
        assertEquals(ZonalOffset.ofHours(OffsetSign.AHEAD_OF_UTC, 14), TimezoneOrder.TIMEZONE_ID.getDefaultMaximum());
        assertEquals(ZonalOffset.ofHours(OffsetSign.BEHIND_UTC, 14), TimezoneOrder.TIMEZONE_ID.getDefaultMinimum());
        assertFalse(TimezoneOrder.TIMEZONE_ID.isDateElement());
        assertFalse(TimezoneOrder.TIMEZONE_ID.isTimeElement());
    }
}
