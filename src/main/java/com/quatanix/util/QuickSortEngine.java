/*
 * Recursive quicksort over an inclusive index range. partition takes the element at lo as pivot,
 * moves smaller-or-equal elements below its final slot and larger ones above it, and sort recurses
 * on each non-empty side. Indices are cast to Comparable for comparison.
 */
package com.quatanix.util;

import java.util.Comparator;

public class QuickSortEngine extends SimpleSortEngine
{
	private Number partition( RandomAccessContainer rac,
							  Number lo,
                              Number hi,
							  Comparator comp )
	{
		// Copying the pivot out leaves a hole at lo; each move below fills the current hole and
		// opens a new one where the moved element was.
		Object pivot = rac.get(lo);
		while( ((Comparable) lo).compareTo(hi) < 0 )
		{
			while( comp.compare( pivot, rac.get(hi) ) < 0 &&
						 ((Comparable) lo).compareTo(hi) < 0 )
				hi = rac.numberOperations().sub( hi, rac.numberOperations().one() );
            
			if( ((Comparable) hi).compareTo(lo) != 0 )
			{
				rac.set( lo, rac.get(hi) );
				lo = rac.numberOperations().add( lo, rac.numberOperations().one() );
			}
            
			while( comp.compare( rac.get(lo), pivot ) < 0 &&
						 ((Comparable) lo).compareTo(hi) < 0 )
				lo = rac.numberOperations().add( lo, rac.numberOperations().one() );
            
			if( ((Comparable) hi).compareTo(lo) != 0 )
			{
				rac.set( hi, rac.get(lo) );
				hi = rac.numberOperations().sub( hi, rac.numberOperations().one() );
			}
		}
		// lo and hi meet at the last hole, which is the pivot's final position.
		rac.set( hi, pivot );
		return hi;
	}
	
	public void sort(RandomAccessContainer rac, Number lo, Number hi, Comparator comp)
	{
		Number pivotPoint = partition( rac, lo, hi, comp );
		
		// Recurses only when this side holds at least one element.
		if( ((Comparable) lo).compareTo( pivotPoint ) < 0 )
			sort( rac, lo, rac.numberOperations().sub( pivotPoint, rac.numberOperations().one() ), comp );
		
		if( ((Comparable) pivotPoint).compareTo( hi ) < 0 )
			sort( rac, rac.numberOperations().add( pivotPoint, rac.numberOperations().one() ), hi, comp );
	}
}
