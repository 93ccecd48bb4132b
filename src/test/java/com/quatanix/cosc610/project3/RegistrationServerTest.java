package com.quatanix.cosc610.project3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatanix.util.RandomAccessContainer;
import com.quatanix.util.XMLAbleLinkedList;
import com.quatanix.util.XMLAbleMWCVector;
import com.quatanix.xml.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the server on a small data set and talks to it as a telnet client:
 * one line after each prompt.
 */
public class RegistrationServerTest
{
    private static final String PRESS_ENTER = "[press enter for the main menu]\r\n";

    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    private File _data;
    private int _port;

    private SchoolClass section( String dept, int number, int limit, Student[] roster )
    {
        RandomAccessContainer when = new XMLAbleMWCVector();
        when.add( new DayTime( 2, 9, 0, 10, 30 ) );
        SchoolClass sc = new SchoolClass( dept, "Course", number, 1, new Instructor( "Prof" ),
                                          new DayTimeList( when ), new Building( "Hall", "H" ),
                                          3, limit, new XMLAbleMWCVector(), false );
        for( int i = 0; i < roster.length; i++ ) {
            sc.students().add( roster[i] );
            roster[i].classList().add( sc );
        }
        return sc;
    }

    /**
     * Students D (111111111), C (222222222), B (333333333) take COSC 200.1 (full at 3) and
     * COSC 100.1 (unlimited); D also has the canceled MATH 100.1; A (444444444) has nothing.
     */
    @Before
    public void startServer() throws Throwable
    {
        RandomAccessContainer students = new XMLAbleMWCVector();
        Student[] st = new Student[4];
        for( int i = 0; i < st.length; i++ ) {
            st[i] = new Student( "Student " + (char) ('D' - i), "" + (i + 1) * 111111111,
                                 new Major( "Math" ), Student.FRESHMAN_CLASS_RANK,
                                 new XMLAbleLinkedList(), 6 );
            students.add( st[i] );
        }
        Student[] three = { st[0], st[1], st[2] };
        RandomAccessContainer classes = new XMLAbleMWCVector();
        classes.add( section( "MATH", 100, 5, new Student[] { st[0] } ) );
        ((SchoolClass) classes.get( Integer.valueOf( 0 ) )).setCanceled( true );
        classes.add( section( "COSC", 200, 3, three ) );
        classes.add( section( "COSC", 100, SchoolClass.UNLIMITED, three ) );

        _data = _tmp.newFile( "data.xml" );
        OutputStream out = new FileOutputStream( _data );
        try {
            XMLUtils.writeObject( new EducationalInstitution( "Test", students, classes,
                    new XMLAbleMWCVector(), new XMLAbleMWCVector(), new XMLAbleMWCVector() ), out );
        } finally {
            out.close();
        }

        ServerSocket probe = new ServerSocket( 0 );
        _port = probe.getLocalPort();
        probe.close();
        Properties props = new Properties();
        props.setProperty( "server.bind.address", "localhost" );
        props.setProperty( "server.port", "" + _port );
        props.setProperty( "server.backlog", "5" );
        props.setProperty( "server.maxBuffer", "256" );
        props.setProperty( "server.maxUsers", "1" );
        props.setProperty( "server.debug", "false" );
        props.setProperty( "server.login.message", "Test\r\n" );
        props.setProperty( "xml.data.file", _data.getPath() );
        props.setProperty( "user.admin.password", "secret" );
        File propFile = _tmp.newFile( "test.properties" );
        out = new FileOutputStream( propFile );
        try {
            props.store( out, null );
        } finally {
            out.close();
        }

        Thread server = new Thread( new RegistrationServer( propFile.getPath() ) );
        server.setDaemon( true );
        server.start();
    }

    //--------------------------------------------------------------------------
    // Client side

    class Client
    {
        private InputStream _in;
        private OutputStream _out;

        Client() throws IOException
        {
            Socket sock = new Socket( "localhost", _port );
            sock.setSoTimeout( 10000 );
            _in = sock.getInputStream();
            _out = sock.getOutputStream();
        }

        /** Reads up to and with the marker, or to the end of the stream. */
        String readUntil( String marker ) throws IOException
        {
            StringBuffer buf = new StringBuffer();
            int c;
            while( !buf.toString().endsWith( marker ) && (c = _in.read()) >= 0 )
                buf.append( (char) c );
            return buf.toString();
        }

        String send( String line, String until ) throws IOException
        {
            _out.write( (line + "\r\n").getBytes( "ISO-8859-1" ) );
            _out.flush();
            return readUntil( until );
        }

        String login( String password ) throws IOException
        {
            readUntil( "Username: " );
            send( "admin", "Password: " );
            return send( password, "choice> " );
        }

