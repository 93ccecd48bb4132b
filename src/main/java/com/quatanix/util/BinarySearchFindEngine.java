/*
 * Binary search over an inclusive index range of a sorted RandomAccessContainer, doing all index
 * arithmetic through the container's NumberOperations and returning the stored element that
 * compares equal to the key, or null.
 */
package com.quatanix.util;

import java.util.Comparator;

public class BinarySearchFindEngine extends SimpleFindEngine
{
	/**
	 *
	 * @precondition
	 *	 <ol>
	 *		<li>
	 *			<code>rac.get(i) &lt; rac.get(i+1)</code> for all i where
	 *			<code>0 &lt;= i &lt; rac.size()-1</code>.
	 *		</li>
	 *	 </ol>
	 */
	public Object find( RandomAccessContainer rac,
						Number lo,
						Number hi,
						Comparator comp,
						Object key )
	{
		while( ((Comparable) lo).compareTo(hi) <= 0 )
		{
			// Example on [2, 5, 8, 11] for key 8: lo 0, hi 3, mid 1 holds 5, so lo becomes 2; then
			// mid (2+3)/2 = 2 holds 8 and is returned.
			Number mid = rac.numberOperations().div( rac.numberOperations().add( lo, hi ),
													 rac.numberOperations().fromInt(2) );
			Object midvalue = rac.get(mid);
			int compValue = comp.compare( key, midvalue );
			if( compValue == 0 )
				return midvalue;
			else if( compValue < 0 )
				hi = rac.numberOperations().sub( mid, rac.numberOperations().one() );
			else
				lo = rac.numberOperations().add( mid, rac.numberOperations().one() );
		}
		return null;
	}
}
