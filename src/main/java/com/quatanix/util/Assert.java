package com.quatanix.util;

/**
 * Argument and reference checks. A failed check throws an unchecked
 * exception that carries the given message.
 */
public class Assert
{
	public static void checkArg( String message, boolean condition )
	{
		if( !condition )
			throw new IllegalArgumentException( message );
	}
	
	public static void checkRef( String message, Object reference )
	{
		if( reference == null )
			throw new NullPointerException( message );
	}
}
