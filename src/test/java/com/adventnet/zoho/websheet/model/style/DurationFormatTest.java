/*
 * Checks that DateUtil turns dates into serial day numbers and back, and that a bracketed-hours
 * duration pattern formats a serial as elapsed time.
 */
package com.adventnet.zoho.websheet.model.style;

import static org.junit.Assert.assertEquals;

import com.adventnet.zoho.websheet.model.util.DateUtil;
import java.util.GregorianCalendar;
import org.junit.Test;

/** Date serial numbers and the elapsed-time format shown for them. */
public class DurationFormatTest {

    @Test
    public void dateSerialsAndElapsedHours() {
        assertEquals(43831.0, DateUtil.convertDateToNumber(new GregorianCalendar(2020, 0, 1).getTime()).doubleValue(), 1e-9);
        assertEquals(new GregorianCalendar(1900, 0, 1).getTime(), DateUtil.convertNumberToDate(2));
        // Serial 1.5 is a day and a half, so the bracketed hours run on past 24 to 36.
        assertEquals("36:00:00", new ZSDurationFormat("[HH]:mm:ss").format(DateUtil.convertNumberToDate(1.5)));
    }
}
