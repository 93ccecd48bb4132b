/*
 * Caches zero and one, built once from the subclass's fromInt.
 */
package com.quatanix.util;

public abstract class SimpleNumberOperations implements NumberOperations
{
	private Number _zero;
	private Number _one;
	
	public SimpleNumberOperations()
	{
		// fromInt is called from this constructor, before any subclass constructor body runs, so
		// it must not rely on subclass fields.
		_zero = fromInt(0);
		_one  = fromInt(1);
	}
	
	public Number zero()
	{
		return _zero;
	}
	
	public Number one()
	{
		return _one;
	}
	
	public abstract Number add(Number a, Number b);
	
	public abstract Number sub(Number a, Number b);
	
	public abstract Number mul(Number a, Number b);
	
	public abstract Number div(Number a, Number b);
	
	public abstract Number mod(Number a, Number b);
	
	public abstract Number fromInt(int n);
}
