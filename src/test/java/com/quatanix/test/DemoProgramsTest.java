/*
 * Points System.out at an in-memory buffer before each test and puts the real stream back
 * afterwards. Each test runs a demo program's main and checks the text it printed.
 */
package com.quatanix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DemoProgramsTest
{
    private PrintStream _stdout;
    private ByteArrayOutputStream _printed;

    @Before
    public void capture()
    {
        _stdout = System.out;
        _printed = new ByteArrayOutputStream();
        // Autoflush makes everything printed visible in the buffer before the test reads it.
        System.setOut( new PrintStream( _printed, true ) );
    }

    @After
    public void restore()
    {
        // Without this, later tests would keep printing into a buffer nobody reads.
        System.setOut( _stdout );
    }

    private String printed()
    {
        // CRLF is turned into LF so the expected strings, written with \n, match on any platform.
        return _printed.toString().replace( "\r\n", "\n" );
    }

    private List numbers( String section )
    {
        List list = new ArrayList();
        // Each line has the form name=value, and the text after the first '=' is parsed. For
        // example, "v[3]=14" gives 14.
        for( String line : section.trim().split( "\n" ) )
            list.add( Integer.valueOf( line.substring( line.indexOf( '=' ) + 1 ) ) );
        return list;
    }

    @Test
    public void mwcVectorTestEditsAndSortsItsVectors()
    {
        MWCVectorTest.main( new String[0] );

        // The demo separates its stages with "---" lines. Section 4 lists the values before
        // sorting and section 5 lists them after.
        String[] sections = printed().split( "---\n" );
        assertTrue( sections[0].contains( "v[1]=2\n" ) );
        assertTrue( sections[1].contains( "v2.contains(v) == true" ) );
        assertTrue( sections[2].contains( "v2.contains(v) == false" ) );
        List unsorted = numbers( sections[4] );
        List sorted = numbers( sections[5] );
        assertEquals( 15, sorted.size() );
        // Sorting a copy of the unsorted values and comparing it proves the printed result is the
        // same 15 numbers in ascending order.
        Collections.sort( unsorted );
        assertEquals( unsorted, sorted );
    }

    @Test
    public void xmlMaperTestRestoresThePerson() throws Throwable
    {
        XMLMaperTest.main( new String[0] );

        String xtest = "test=Test<H1>Test</H1>...;test2=Test2...\n" +
                       ";list[0]=One\n;list[1]=Two\n;list[2]=Three\n;list[3]=Four\n" +
                       ";list[4]=test=a;test2=b\n;list[0]=1\n;list[1]=2\n;list[2]=3\n\n" +
                       ";list[5]=[Hope, This, Works]\n";
        // Only the text from the marker on is checked, so the earlier output may vary freely.
        String restored = printed().substring( printed().indexOf( "---XML 2 Object---" ) );
        assertTrue( restored, restored.endsWith( "\nme: name=Jane A. Sample;age=26;\n" +
                                                 xtest + ";\n" + xtest + "\n" ) );
    }
}
