/*
 * Writes objects with XMLUtils.writeObject into a byte buffer and reads them back with readObject.
 * The tests cover an XMLAble vector, a boxed Integer and a serializable ArrayList as the root
 * object. They also check that shared references come back as one object and that a shared list is
 * written only once. A value in an Object-typed field must keep its type. A serialized class
 * outside the allowed packages and a document that breaks the DTD must both be refused with the
 * matching exception.
 */
package com.quatanix.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quatanix.test.Person;
import com.quatanix.test.XTest;
import com.quatanix.util.XMLAbleLinkedList;
import com.quatanix.util.XMLAbleMWCVector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class XMLUtilsTest
{
    /**
     * Nothing touches disk, and the result is a freshly built object graph that can be compared
     * with the input.
     */
    private Object roundTrip( Object obj ) throws Throwable
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLUtils.writeObject( obj, out );
        return XMLUtils.readObject( new ByteArrayInputStream( out.toByteArray() ) );
    }

    @Test
    public void rootObjectsComeBack() throws Throwable
    {
        XMLAbleMWCVector vector = new XMLAbleMWCVector();
        vector.add( "a" );
        vector.add( Integer.valueOf( 2 ) );
        Object restored = roundTrip( vector );
        assertTrue( restored instanceof XMLAbleMWCVector );
        assertEquals( "[a, 2]", restored.toString() );

        assertEquals( Integer.valueOf( 42 ), roundTrip( Integer.valueOf( 42 ) ) );

        ArrayList serializable = new ArrayList( Arrays.asList( "x", "y" ) );
        assertEquals( serializable, roundTrip( serializable ) );
    }

    @Test
    public void aSharedReferenceComesBackAsOneObject() throws Throwable
    {
        Person person = new Person( "P", 30, new XTest( "t", "u" ) );
        // Both fields now point at one XTest, so the restored fields must also be the same object
        // (assertSame), not two equal copies.
        person.setXTest2( person.xTest() );
        person.xTest().setList( new XMLAbleLinkedList() );
        // A plain ArrayList inside the XMLAble list must come back equal, element by element.
        person.xTest().list().add( new ArrayList( Arrays.asList( "x" ) ) );

        Person restored = (Person) roundTrip( person );

        assertEquals( "P", restored.name() );
        assertSame( restored.xTest(), restored.xTest2() );
        assertEquals( Arrays.asList( Arrays.asList( "x" ) ), restored.xTest().list() );
    }

    /** An XMLObject whose field is declared as Object. */
    public static class Holder extends SimpleXMLObject
    {
        /**
         * Typed Object, so the test checks that the value's own type, Integer, survives the trip,
         * not just its text.
         */
        private Object _value;

        public Object value()
        {
            return _value;
        }

        public void setValue( Object value )
        {
            _value = value;
        }
    }

    @Test
    public void aFieldDeclaredAsObjectKeepsItsSimpleValue() throws Throwable
    {
        Holder holder = new Holder();
        holder.setValue( Integer.valueOf( 7 ) );
        assertEquals( Integer.valueOf( 7 ), ((Holder) roundTrip( holder )).value() );
    }

    @Test
    public void anXMLAbleSharedByTwoFieldsIsWrittenOnce() throws Throwable
    {
        Person person = new Person( "P", 30, new XTest( "t", "u" ) );
        person.setXTest2( new XTest( "v", "w" ) );
        person.xTest().setList( new XMLAbleLinkedList() );
        // Both XTests now share one list, so the writer meets the same list object through two
        // fields.
        person.xTest2().setList( person.xTest().list() );
        person.xTest().list().add( "x" );

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLUtils.writeObject( person, out );
        String xml = out.toString( "UTF-8" );
        // Equal first and last positions mean the list element is written once. The second field
        // must then be restored as a reference to that same list.
        assertEquals( xml.indexOf( "<list>" ), xml.lastIndexOf( "<list>" ) );
        Person restored = (Person) XMLUtils.readObject( new ByteArrayInputStream( out.toByteArray() ) );
        assertSame( restored.xTest().list(), restored.xTest2().list() );
    }

    @Test
    public void aSerializedObjectOutsideTheAllowedPackagesIsRefused()
    {
        // java.io.File is serializable but lies outside the allowed packages, so the round trip
        // must fail with InvalidClassException.
        assertThrows( InvalidClassException.class, () -> roundTrip( new File( "x" ) ) );
    }

    @Test
    public void aDocumentThatBreaksTheDTDIsAParseError()
    {
        // The document names the system DTD but contains an element it does not declare. Parsing
        // it must therefore end in a SAXParseException for the caller.
        String xml = "<?xml version=\"1.0\"?>\n" +
                     "<!DOCTYPE xml_object SYSTEM \"" + XMLObject.SYSTEM_DTD + "\">\n" +
                     "<xml_object><unknown/></xml_object>";
        assertThrows( SAXParseException.class,
                      () -> XMLUtils.readObject( new ByteArrayInputStream( xml.getBytes( "UTF-8" ) ) ) );
    }
}
