/*
 * A data holder with a name, an age and two XTest references, with a no-argument constructor and
 * matching accessor/setter pairs; toString joins the fields and both XTest strings, so both
 * references must be non-null when it is called.
 */
package com.quatanix.test;

import com.quatanix.xml.SimpleXMLObject;

public class Person extends SimpleXMLObject
{
    private String _name;
    private int    _age;
	
	private XTest  _xTest;
	private XTest  _xTest2;
	
	/**
	 * Leaves _xTest2 at its default null.
	 */
	public Person()
	{
		_name  = null;
		_age   = 0;
		_xTest = null;
	}
	
	public Person( String name, int age, XTest xtest )
	{
		_name  = name;
		_age   = age;
		_xTest = xtest;
		_xTest2 = null;
	}
	
	public String name()
	{
		return _name;
	}
	
	public int age()
	{
		return _age;
	}
	
	public XTest xTest()
	{
		return _xTest;
	}
	
	public XTest xTest2()
	{
		return _xTest2;
	}
	
	public void setName( String name )
	{
		_name = name;
	}
	
	public void setAge( int age )
	{
		_age = age;
	}
	
	public void setXTest( XTest xtest )
	{
		_xTest = xtest;
	}
	
	public void setXTest2( XTest xtest )
	{
		_xTest2 = xtest;
	}
	
	public String toString()
	{
		return "name=" + _name + ";" +
		       "age="  + _age  + ";\n" +
		       _xTest.toString() + ";\n" +
		       _xTest2.toString();
	}
}
