/*
 * Holds a major's name; the no-argument constructor leaves it null, and setName can replace it
 * later.
 */
package com.quatanix.cosc610.project3;

import com.quatanix.xml.SimpleXMLObject;

public class Major extends SimpleXMLObject {

  private String _name;

  public Major(String name) {
    _name = name;
  }

  public Major() {
    this(null);
  }

  public void setName(String name) {
    _name = name;
  }

  public String name() {
    return _name;
  }

}
