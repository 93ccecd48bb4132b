/*
 * Builds DayTime values from a day number, a start hour and minute, and an end hour and minute. It
 * checks that day 0, day 8, hour 24 and spans that do not move forward all throw
 * IllegalArgumentException.
 */
package com.quatanix.cosc610.project3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class DayTimeTest
{
    @Test
    public void outOfRangeOrBackwardTimesAreRejected()
    {
        assertThrows( IllegalArgumentException.class, () -> new DayTime( 0, 9, 0, 10, 0 ) );
        assertThrows( IllegalArgumentException.class, () -> new DayTime( 8, 9, 0, 10, 0 ) );
        assertThrows( IllegalArgumentException.class, () -> new DayTime( 2, 24, 0, 10, 0 ) );
        assertThrows( IllegalArgumentException.class, () -> new DayTime( 2, 9, 0, 9, 0 ) );
        assertThrows( IllegalArgumentException.class, () -> new DayTime( 2, 10, 0, 9, 59 ) );
        // A one-minute span on day 7, the top of the day range, is accepted and named Sat.
        assertEquals( "Sat.", new DayTime( 7, 9, 59, 10, 0 ).dayString() );
    }
}
