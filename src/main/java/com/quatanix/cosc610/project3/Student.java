package com.quatanix.cosc610.project3;

import com.quatanix.xml.SimpleXMLObject;

import java.util.Iterator;
import java.util.List;

/**
 * Represents a student.
 */
public class Student extends SimpleXMLObject
{
    /**
     * Represent the unassigned/null student rank.
     */
    public static final int UNASSIGNED_CLASS_RANK   = -1;

    /**
     * Represent the freshman student rank.
     */
    public static final int FRESHMAN_CLASS_RANK     = 0;

    /**
     * Represent the sophomore student rank.
     */
    public static final int SOPHOMORE_CLASS_RANK    = 1;

    /**
     * Represent the senior student rank.
     */
    public static final int SENIOR_CLASS_RANK       = 2;

    /** The students name. */
    private String _name;

    /** The students SSN. */
    private String _ssn;

    /** The students major. */
    private Major  _major;

    /** The students rank. */
    private int    _rank;

    /**
     * The students list of {@link SchoolClass}es
     * that this student has either taken, or is
     * currently enrolled in.
     */
    private List _classList;

    /**
     * The number of credit hours that this student has
     * requested in their schedule.
     */
    private int  _requestedCreditHours;

    /**
     * Construct a Student with the given name, SSN, major, class rank,
     * class list, and number of requested credit hours.
     *
     * @param  name                The students name.
     * @param  ssn                 The students SSN.
     * @param  major               The students major.
     * @param  rank                The students rank.
     * @param  classList           The students class list.
     * @param  requestedCreditHours
     *      The number of credit hours that this student has
     *      requested in their schedule.
     */
    public Student( String name,
                    String ssn,
                    Major  major,
                    int    rank,
                    List   classList,
                    int    requestedCreditHours )
    {
        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // up in hasClass().
        _name                  = name;
        _ssn                   = ssn;
        _major                 = major;
        _rank                  = rank;
        _classList             = classList;
        _requestedCreditHours  = requestedCreditHours;
    }

    /**
     * To allow for introspection via {@link com.quatanix.xml.XMLConverter}, this
     * default constructor has to exist.
     *
     * @visibility Private (However, the scope must be public
     * to allow for introspection of the getters/setters)!
     */
    public Student()
    {
        // Rank starts at UNASSIGNED_CLASS_RANK (-1) rather than 0, because 0 already means
        // FRESHMAN_CLASS_RANK. The list and strings stay null until the setters fill them.
        this( null,
              null,
              null,
              UNASSIGNED_CLASS_RANK,
              null,
              0 );
    }

    /**
     * Get the name of this student.
     *
     * @return  The students name.
     */
    public String name()
    {
        return _name;
    }

    /**
     * Get the SSN of this student.
     *
     * @return  The students SSN.
     */
    public String ssn()
    {
        return _ssn;
    }

    /**
     * Get the major of this student.
     *
     * @return  The students major.
     */
    public Major major()
    {
        return _major;
    }

    /**
     * Get the rank of this student.
     *
     * @return  The students class rank.
     *
     * @see #FRESHMAN_CLASS_RANK
     * @see #SOPHOMORE_CLASS_RANK
     * @see #SENIOR_CLASS_RANK
     */
    public int rank()
    {
        // This may also be UNASSIGNED_CLASS_RANK, for a student built by the default constructor
        // and never given a rank.
        return _rank;
    }

    /**
     * Get the class list of this student.
     *
     * @return  The students {@link List} of {@link SchoolClass}es.
     *
     * @see List
     * @see SchoolClass
     */
    public List classList()
    {
        return _classList;
    }

    /**
     * Get the number of requested credit hours of this student.
     *
     * @return  The number of requested credit hours.
     */
    public int requestedCreditHours()
    {
        return _requestedCreditHours;
    }

    /**
     * Set the name of this student.
     *
     * @param   name  The students name.
     */
    public void setName( String name )
    {
        _name = name;
    }

    /**
     * Set the SSN of this student.
     *
     * @param   ssn  The students SSN.
     */
    public void setSsn( String ssn )
    {
        _ssn = ssn;
    }

    /**
     * Set the major of this student.
     *
     * @param   major  The students major.
     */
    public void setMajor( Major major )
    {
        _major = major;
    }

    /**
     * Set the rank of this student.
     *
     * @param   rank  The students rank.
     *
     * @see #FRESHMAN_CLASS_RANK
     * @see #SOPHOMORE_CLASS_RANK
     * @see #SENIOR_CLASS_RANK
     */
    public void setRank( int rank )
    {
        // No range check is made, so any int is stored, including values that match none of the
        // rank constants.
        _rank = rank;
    }

    /**
     * Set the student classlist.
     *
     * @param   classList  The students {@link List} of {@link SchoolClass}es.
     *
     * @see List
     * @see SchoolClass
     */
    public void setClassList( List classList )
    {
        _classList = classList;
    }

    /**
     * Set the number of requested credit hours.
     *
     * @param rch
     *      The students requested number of credit hours
     *      for some set of classes.
     */
    public void setRequestedCreditHours( int rch )
    {
        _requestedCreditHours = rch;
    }

    /**
     * Find out if the student has either taken (and passed),
     * or currently enrolled in a given course.
     *
     * @param   sc  The school class to check for.
     *
     * @return
     *      <code>true</code> if the student has
     *      either taken, or is currently enrolled in,
     *      the given school class;<br>
     *      <code>false</code> otherwise.
     */
    public boolean hasClass( SchoolClass sc )
    {
        // This needs a non-null class list and a non-null sc. Every element must be a SchoolClass,
        // or the cast below throws ClassCastException.
        Iterator it = _classList.iterator();

        while( it.hasNext() )
        {
            SchoolClass schoolClass = (SchoolClass) it.next();
            // Two classes match on department and course number alone, and no other field is
            // compared. Departments match when compareTo returns 0.
            if( schoolClass.dept().compareTo( sc.dept() )   ==  0   &&
                schoolClass.number()                        ==  sc.number() )
            {
                // The first match ends the scan, so duplicate entries in the list make no
                // difference.
                return true;
            }
        }
        // An empty class list always gives false.
        return false;
    }
}
