package com.quatanix.xml;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
  * XMLObject is the main mechanism for the XML serialization and
  * de-serialization of a class.  For a given complex object class that is
  * meant to be serialized in its entirety, and its fields written to a
  * stream composed of XML tags and text data, the private class variables
  * are accessed and obtained through a set of special accessor methods
  * supplied by the object class.  These private variable accessors are used
  * by XMLConverter to obtain the field level values of an XMLObject class
  * while it is being serialized.
  */
public interface XMLObject extends Serializable {

/**
  * Location of the DTD for use with all XML Object documents created by
  * XMLConverter.
  */
  public static final String SYSTEM_DTD = "xml_object.dtd";

/**
  * readMethod when supplied by a class implementing XMLObject allows the
  * XMLConverter tool to get access to the values of private class variables.
  * The Method reference is used to invoke the class's accessor method, whose
  * return value is written into the XML tree so that the object can be
  * re-created later by XMLConverter.
  */
  public Method readMethod(Field field) throws Throwable;

/**
  * writeMethod when supplied by a class implementing XMLObject allows the
  * XMLConverter tool to put values into private class variables while
  * the object is re-created from XML.
  */
  public Method writeMethod(Field field) throws Throwable;
}
