/*
 * Supplies the whole-container sort by forwarding the range 0 to size-1 to the subclass's ranged
 * sort, plus a swap helper.
 */
package com.quatanix.util;

import java.util.Comparator;

public abstract class SimpleSortEngine implements SortEngine
{
	public void sort( RandomAccessContainer rac, Comparator comp )
	{
		// An empty container returns at once, since the ranged sort would get hi = -1.
		if( ((Comparable) rac.size()).compareTo(rac.numberOperations().zero()) == 0 ) return;
		sort( rac,
			  rac.numberOperations().zero(),
			  rac.numberOperations().sub( rac.size(), rac.numberOperations().one() ),
			  comp );
	}
	
	public abstract void sort( RandomAccessContainer rac,
							   Number lo,
							   Number hi,
							   Comparator comp );
	
	protected void swap( RandomAccessContainer rac, Number i, Number j )
	{
		Object temp = rac.get(i);
		rac.set( i, rac.get(j) );
		rac.set( j, temp );
	}
}
