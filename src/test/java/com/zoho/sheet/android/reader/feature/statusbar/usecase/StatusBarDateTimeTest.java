/*
 * Feeds cell text with its cell type through AllowFunctionValidationUseCase, whose input asks
 * DateTimeFormatConversionUseCase for the parse pattern. The tests then check which aggregations
 * are permitted and the millisecond and day-fraction values derived from the text. The default
 * time zone is pinned to UTC before each test and restored after it, because the derived values
 * come from parsing in the default zone.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zoho.sheet.android.data.workbook.sheet.data.CellContent.Type;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The status bar's sum/average/count rules for date and time cells, with the format the
 * conversion use case gives.
 */
public class StatusBarDateTimeTest {

    private final DateTimeFormatConversionUseCase conversion = new DateTimeFormatConversionUseCase();
    private final AllowFunctionValidationUseCase allow = new AllowFunctionValidationUseCase();
    /**
     * Holds the zone that was the default before the test, so restore can put it back for later
     * tests.
     */
    private TimeZone zone;

    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /**
     * Builds a mutable input from the given cell type, data type and raw value. Its format lookup
     * delegates to the real conversion use case, so each test exercises both use cases together.
     */
    private AllowFunctionValidationUseCase.AllowFunctionUseCaseInput input(Type cell, Type data, String value) {
        return new AllowFunctionValidationUseCase.AllowFunctionUseCaseInput() {
            private String preValue = value;
            private Type cellType = cell;
            private Type dataType = data;

            @Override public String getPreValue() { return preValue; }
            @Override public void setPreValue(String v) { preValue = v; }
            @Override public Type getCellType() { return cellType; }
            @Override public void setCellType(Type t) { cellType = t; }
            @Override public Type getDataType() { return dataType; }
            @Override public void setDataType(Type t) { dataType = t; }

            @Override
            public SimpleDateFormat getFormatStringForCellType(Type cellType, String actualValue) {
                return conversion.getDateTimeFormatStringForCellType(actualValue, cellType);
            }
        };
    }

    @Test
    public void timeCellsAreSummedAsTheirTimeOfDay() {
        AllowFunctionValidationUseCase.AllowFunctionUseCaseOutput out =
                allow.getPermittedFunctionsForCellType(input(Type.TIME, Type.FLOAT, "02:30:15 PM"));
        // 02:30:15 PM is 14:30:15, so (14 * 60 + 30) * 60 + 15 = 52,215 s, or 52,215,000 ms.
        long expected = ((14 * 60 + 30) * 60 + 15) * 1000L;
        assertTrue(out.getDoDateSum() && out.getDoNumCount() && out.getDoSum());
        assertEquals(expected, out.getDATESUMVALUE());
        // The format value is the time as a fraction of a day: 52,215,000 / 86,400,000 ≈ 0.6043.
        assertEquals(expected / 86_400_000.0, out.getFORMATVALUE(), 0.0);
    }

    @Test
    public void dateTimeCellsParseWithTheDateAndClockOfTheValue() {
        AllowFunctionValidationUseCase.AllowFunctionUseCaseOutput out =
                allow.getPermittedFunctionsForCellType(input(Type.DATETIME, Type.FLOAT, "01/02/1970 13:00"));
        assertTrue(out.getDoDateAvg() && out.getDoSum());
        // 1 day and 13 hours after the epoch, on the 25569-day serial origin, in days.
        assertEquals(((25569 + 1) * 24 + 13) / 24.0, out.getFORMATVALUE(), 0.0);
    }

    @Test
    public void otherTypesHaveNoDateFormat() {
        // A FLOAT value gets no pattern, while a DATE value such as 1/2/2020 is read month first.
        assertNull(conversion.getDateTimeFormatStringForCellType("12", Type.FLOAT));
        assertEquals("MM/dd/yyyy", conversion.getDateTimeFormatStringForCellType("1/2/2020", Type.DATE).toPattern());
        AllowFunctionValidationUseCase.AllowFunctionUseCaseOutput out =
                allow.getPermittedFunctionsForCellType(input(Type.STRING, null, "text"));
        assertFalse(out.getDoSum() || out.getDoNumCount());
    }
}
