/*
 * Casts both arguments to Integer and compares them by natural numeric order.
 */
package com.quatanix.test;

import java.util.Comparator;

/**
 * Orders Integers ascending.
 */
public class IntComp implements Comparator
{
    public int compare( Object o1, Object o2 )
    {
        return ((Integer) o1).compareTo( (Integer) o2 );
    }
}
