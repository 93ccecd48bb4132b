/*
 * Holds two strings and a list; toString renders both strings, then one ";list[i]=" line per list
 * element, so the list must be set before toString is called.
 */
package com.quatanix.test;

import com.quatanix.xml.SimpleXMLObject;

import java.util.Iterator;
import java.util.List;

public class XTest extends SimpleXMLObject
{
    private String _test;
	
	private String _test2;
	
	private List _list;
	
	public XTest()
	{
		_test = null;
		_test2 = null;
		_list = null;
	}
    
    /**
     * Leaves _list at its default null; callers set it with setList.
     */
    public XTest( String test, String test2 )
    {
        _test = test;
		_test2 = test2;
    }
    
    public String test()
    {
        return _test;
    }
    
    public void setTest( String test )
    {
        _test = test;
    }
	
	public String test2()
    {
        return _test2;
    }
    
    public void setTest2( String test )
    {
        _test2 = test;
    }
	
	public List list()
	{
		return _list;
	}
	
	public void setList( List l )
	{
		_list = l;
	}
	
	public String toString()
	{
		String s = "test=" + _test + ";test2=" + _test2 + "\n";
		int i = 0;
		// The counter i gives each element its position in iteration order.
		for( Iterator it = _list.iterator(); it.hasNext(); )
		{
			s += ";list[" + i + "]=" + it.next().toString() + '\n';
			i++;
		}
		return s;
	}
}
