/*
 * Groups one institution's name with five containers: students, classes, instructors, majors and
 * buildings. GenerateXMLData builds one from filled containers, writes it out with XMLUtils and
 * reads it back. The no-argument constructor leaves every field null for the setters to fill.
 */
package com.quatanix.cosc610.project3;

import com.quatanix.util.RandomAccessContainer;
import com.quatanix.xml.SimpleXMLObject;

public class EducationalInstitution extends SimpleXMLObject {

  private String _name;
  private RandomAccessContainer _instructors;
  private RandomAccessContainer _majors;
  private RandomAccessContainer _buildings;
  private RandomAccessContainer _classes;
  private RandomAccessContainer _students;

  /**
   * The parameter order (students, classes, instructors, majors, buildings) differs from the field
   * order above, so callers that pass containers by position must follow this signature.
   */
  public EducationalInstitution(
    String name,
    RandomAccessContainer students,
    RandomAccessContainer classes,
    RandomAccessContainer instructors,
    RandomAccessContainer majors,
    RandomAccessContainer buildings) {
    _name = name;
    _students = students;
    _classes = classes;
    _instructors = instructors;
    _majors = majors;
    _buildings = buildings;
  }

  public EducationalInstitution() {
    this(null,null,null,null,null,null);
  }

  public String name() {
    return _name;
  }

  /**
   * Returns the field's container itself, so adding to it changes this institution's contents.
   */
  public RandomAccessContainer students() {
    return _students;
  }

  public RandomAccessContainer classes() {
    return _classes;
  }

  public RandomAccessContainer instructors() {
    return _instructors;
  }

  public RandomAccessContainer majors() {
    return _majors;
  }

  public RandomAccessContainer buildings() {
    return _buildings;
  }

  public void setName(String name) {
    _name = name;
  }

  public void setStudents(RandomAccessContainer st) {
    _students = st;
  }

  public void setClasses(RandomAccessContainer cl) {
    _classes = cl;
  }

  public void setInstructors(RandomAccessContainer in) {
    _instructors = in;
  }

  public void setMajors(RandomAccessContainer ma) {
    _majors = ma;
  }

  public void setBuildings(RandomAccessContainer bu) {
    _buildings = bu;
  }

}
