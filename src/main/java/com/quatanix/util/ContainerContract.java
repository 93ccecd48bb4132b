/*
 * The container interface shared by the util classes: single and bulk add and remove, a
 * containment test against another container, a Number size, and forward and reverse iterators.
 */
package com.quatanix.util;

import java.io.Serializable;
import java.util.Iterator;

public interface ContainerContract extends Serializable
{
	void add( Object obj );
	
	void addAll( ContainerContract container );
	
	void remove( Object obj );
	
	void removeAll( ContainerContract container );
	
	void removeAll();
	
	boolean contains( ContainerContract container );
	
	Number size();
	
	Iterator iterator();
	
	Iterator reverseIterator();
	
	boolean isEmpty();
}
