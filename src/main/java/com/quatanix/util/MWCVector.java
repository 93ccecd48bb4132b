/*
 * A growable array list: _array holds the elements in its first size() slots, and the count lives
 * in the superclass as an Integer. When the array is full, add and insert enlarge it by _growthAmt
 * slots before storing. Index-based get, set, insert and remove require 0 <= i < size, and the
 * Number overloads forward to the int versions.
 */
package com.quatanix.util;

import java.util.Iterator;

public class MWCVector extends SimpleRandomAccessContainer
{
	public static final int DEFAULT_GROWTH_AMT = 8;
    private int _growthAmt;
	private Object[] _array;
    
    public MWCVector( int size, int growthAmt )
    {
		super( new Integer(0) );
        // A growth amount of zero would leave a full array unchanged, so the next store would fall
        // outside it.
        Assert.checkArg( "Grow amount must be > 0...", growthAmt > 0 );
        _growthAmt = growthAmt;
		_array = new Object[ size ];
    }
	
	public MWCVector( int size )
	{
        this( size, DEFAULT_GROWTH_AMT );
	}
    
    public MWCVector()
    {
        // Starts with no capacity; the first add grows the array to DEFAULT_GROWTH_AMT, 8 slots.
        this( 0, DEFAULT_GROWTH_AMT );
    }
	
	public void removeAll()
	{
        this.setSize( numberOperations().zero() );
        // Clearing every slot, not just the used ones, drops all references held by the array.
        for( int i = 0; i < _array.length; i++ )
            _array[i] = null;
	}
    
    protected void resizeArray(int size)
    {
        Object[] tempArray = new Object[ size ];
        
        // Copies only the occupied prefix, min(size, intSize()), into the new array; a smaller
        // size keeps just the first size elements.
        System.arraycopy( _array,
                          0,
                          tempArray,
                          0,
                          size > intSize() ?
                              intSize() : size );
        
        _array = tempArray;
    }
    
    public void trimEmptys()
    {
        resizeArray( intSize() );
    }
	
	public void add( Object obj )
	{
		if( _array.length == intSize() )
            resizeArray( _array.length + _growthAmt );
        
		_array[ intSize() ] = obj;
		
		this.setSize( new Integer( intSize() + 1 ) );
	}
	
	public Object get( Number i )
	{
		return get( i.intValue() );
	}
	
	public Object get( int i )
	{
		Assert.checkArg( "Index out of bounds!",
						 i >= 0 && i < intSize() );
		
		return _array[i];
	}
	
	public Object set( Number i, Object obj )
	{
		return set( i.intValue(), obj );
	}
	
	public Object set( int i, Object obj )
	{
		Assert.checkArg( "Index out of bounds!",
								 i >= 0 && i < intSize() );
		
		Object temp = _array[i];
		_array[i] = obj;
		return temp;
	}
	
	public void insert( Number i, Object obj )
	{
		insert( i.intValue(), obj );
	}
	
	public void insert( int i, Object obj )
	{
		// The index must name an existing element, so this cannot append at position size(); add
		// does that.
		Assert.checkArg( "Index out of bounds!",
								 i >= 0 && i < intSize() );
		
        if( _array.length == intSize() )
            resizeArray( _array.length + _growthAmt );
		
		// Shifts elements i..size-1 one slot right; for example, inserting at 1 in [one, three,
		// four, five] moves three elements to slots 2..4 before storing at 1.
		System.arraycopy( _array,
                          i,
                          _array,
                          i + 1,
                          intSize() - i );
		_array[i] = obj;
		
		this.setSize( new Integer( intSize() + 1 ) );
	}
	
	public Object remove( Number i )
	{
		return remove( i.intValue() );
	}
	
	public Object remove( int i )
	{
		Assert.checkArg( "Index out of bounds!",
								 i >= 0 && i < intSize() );
		Object ret = _array[i];
		
        // Moves the intSize() - (i + 1) elements after i one slot left, over the removed one.
        System.arraycopy( _array,
                          i + 1,
                          _array,
                          i,
                          intSize() - (i + 1) );
		
		this.setSize( new Integer( intSize() - 1 ) );
        
		return ret;
	}
	
    /**
     * Remove an object from this vector by comparing
     * the supplied object with each element in this
     * vector. <code>null</code> elements are safely
     * ignored.
     *
     * @param obj The object to compare each
     *      value in this vector to.
     */
	public void remove( Object obj )
	{
		int index = 0;
		while( index < intSize() )
		{
			// After a removal the next element has shifted into index, so index only advances on a
			// mismatch; every equal occurrence is removed.
			if( obj.equals( _array[index] ) )
				remove(index);
			else
                index++;
		}
	}
    
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        Iterator it = iterator();
        
        buf.append("[");
        boolean first = true;
        while( it.hasNext() )
        {
            if( first )
                first = false;
            else
                buf.append(", ");
            buf.append( it.next() );
        }
        buf.append("]");
        
        return buf.toString();
    }
}