        /** Answers each prompt of a menu item in turn; returns what the item printed. */
        String item( String[] lines ) throws IOException
        {
            String text = "";
            for( int i = 0; i < lines.length; i++ )
                text = send( lines[i], i + 1 < lines.length ? "> " : PRESS_ENTER );
            send( "", "choice> " );
            return text;
        }

        boolean closed() throws IOException
        {
            return _in.read() < 0;
        }
    }

    private EducationalInstitution saved() throws Throwable
    {
        InputStream in = new FileInputStream( _data );
        try {
            return (EducationalInstitution) XMLUtils.readObject( in );
        } finally {
            in.close();
        }
    }

    private SchoolClass savedSection( EducationalInstitution inst, String dept, int number )
    {
        for( Iterator it = inst.classes().iterator(); it.hasNext(); ) {
            SchoolClass sc = (SchoolClass) it.next();
            if( sc.dept().equals( dept ) && sc.number() == number )
                return sc;
        }
        return null;
    }

    //--------------------------------------------------------------------------

    @Test
    public void aSessionGoesThroughEveryMenuItem() throws Throwable
    {
        Client c = new Client();
        assertTrue( c.login( "secret" ).contains( "Log-in successful!" ) );

        assertTrue( c.item( new String[] { "1", "cosc", "200", "1" } ).contains(
            "STUDENT NAME\tSSN\r\nStudent B\t333333333\r\nStudent C\t222222222\r\nStudent D\t111111111\r\n" ) );
        assertTrue( c.item( new String[] { "1", "cosc", "300", "1" } ).contains( "was not found!" ) );
        assertTrue( c.item( new String[] { "1", "cosc", "x" } ).contains( "Bad number entered!" ) );

        assertTrue( c.item( new String[] { "2", "cosc", "100", "1", "444-44-4444" } ).contains(
            "Student SSN = 444444444 now has course COSC 100 1!" ) );
        assertTrue( c.item( new String[] { "2", "cosc", "100", "1", "444444444" } ).contains( "already has course" ) );
        assertTrue( c.item( new String[] { "2", "math", "100", "1", "444444444" } ).contains( "has been canceled!" ) );
        assertTrue( c.item( new String[] { "4", "444444444" } ).contains( "COSC\t100.1\tMon.\t9:0\t10:30\r\n" ) );

        String dropped = c.item( new String[] { "3", "cosc", "100", "1", "111111111" } );
        assertTrue( dropped.contains( "has been droped from student SSN = 111111111" ) );
        assertFalse( dropped.contains( "canceled" ) );

        assertTrue( c.item( new String[] { "5" } ).contains( "Student D\t111111111\tMATH 100.1\r\n" ) );
        assertTrue( c.item( new String[] { "6" } ).contains( "An XML copy of the objects has been saved..." ) );
        c.send( "7", "never" );
        assertTrue( c.closed() );
    }

    @Test
    public void oneUserTooManyOrABadLoginIsDisconnected() throws Throwable
    {
        Client first = new Client();
        first.readUntil( "Username: " );
        assertTrue( new Client().closed() );

        first.send( "admin", "Password: " );
        assertTrue( first.send( "wrong", "never" ).contains( "Bad username and or password!" ) );
        assertTrue( first.closed() );
    }

    @Test
    public void theServerTellsTheClientItWillEcho() throws Throwable
    {
        Client c = new Client();
        assertTrue( c.readUntil( "Username: " ).startsWith( "\u00ff\u00fb\u0001" ) );
    }

    @Test
    public void aFullSectionRefusesTheStudent() throws Throwable
    {
        Client c = new Client();
        c.login( "secret" );

        String refused = c.item( new String[] { "2", "cosc", "200", "1", "444444444" } );
        assertTrue( refused.contains( "has no open seats!" ) );
        assertFalse( refused.contains( "now has course" ) );
        assertFalse( c.item( new String[] { "1", "cosc", "200", "1" } ).contains( "444444444" ) );
    }

    @Test
    public void aDropThatLeavesTwoCancelsTheSectionAndSaveXMLKeepsIt() throws Throwable
    {
        Client c = new Client();
        c.login( "secret" );

        assertTrue( c.item( new String[] { "3", "cosc", "200", "1", "111111111" } ).contains( "has been canceled!" ) );
        c.item( new String[] { "6" } );

        SchoolClass sc = savedSection( saved(), "COSC", 200 );
        assertTrue( sc.canceled() );
        assertEquals( 2, sc.students().size().intValue() );
        Student kept = (Student) sc.students().get( Integer.valueOf( 0 ) );
        assertTrue( kept.classList().contains( sc ) );
    }
}
