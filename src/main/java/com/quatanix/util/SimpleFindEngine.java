/*
 * Supplies the whole-container search by forwarding the index range 0 to size-1 to the subclass's
 * ranged find.
 */
package com.quatanix.util;

import java.util.Comparator;

public abstract class SimpleFindEngine implements FindEngine
{
	public Object find( RandomAccessContainer rac,
						Comparator comp,
						Object key )
	{
		// An empty container returns null at once, since size-1 would be -1.
		if( ((Comparable) rac.size()).compareTo( rac.numberOperations().zero() ) == 0 ) return null;
		
		return find( rac,
					 rac.numberOperations().zero(),
					 rac.numberOperations().sub( rac.size(), rac.numberOperations().one() ),
					 comp,
					 key );
	}
	
	public abstract Object find( RandomAccessContainer rac,
								 Number lo,
								 Number hi,
								 Comparator comp,
								 Object key );
}
