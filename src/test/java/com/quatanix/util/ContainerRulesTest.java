/*
 * Checks MWCVector's index guards and its forward and reverse iterator removal. It then sorts a
 * vector with QuickSortEngine and IntComp and searches the result with BinarySearchFindEngine.
 */
package com.quatanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.quatanix.test.IntComp;

import java.util.Iterator;

import org.junit.Test;

public class ContainerRulesTest
{
    private MWCVector vectorOf( int[] values )
    {
        MWCVector v = new MWCVector();
        for( int i = 0; i < values.length; i++ )
            v.add( Integer.valueOf( values[i] ) );
        return v;
    }

    @Test
    public void anIndexOutsideTheVectorIsRejected()
    {
        MWCVector v = vectorOf( new int[] { 1, 2 } );

        // Index 2 equals the size, so it is already past the end. The exact message text is part
        // of the expected behaviour.
        assertEquals( "Index out of bounds!",
                      assertThrows( IllegalArgumentException.class, () -> v.get( 2 ) ).getMessage() );
        assertThrows( IllegalArgumentException.class, () -> v.set( -1, "x" ) );
        // Inserting at the size is refused too, so insert cannot be used to append.
        assertThrows( IllegalArgumentException.class, () -> v.insert( 2, "x" ) );
        assertThrows( IllegalArgumentException.class, () -> v.remove( 2 ) );
        // The refused calls leave the contents untouched.
        assertEquals( "[1, 2]", v.toString() );
    }

    @Test
    public void iteratorRemoveTakesTheElementJustReturned()
    {
        MWCVector v = vectorOf( new int[] { 1, 2, 3 } );
        Iterator it = v.iterator();
        it.next();
        // Removes 1, the element that next just returned. The following next then continues with
        // 2.
        it.remove();
        assertEquals( Integer.valueOf( 2 ), it.next() );
        assertEquals( "[2, 3]", v.toString() );

        // The reverse iterator starts at the last element, 3. Removing it leaves [2], which is
        // returned next.
        it = v.reverseIterator();
        it.next();
        it.remove();
        assertEquals( Integer.valueOf( 2 ), it.next() );
        assertEquals( "[2]", v.toString() );
    }

    @Test
    public void quickSortOrdersAndBinarySearchFinds()
    {
        // Duplicate 3s and 9s check that equal keys stay next to each other after sorting.
        MWCVector v = vectorOf( new int[] { 5, 3, 9, 3, 1, 8, 7, 2, 6, 0, 4, 9 } );

        new QuickSortEngine().sort( v, new IntComp() );

        assertEquals( "[0, 1, 2, 3, 3, 4, 5, 6, 7, 8, 9, 9]", v.toString() );
        FindEngine finder = new BinarySearchFindEngine();
        assertEquals( Integer.valueOf( 7 ), finder.find( v, new IntComp(), Integer.valueOf( 7 ) ) );
        assertEquals( Integer.valueOf( 0 ), finder.find( v, new IntComp(), Integer.valueOf( 0 ) ) );
        // A key above the largest value, and a search in an empty vector, both give null rather
        // than an exception.
        assertNull( finder.find( v, new IntComp(), Integer.valueOf( 10 ) ) );
        assertNull( finder.find( new MWCVector(), new IntComp(), Integer.valueOf( 1 ) ) );
    }
}
