/*
 * A container whose elements are read, replaced, inserted and removed by Number index, with the
 * NumberOperations for that index type.
 */
package com.quatanix.util;

public interface RandomAccessContainer extends ContainerContract
{
	Object get(Number i);
	
	Object set(Number i, Object obj);
	
	void insert(Number i, Object obj);
	
	Object remove(Number i);
	
	NumberOperations numberOperations();
}
