/*
 * Runs the GenerateXMLData program end to end, then reads the fsu.xml it leaves behind. It checks
 * the counts and that every student-class link appears on both sides as the very same objects. A
 * second test feeds assignStudentsToClasses two hand-built students and two sections to check how
 * it handles seat limits.
 */
package com.quatanix.cosc610.project3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatanix.util.RandomAccessContainer;
import com.quatanix.util.XMLAbleLinkedList;
import com.quatanix.util.XMLAbleMWCVector;
import com.quatanix.xml.XMLUtils;

import java.io.FileInputStream;
import java.util.Iterator;

import org.junit.Test;

public class GenerateXMLDataTest
{
    /**
     * Compares by identity, not equals, so a match proves the restored graph shares one object
     * instead of holding an equal copy.
     */
    private boolean holdsSame( Iterator it, Object obj )
    {
        while( it.hasNext() )
            if( it.next() == obj )
                return true;
        return false;
    }

    @Test
    public void writesAnInstitutionThatReadsBack() throws Throwable
    {
        GenerateXMLData.main( new String[0] );

        EducationalInstitution inst;
        // Relative path, so the file is looked up in the working directory where main has just
        // run.
        FileInputStream in = new FileInputStream( "fsu.xml" );
        try {
            inst = (EducationalInstitution) XMLUtils.readObject( in );
        } finally {
            in.close();
        }

        assertEquals( 50, inst.students().size().intValue() );
        assertEquals( 16, inst.classes().size().intValue() );
        for( Iterator it = inst.students().iterator(); it.hasNext(); ) {
            Student student = (Student) it.next();
            for( Iterator it2 = student.classList().iterator(); it2.hasNext(); ) {
                SchoolClass sc = (SchoolClass) it2.next();
                assertTrue( holdsSame( inst.classes().iterator(), sc ) );
                assertTrue( holdsSame( sc.students().iterator(), student ) );
            }
        }
        for( Iterator it = inst.classes().iterator(); it.hasNext(); ) {
            SchoolClass sc = (SchoolClass) it.next();
            // A class must be canceled exactly when it holds two students or fewer: a size of 2
            // expects canceled true, and a size of 3 expects false.
            assertEquals( sc.students().size().intValue() <= 2, sc.canceled() );
        }
    }

    /**
     * The timeout turns an assignment loop that never ends into a failure instead of a hung build.
     */
    @Test( timeout = 5000 )
    public void enrollmentStopsWhenNoSeatIsLeft()
    {
        SchoolClass open = new SchoolClass( "COSC", "Intro", 100, 1, null, null, null, 3,
                                            SchoolClass.UNLIMITED, new XMLAbleMWCVector(), false );
        // The ninth argument caps this section at one seat, while the open section uses UNLIMITED.
        SchoolClass capped = new SchoolClass( "COSC", "Computer Science I", 200, 1, null, null,
                                              null, 3, 1, new XMLAbleMWCVector(), false );
        RandomAccessContainer classes = new XMLAbleMWCVector();
        classes.add( open );
        classes.add( capped );
        RandomAccessContainer students = new XMLAbleMWCVector();
        Student first = new Student( "A", "1", null, 0, new XMLAbleLinkedList(), 12 );
        Student second = new Student( "B", "2", null, 0, new XMLAbleLinkedList(), 12 );
        students.add( first );
        students.add( second );

        GenerateXMLData.assignStudentsToClasses( students, classes );

        // First is listed first and takes the single capped seat, so it gets both classes. Second
        // finds capped full and gets only the open one.
        assertEquals( 2, first.classList().size() );
        assertEquals( 1, second.classList().size() );
        assertEquals( 1, capped.students().size().intValue() );
        assertTrue( capped.students().get( new Integer( 0 ) ) == first );
    }
}
