/*
 * Exercises MWCVector's add, insert, remove, set, bulk add and remove, and contains, printing the
 * contents after each stage. It then fills a vector with random integers and sorts it in place
 * with QuickSortEngine.
 */
package com.quatanix.test;

import com.quatanix.util.MWCVector;
import com.quatanix.util.QuickSortEngine;
import com.quatanix.util.SortEngine;

public class MWCVectorTest
{
    public static void main(String[] args)
    {
        MWCVector v = new MWCVector();
        
        v.add("one");
        v.add("three");
        v.add("four");
        v.add("five");
        v.insert(1, "two");
        // After the insert the vector is [one, two, three, four, five]; removing index size-1
        // drops five, and set(1, "2") then gives [one, 2, three, four].
        v.remove(v.intSize() - 1);
        v.set(1, "2");
        
        for( int i = 0; i < v.intSize(); i++ )
        System.out.println( "v[" + i + "]=" + v.get(i).toString() );
        System.out.println("---");
        MWCVector v2 = new MWCVector();
        v2.addAll(v);
        v2.add("five");
        for( int i = 0; i < v2.intSize(); i++ )
            System.out.println( "v2[" + i + "]=" + v2.get(i).toString() );
        // v2 is [one, 2, three, four, five], so every element of v is found and this prints true.
        System.out.println("v2.contains(v) == " + v2.contains(v) );
        System.out.println("---");
        // Removes every element equal to one of v's, leaving [five], so the next contains check
        // prints false.
        v2.removeAll(v);
        for( int i = 0; i < v2.intSize(); i++ )
            System.out.println( "v2[" + i + "]=" + v2.get(i).toString() );
        System.out.println("v2.contains(v) == " + v2.contains(v) );
        System.out.println("---");
        MWCVector v3 = new MWCVector( 15 );
        for( int i = 0; i < 15; i++ )
            v3.add( new Integer( (int) ( Math.random() * 1000 ) ) );
        System.out.println("---");
        for( int i = 0; i < v3.intSize(); i++ )
            System.out.println( "v3[" + i + "]=" + v3.get(i).toString() );
        System.out.println("---");
        SortEngine se = new QuickSortEngine();
        
        // The range passed is the inclusive index span 0 to size-1, computed through the vector's
        // own NumberOperations.
        se.sort( v3,
                 v3.numberOperations().zero(),
                 v3.numberOperations().sub( v3.size(),
                                            v3.numberOperations().one() ),
                 new IntComp() );
        
        for( int i = 0; i < v3.intSize(); i++ )
            System.out.println( "v3[" + i + "]=" + v3.get(i).toString() );
    }
}
