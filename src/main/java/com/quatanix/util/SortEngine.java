package com.quatanix.util;

import java.util.Comparator;

/**
 * Implemented by objects that can sort objects inside
 * of a {@link RandomAccessContainer}.
 */
public interface SortEngine
{
	void sort(RandomAccessContainer rac, Comparator comp);
	
	/**
	 * lo and hi are inclusive indices, so a full sort passes zero and size minus one.
	 */
	void sort(RandomAccessContainer rac, Number lo, Number hi, Comparator comp);
}
