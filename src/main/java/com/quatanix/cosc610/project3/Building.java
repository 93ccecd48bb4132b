/*
 * Holds a building's full name and short code as two strings; both can be changed later, so an
 * instance can start empty and be filled in field by field.
 */
package com.quatanix.cosc610.project3;

import com.quatanix.xml.SimpleXMLObject;

/** A building that a class is held in.
 */
public class Building extends SimpleXMLObject {

  private String _name; 
  private String _abrev;

  public Building(String name, String abrev) {
    _name = name;
    _abrev = abrev;
  }

  public Building() {
    this(null,null);
  }

  public String name() {
    return _name;
  }

  public String abrev() {
    return _abrev;
  }

  public void setName(String name) {
    _name = name;
  }

  public void setAbrev(String abrev) {
    _abrev = abrev;
  }
  
}
