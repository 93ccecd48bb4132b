/*
 * Describes one section of a course: department, course number, section, instructor, meeting
 * times, building, credit hours, seat limit, enrolled students and a canceled flag. Fields are set
 * through the constructor or the setters. students() returns the live container, which
 * GenerateXMLData appends to during enrollment while also adding the class to each student's list.
 * hasStudent matches enrollees by SSN rather than by object identity.
 */
package com.quatanix.cosc610.project3;

import com.quatanix.util.RandomAccessContainer;
import com.quatanix.xml.SimpleXMLObject;

import java.util.Iterator;

/** A class offered by an educational instititution. 
 */
public class SchoolClass extends SimpleXMLObject {

  /**
   * Sentinel seat limit meaning no cap; GenerateXMLData fills these sections before any limited
   * one. Because it is negative, it never passes a size < limit test.
   */
  public static final int UNLIMITED = -1;

  private String _dept;
  private String _name;
  private int _number;
  private int _section;
  private Instructor _instructor;
  private DayTimeList _when;
  private Building _building;
  private int _creditHours;
  private int _limit;
  private RandomAccessContainer _students;
  private boolean _canceled;

  public SchoolClass(String dept,
                     String name,
                     int number,
                     int section,
                     Instructor instructor,
                     DayTimeList when,
                     Building building,
                     int creditHours,
                     int limit,
                     RandomAccessContainer students,
                     boolean canceled) {
    _dept = dept;
    _name = name;
    _number = number;
    _section = section;
    _instructor = instructor;
    _when = when;
    _building = building;
    _creditHours = creditHours;
    _limit = limit;
    _students = students;
    _canceled = canceled;
  }

  /**
   * Defaults the limit to UNLIMITED rather than 0 and leaves students null, so setStudents must
   * supply a container before hasStudent can iterate it.
   */
  public SchoolClass() {
    this(null,null,0,0,null,null,null,0,UNLIMITED,null,false);
  }

  public String dept() {
    return _dept;
  }

  public String name() {
    return _name;
  }

  public int number() {
    return _number;
  }

  public int section() {
    return _section;
  }

  public Instructor instructor() {
    return _instructor;
  }

  public DayTimeList when() {
    return _when;
  }

  public Building building() {
    return _building;
  }

  public int creditHours() {
    return _creditHours;
  }

  public int limit() {
    return _limit;
  }

  public RandomAccessContainer students() {
    return _students;
  }

  public boolean canceled() {
    return _canceled;
  }

  public void setDept(String dept) {
    _dept = dept;
  }

  public void setName(String name) {
    _name = name;
  }

  public void setNumber(int number) {
    _number = number;
  }

  public void setSection(int section) {
    _section = section;
  }

  public void setInstructor(Instructor ins) {
    _instructor = ins;
  }

  public void setWhen(DayTimeList when) {
    _when = when;
  }

  public void setBuilding(Building building) {
    _building = building;
  }

  public void setCreditHours(int creditHours) {
    _creditHours = creditHours;
  }

  public void setLimit(int limit) {
    _limit = limit;
  }
  
  public void setStudents(RandomAccessContainer students) {
    _students = students;
  }

  public void setCanceled(boolean canceled) {
    _canceled = canceled;
  }

  public boolean hasStudent(Student s) {
    Iterator it = _students.iterator();
    while(it.hasNext()) {
      Student st = (Student)it.next();
      // Matches on equal SSN values via compareTo, so a separate Student object carrying the same
      // SSN counts as enrolled; the first match ends the scan.
      if (st.ssn().compareTo(s.ssn())==0) return true; 
    }
    return false;
  }

}
