/*
 * Implements the arithmetic with Integer values: each operation unboxes with intValue, applies int
 * arithmetic and boxes the result, so overflow wraps, div truncates toward zero, and div or mod by
 * zero throws ArithmeticException.
 */
package com.quatanix.util;

public class IntegerNumberOperations extends SimpleNumberOperations
{
	public Number add(Number a, Number b)
	{
		return new Integer( a.intValue() + b.intValue() );
	}
	
	public Number sub(Number a, Number b)
	{
		return new Integer( a.intValue() - b.intValue() );
	}
	
	public Number mul(Number a, Number b)
	{
		return new Integer( a.intValue() * b.intValue() );
	}
	
	public Number div(Number a, Number b)
	{
		return new Integer( a.intValue() / b.intValue() );
	}
	
	public Number mod(Number a, Number b)
	{
		return new Integer( a.intValue() % b.intValue() );
	}
	
	public Number fromInt( int n )
	{
		return new Integer(n);
	}
}
