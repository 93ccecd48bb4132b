/*
 * Holds an instructor's name, which can be changed later; the no-argument constructor leaves it
 * null until setName is called.
 */
package com.quatanix.cosc610.project3;

import com.quatanix.xml.SimpleXMLObject;

public class Instructor extends SimpleXMLObject {

  private String _name;

  public Instructor(String name) {
    _name = name;
  }

  public Instructor() {
    this(null);
  }

  public String name() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

}
