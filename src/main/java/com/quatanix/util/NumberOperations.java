/*
 * Arithmetic and the constants zero and one on Number values; containers and the find and sort
 * engines do all index math through it.
 */
package com.quatanix.util;

public interface NumberOperations
{
	Number add(Number a, Number b);
	
	Number sub(Number a, Number b);
	
	Number mul(Number a, Number b);
	
	Number div(Number a, Number b);
	
	Number mod(Number a, Number b);
	
	Number fromInt(int n);
	
	Number zero();
	
	Number one();
}
