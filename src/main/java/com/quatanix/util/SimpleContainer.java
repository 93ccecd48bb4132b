/*
 * Base container that stores the size as a Number and builds addAll, removeAll and contains one
 * element at a time from a subclass's iterator, add and remove.
 */
package com.quatanix.util;

import java.util.Iterator;

public abstract class SimpleContainer implements ContainerContract
{
	private Number _size;
	
	protected void setSize( Number sz )
	{
		_size = sz;
	}
	
	public SimpleContainer( Number size )
	{
		_size = size;
	}
	
	public Number size()
	{
		return _size;
	}
	
	public void addAll( ContainerContract container )
	{
		for( Iterator it = container.iterator(); it.hasNext(); )
			add( it.next() );
	}
	
	public void removeAll( ContainerContract container )
	{
		for( Iterator it = container.iterator(); it.hasNext(); )
			remove( it.next() );
	}
	
	/**
	 * Returns true when each element of the argument equals some element here, checked by a linear
	 * scan per element; an empty argument gives true.
	 */
	public boolean contains( ContainerContract container )
	{
		for( Iterator it = container.iterator(); it.hasNext(); )
		{
			Object temp = it.next();
			boolean found = false;
			
			for( Iterator it2 = this.iterator(); it2.hasNext(); )
			{
				if( temp.equals( it2.next() ) )
				{
					found = true;
					break;
				}
			}
			
			if( !found )
				return false;
		}
		return true;
	}
	
	public abstract boolean isEmpty();
    
	public abstract Iterator reverseIterator();
	
	public abstract Iterator iterator();
	
	public abstract void removeAll();
	
	public abstract void remove( Object obj );
	
	public abstract void add( Object obj );
}
