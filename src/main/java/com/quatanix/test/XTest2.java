/*
 * A single-string holder whose no-argument constructor starts the value as "Hello, World!",
 * changeable through setTest.
 */
package com.quatanix.test;

import com.quatanix.xml.SimpleXMLObject;

public class XTest2 extends SimpleXMLObject
{
    private String _test;
    
    public XTest2()
    {
        _test = "Hello, World!";
    }
    
    public String test()
    {
        return _test;
    }
    
    public void setTest( String test )
    {
        _test = test;
    }
}
