/*
 * Base for index-addressed containers: all instances share one static IntegerNumberOperations, so
 * indices and sizes are Integers, and intSize casts size() to Integer. Iteration is done by
 * RAIterator, which reads through get and steps its index by +1 going forward or -1 in reverse.
 */
package com.quatanix.util;

import java.util.Iterator;

public abstract class SimpleRandomAccessContainer extends SimpleContainer implements RandomAccessContainer
{
	private static NumberOperations _nop = new IntegerNumberOperations();
    
    public class RAIterator implements Iterator
    {
        /**
         * hasNext bounds _index by the enclosing container's size(), not by _rac's.
         */
        private Number _index;
        private Number _inc;
        private RandomAccessContainer _rac;
        
        public RAIterator( RandomAccessContainer rac, Number start, Number inc )
        {
            _index = start;
            _inc = inc;
            _rac = rac;
        }
        
        public boolean hasNext()
        {
            // Valid while the index stays inside [0, size) in either direction.
            return ((Comparable) _index).compareTo( size() ) < 0 &&
                   ((Comparable) _index).compareTo( _nop.zero() ) >= 0;
        }
        
        public Object next()
        {
            Assert.checkArg( "No next!", hasNext() );
            Object ret = _rac.get(_index);
            _index = _nop.add( _index, _inc );
            return ret;
        }
        
        /**
         * Removes the element that next() returned last, one step behind _index. Going forward,
         * the elements after it move down one, so _index steps back with them.
         */
        public void remove()
        {
            // In reverse, with _inc -1, last is _index + 1, so _index is not above last and stays
            // put; the elements that move down were already visited.
            Number last = _nop.sub( _index, _inc );
            _rac.remove( last );
            if( ((Comparable) _index).compareTo( last ) > 0 )
                _index = _nop.sub( _index, _nop.one() );
        }
    }
    
    public SimpleRandomAccessContainer( Number size )
    {
        super( size );
    }
    
    public SimpleRandomAccessContainer()
    {
        super( new Integer(0) );
    }
	
	public int intSize()
	{
		return ((Integer)size()).intValue();
	}
	
	public boolean isEmpty()
	{
		return intSize() == 0;
	}
	
	public abstract Object get(Number i);
	
	public abstract Object set(Number i, Object obj);
	
	public abstract void insert(Number i, Object obj);
	
	public abstract Object remove(Number i);
	
	public NumberOperations numberOperations()
	{
		return _nop;
	}
    
	public Iterator iterator()
	{
		return new RAIterator( this,
                               numberOperations().zero(),
                               numberOperations().one() );
	}
	
	public Iterator reverseIterator()
	{
		// An empty container gets a forward iterator at 0, which has no next from the start.
		if( ((Comparable) size()).compareTo( numberOperations().zero() ) == 0 )
            return new RAIterator( this,
                                   numberOperations().zero(),
                                   numberOperations().one() );
        // Example for size 3: starts at 2 with step -1, visits 2, 1, 0, then hasNext fails at -1.
        return new RAIterator( this,
                               numberOperations().sub( size(), numberOperations().one() ),
                               numberOperations().sub( numberOperations().zero(), numberOperations().one() ) );
	}
}
