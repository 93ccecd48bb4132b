package com.quatanix.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Represents an association between two
 * objects accessed by the {@link Map.Entry}
 * interface.
 */
public class Association implements Map.Entry, Serializable
{
	/** The key */
	private Object _key;
	
	/** The value */
	private Object _value;
	
	/**
	 * Construct a Association with the two objects that
	 * form the relation.
	 *
	 * @param first     
	 *         The <code>Object</code> to be the <em>key</em> of the relation.
	 * @param second
	 *         The <code>Object</code> to be the <em>value</em> of the relation.
	 *
	 * @see Map.Entry
	 */
	public Association( Object first, Object second )
	{
		// Key and value may both be null. The key has no setter, so it is fixed once the
		// Association is built.
		_key = first;
		_value = second;
	}
	
	/**
	 * Construct a Association with the two objects that
	 * form the relation.
	 *
	 * @param first 
	 *         The <code>Object</code> to be the <em>key</em> of the relation.
	 *
	 * @see Map.Entry
	 */
	public Association( Object first )
	{
		// The value starts as null until setValue() is called.
		this( first, null );
	}
	
	/**
	 * Get the <code>key</code> of this {@link Map.Entry}.
	 * Implementation of a method defined by the interface
	 * {@link Map.Entry}.
	 *
	 * @return        The <emp>key</emp> this entry.
	 */
	public Object getKey()
	{
		return _key;
	}
	
	/**
	 * Get the <code>value</code> of this {@link Map.Entry}.
	 * Implementation of a method defined by the interface
	 * {@link Map.Entry}.
	 *
	 * @return        The <emp>value</emp> this entry.
	 */
	public Object getValue()
	{
		return _value;
	}
	
	/**
	 * Set the <code>value</code> of the <code>Association</code>.
	 * Implementation of a method defined by the interface
	 * {@link Map.Entry}.
	 *
	 * @param temp    The new <emp>value</emp> for this <code>Association</code>.
	 *
	 * @return        The old <emp>value</emp> for this <code>Association</code>.
	 */
	public Object setValue( Object temp )
	{
		// The previous value is returned, as Map.Entry.setValue requires, so a caller can restore
		// it. Serialization only succeeds when both key and value are Serializable.
		Object o = _value;
		
		_value = temp;
		
		return o;
	}
}
