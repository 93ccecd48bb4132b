/*
 * Round-trips a Person through XML: builds a small object graph, writes it with XMLUtils to
 * standard output and to me.xml, reads the file back into a Person and prints it.
 */
package com.quatanix.test;

import com.quatanix.util.RandomAccessContainer;
import com.quatanix.util.XMLAbleLinkedList;
import com.quatanix.util.XMLAbleMWCVector;
import com.quatanix.xml.XMLUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;

import org.xml.sax.SAXParseException;

public class XMLMaperTest
{
    public static void main(String[] args) throws Throwable
    {
        Person me = new Person("Jane A. Sample",
                               26,
                               new XTest( "Test<H1>Test</H1>...",
                                          "Test2..." ) );
		
		// xTest2 now refers to the same XTest as xTest, so the list created below is shared by
		// both fields.
		me.setXTest2( me.xTest() );
		me.xTest().setList( new XMLAbleLinkedList() );
		me.xTest().list().add( "One" );
		me.xTest().list().add( "Two" );
		me.xTest().list().add( "Three" );
		me.xTest().list().add( "Four" );
		XTest xt = new XTest( "a", "b" );
		xt.setList(new LinkedList() );
		xt.list().add("1");
		xt.list().add("2");
		xt.list().add("3");
		me.xTest().list().add( xt );
		
		RandomAccessContainer rac = new XMLAbleMWCVector(3, 1);
		rac.add("Hope");
		rac.add("This");
		rac.add("Works");
		// Because both fields share one XTest, this appends the container to the same list that
		// holds One to Four and xt.
		me.xTest2().list().add(rac);
		
		System.out.println("---Object 2 XML---");
		System.out.println();
        XMLUtils.writeObject(me, System.out);
		
		FileOutputStream  fout  = new FileOutputStream("me.xml");
		BufferedOutputStream bout = new BufferedOutputStream(fout);
		
		try
		{
			XMLUtils.writeObject(me, bout);
			// Flushing pushes the buffered bytes to the file before the underlying stream is
			// closed in finally.
			bout.flush();
		}
		finally
		{
			fout.close();
		}
		
		FileInputStream fin = new FileInputStream("me.xml");
        BufferedInputStream bin = new BufferedInputStream(fin);
        System.out.println();
		System.out.println("---XML 2 Object---");
		System.out.println();
		try
		{
			me = (Person) XMLUtils.readObject(bin);
		}
		catch(SAXParseException spe)
		{
			// On a parse error the details are printed and main returns before the object is
			// printed.
			System.out.println(XMLUtils.getParseExceptionInfo(spe));
			spe.printStackTrace();
			return;
		}
		finally
		{
			fin.close();
		}
		System.out.println("me: " + me.toString() );
    }
}
