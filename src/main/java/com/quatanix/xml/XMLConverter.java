package com.quatanix.xml;

import com.quatanix.util.Association;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

/**
  * XMLConverter is the class that transforms in and out of XML.
  */
public class XMLConverter {

/**
  * toXML is the static method that transforms a Java object into an XML
  * element.  XMLAble objects are converted through XMLAble.toXML, XMLObject
  * objects through their fields (fields that are not public are read with
  * XMLObject.readMethod), primitive wrapper objects and strings become text,
  * and any other Serializable object is stored as base64 serialized data.
  */
  public static Element toXML(Document doc, Object obj) throws Throwable {
    if (obj instanceof XMLAble) {
      Element el = doc.createElement("xml_object");
      el.setAttribute("class",obj.getClass().getName());
      el.setAttribute("id","0");
      el.setAttribute("isXMLAble","true");
      XMLAble xa = (XMLAble)obj;
      List objList = new LinkedList();
      objList.add(new Association(obj,new Integer(0)));
      int[] idCounter = new int[] { 1 };
      Element childElement = xa.toXML(doc,idCounter,objList);
      el.appendChild(childElement);
      return el;
    }
    else if (obj instanceof XMLObject) {
      Element el = doc.createElement("xml_object");
      el.setAttribute("class",obj.getClass().getName());

    // objList is used to contain all objects seen in the tree thus far.
    // This directly translates to id values assigned to each class object
    // contained in the tree.
      List objList = new LinkedList();

    // idCounter is used to assign unique id values to each object in the
    // tree.  This idCounter has to be passed around to all child elements.
      int[] idCounter = new int[] { 0 };

      Integer assignedID = new Integer(idCounter[0]);
      Association assoc = new Association(obj,assignedID);
      objList.add(assoc);
      idCounter[0]++;

      toXML(doc,el,obj,idCounter,objList);
      el.setAttribute("id",assignedID.toString());
      return el;
    }
    else if (isSimpleObject(obj)) {
      Element el = doc.createElement("simple_object");
      String str = obj.toString();
      Text data = doc.createTextNode(str);
      el.setAttribute("class",obj.getClass().getName());
      el.appendChild(data);
      return el;
    }
    else if (obj instanceof Serializable) {
      ByteArrayOutputStream baout = new ByteArrayOutputStream();
      ObjectOutputStream oout = new ObjectOutputStream(baout);
      oout.writeObject(obj);
      oout.flush();

      byte[] raw = baout.toByteArray();
      baout = null;
      oout = null;
      Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] { '\n' });
      String base64 = encoder.encodeToString(raw);

      Element el = doc.createElement("xml_object");
      Element b64 = doc.createElement("base64_object");
      el.setAttribute("isSerialized","true");
      Text data = doc.createTextNode(base64);
      b64.appendChild(data);
      el.appendChild(b64);
      el.setAttribute("class",obj.getClass().getName());
      return el;
    }
    return null;
  }

/**
  * Top-level toXML method that sets up the XML document.  This method is
  * invoked with a generic Java object that must either implement XMLObject,
  * XMLAble, or be an instance of a primitive object.  (Can be serialized when
  * it doesn't implement one of the two special XML interfaces.)
  */
  public static Document toXML(Object obj) throws Throwable {
    Document doc = null;
    DocumentBuilder db = null;

    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

  // Turn on DTD validation.
    dbf.setValidating(true);

  // Set the DocumentBuilderFactory to ignore the comments bounded by
  // comment tags and any element content whitespace.
    dbf.setIgnoringComments(true);
    dbf.setIgnoringElementContentWhitespace(true);

  // Set the DocumentBuilderFactory to coalesce CDATA sections into TEXT tags.
    dbf.setCoalescing(true);

  // Set the DocumentBuilderFactory *not* to expand entity reference nodes.
    dbf.setExpandEntityReferences(false);

    try {
      db = dbf.newDocumentBuilder();
    }
    catch (ParserConfigurationException pce) {
      throw new Exception(pce.getMessage());
    }

    doc = db.newDocument();
    Element el = toXML(doc,obj);
    doc.appendChild(el);
    return doc;
  }

/**
  * isSimpleObject returns true if the object given to it is an instance of a
  * primitive object.
  */
  private static boolean isSimpleObject(Object obj) {
    if (obj instanceof Integer) {
      return true;
    }
    else if (obj instanceof Float) {
      return true;
    }
    else if (obj instanceof Double) {
      return true;
    }
    else if (obj instanceof Byte) {
      return true;
    }
    else if (obj instanceof Character) {
      return true;
    }
    else if (obj instanceof Short) {
      return true;
    }
    else if (obj instanceof Long) {
      return true;
    }
    else if (obj instanceof String) {
      return true;
    }
    else if (obj instanceof Boolean) {
      return true;
    }
    return false;
  }

/**
  * toXML appends the XML representation of a specific Java object to the
  * given parent node.  Objects already seen in objList are written as a
  * reference by id.  For XMLObjects, every non-static, non-transient field
  * is written: fields that are not public through XMLObject.readMethod,
  * public fields directly.
  */
  public static void toXML(Document doc, Node parent, Object obj, int[] idCounter, List objList) throws Throwable {
    Class clazz = obj.getClass();
    Field[] fields = clazz.getDeclaredFields();
    Text data = null;

    Integer assignedID = null;
    Association assoc = null;
    String str;

    if (!(obj instanceof XMLObject)) {

      for (Iterator it=objList.iterator();it.hasNext();) {
        assoc = (Association)it.next();
        if (assoc.getKey() == obj) {
          assignedID = (Integer)assoc.getValue();
          break;
        }
      }
      if (assignedID != null) {
        Element el = doc.createElement("xml_object");
        el.setAttribute("id",assignedID.toString());
        el.setAttribute("class",obj.getClass().getName());
        parent.appendChild(el);
        return;
      }
      if (obj instanceof XMLAble) {
        assignedID = new Integer(idCounter[0]);
        idCounter[0]++;
        Element ee = doc.createElement("xml_object");
        ee.setAttribute("id",assignedID.toString());
        ee.setAttribute("class",obj.getClass().getName());
        ee.setAttribute("isXMLAble","true");
        XMLAble xa = (XMLAble)obj;
        objList.add(new Association(obj,assignedID));
        Element el = xa.toXML(doc,idCounter,objList);
        ee.appendChild(el);
        parent.appendChild(ee);
        return;
      }
      else if (isSimpleObject(obj)) {
        Element el = doc.createElement("simple_object");
        str = obj.toString();
        data = doc.createTextNode(str);
        assignedID = new Integer(idCounter[0]);
        idCounter[0]++;
        el.setAttribute("id",assignedID.toString());
        el.setAttribute("class",obj.getClass().getName());
        el.appendChild(data);
        parent.appendChild(el);
        objList.add(new Association(obj,assignedID));
        return;
      }
      else if (obj instanceof Serializable) {
        ByteArrayOutputStream baout = new ByteArrayOutputStream();
        ObjectOutputStream oout = new ObjectOutputStream(baout);
        oout.writeObject(obj);
        oout.flush();

        byte[] raw = baout.toByteArray();
        baout = null;
        oout = null;
        Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] { '\n' });
        String base64 = encoder.encodeToString(raw);

        Element el = doc.createElement("xml_object");
        Element b64 = doc.createElement("base64_object");
        el.setAttribute("isSerialized","true");
        assignedID = new Integer(idCounter[0]);
        idCounter[0]++;
        el.setAttribute("id",assignedID.toString());
        data = doc.createTextNode(base64);
        b64.appendChild(data);
        el.setAttribute("class",obj.getClass().getName());
        el.appendChild(b64);
        parent.appendChild(el);
        objList.add(new Association(obj,assignedID));
        return;
      }
    }

    // Number of declared fields of the object.
    int length = fields.length;

    Element fElement;
    Object fValue;
    Method meth;

  // Loop through all the fields of the object.
    for (int i=0;i<length;i++) {

      int mod = fields[i].getModifiers();

    // Ignore transient and static fields.
      if (((mod & Modifier.TRANSIENT) != Modifier.TRANSIENT) && ((mod & Modifier.STATIC) != Modifier.STATIC)) {

      // Fields that are not public are read through the
      // XMLObject.readMethod accessor; fields without an accessor are
      // skipped.  Public fields are read directly.
        if ((mod & Modifier.PUBLIC) != Modifier.PUBLIC) {
          try {
            meth = ((XMLObject)obj).readMethod(fields[i]);
          }
          catch (NoSuchMethodException nsme) {
            continue;
          }
          fValue = meth.invoke(obj,null);
        }
        else {
          try {
            fValue = fields[i].get(obj);
          }
          catch (IllegalAccessException iae) {
            iae.printStackTrace();
            continue;
          }
        }

    // If the field is an instance of a primitive type object, then create its
    // element node, and add the element to the parent node.
        if (isSimpleObject(fValue)) {
          fElement = doc.createElement("simple_object");
          data = doc.createTextNode(fValue.toString());
          fElement.setAttribute("name",fields[i].getName());
          fElement.setAttribute("class",fValue.getClass().getName());
          fElement.appendChild(data);
          parent.appendChild(fElement);
        }

    // If this object is an XMLObject, find or assign its ID, and convert
    // its fields to XML when it has not been seen before.
        else if (fValue instanceof XMLObject) {
          XMLObject xtemp = (XMLObject)fValue;
          assignedID = null;
          for (Iterator it=objList.iterator();it.hasNext();) {
            assoc = (Association)it.next();
            if (assoc.getKey() == xtemp) {
              assignedID = (Integer)assoc.getValue();
              break;
            }
          }
          Element el = doc.createElement("xml_object");
          if (assignedID == null) {
            assignedID = new Integer(idCounter[0]);
            idCounter[0]++;
            assoc = new Association(xtemp,assignedID);
            objList.add(assoc);
            toXML(doc,el,xtemp,idCounter,objList);
          }
          el.setAttribute("id",assignedID.toString());
          el.setAttribute("name",fields[i].getName());
          el.setAttribute("class",xtemp.getClass().getName());
          parent.appendChild(el);
        }

    // If this object is an XMLAble type, and it's found in the field space of
    // the current parent object, then assign an ID to it, convert it to XML
    // and set its id, name, and class attributes into the created element
    // for this object.
        else if (fValue instanceof XMLAble) {
          XMLAble xa = (XMLAble)fValue;
          assignedID = null;
          for (Iterator it=objList.iterator();it.hasNext();) {
            assoc = (Association)it.next();
            if (assoc.getKey() == xa) {
              assignedID = (Integer)assoc.getValue();
              break;
            }
          }
          Element el = doc.createElement("xml_object");
          if (assignedID == null) {
            assignedID = new Integer(idCounter[0]);
            idCounter[0]++;
            assoc = new Association(xa,assignedID);
            objList.add(assoc);
            el.appendChild(xa.toXML(doc,idCounter,objList));
          }
          el.setAttribute("isXMLAble","true");
          el.setAttribute("id",assignedID.toString());
          el.setAttribute("name",fields[i].getName());
          el.setAttribute("class",xa.getClass().getName());
          parent.appendChild(el);
        }

    // If this object is an instance of a class that implements the interface
    // Serializable, serialize it into a byte array and create a base64 string
    // from this serialized representation.  The base64 string is added as the
    // value of the element of this current object (only the first time the
    // object is seen), along with the name, id and class attributes.
        else if (fValue instanceof Serializable) {
          ByteArrayOutputStream baout = new ByteArrayOutputStream();
          ObjectOutputStream oout = new ObjectOutputStream(baout);
          oout.writeObject(fValue);
          oout.flush();

          byte[] raw = baout.toByteArray();
          baout = null;
          oout = null;
          Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] { '\n' });
          String base64 = encoder.encodeToString(raw);

          assignedID = null;
          for (Iterator it=objList.iterator();it.hasNext();) {
            assoc = (Association)it.next();
            if (assoc.getKey() == fValue) {
              assignedID = (Integer)assoc.getValue();
              break;
            }
          }
          Element el = doc.createElement("xml_object");
          Element b64 = doc.createElement("base64_object");
          if (assignedID == null) {
            assignedID = new Integer(idCounter[0]);
            idCounter[0]++;
            assoc = new Association(fValue,assignedID);
            objList.add(assoc);

            el.setAttribute("isSerialized","true");
            data = doc.createTextNode(base64);
            b64.appendChild(data);
          }
          el.setAttribute("id",assignedID.toString());
          el.setAttribute("name",fields[i].getName());
          el.setAttribute("class",fValue.getClass().getName());
          el.appendChild(b64);
          parent.appendChild(el);
        }
      }
    }
  }

  protected static Object mapValue(String value, Class clazz) {
    if (clazz == Integer.class || clazz.getName().compareTo("int") == 0) {
      return new Integer(value);
    }
    else if (clazz == Float.class || clazz.getName().compareTo("float") == 0) {
      return new Float(value);
    }
    else if (clazz == Double.class || clazz.getName().compareTo("double") == 0) {
      return new Double(value);
    }
    else if (clazz == Byte.class || clazz.getName().compareTo("byte") == 0) {
      return new Byte(value);
    }
    else if (clazz == Character.class || clazz.getName().compareTo("char") == 0) {
      return new Character(value.charAt(0));
    }
    else if (clazz == Short.class || clazz.getName().compareTo("short") == 0) {
      return new Short(value);
    }
    else if (clazz == Long.class || clazz.getName().compareTo("long") == 0) {
      return new Long(value);
    }
    else if (clazz == String.class) {
      return value;
    }
    else if (clazz == Boolean.class || clazz.getName().compareTo("boolean") == 0) {
      return new Boolean(value);
    }
    return null;
  }

  public static Object fromDocument(Document xml) throws Throwable {
    return fromElement(xml,xml.getDocumentElement());
  }

  public static Object fromElement(Document doc, Node currentNode) throws Throwable {
    Map objMap = new TreeMap();
    return fromElement(doc,currentNode,objMap,null);
  }

  public static Object fromElement(Document doc, Node currentNode, Map objMap, String eid) throws Throwable {
    if (currentNode == null) {
      return null;
    }

    DocumentTraversal traversable = (DocumentTraversal)doc;

    NodeIterator fieldIterator = traversable.createNodeIterator(currentNode,NodeFilter.SHOW_ELEMENT,null,true);

  // The id and className vars are filled with the values of the id attribute
  // and class attribute found in any given xml_object XML element.
    String className = null;
    String id = null;
    String ser = null;
    Node textNode;

    if (currentNode instanceof Element) {
      Element el = (Element)currentNode;
      String xmlAble = el.getAttribute("isXMLAble");
      className = el.getAttribute("class");
      id = el.getAttribute("id");

      // Grab the simple object
      if (el.getNodeName().compareTo("simple_object") == 0) {
        Object temp = objMap.get(id);
        if (temp != null) {
          return temp;
        }
        StringBuffer value = new StringBuffer();
        NodeIterator textIterator = traversable.createNodeIterator(el,NodeFilter.SHOW_TEXT|NodeFilter.SHOW_CDATA_SECTION|NodeFilter.SHOW_ENTITY_REFERENCE,null,true);
        Node node;
        while ((node=textIterator.nextNode()) != null) {
          value.append(node.getNodeValue());
        }
        Class cs = Class.forName(className);
        Object theObject = mapValue(value.toString(),cs);
        if (eid == null) {
          objMap.put(id,theObject);
        }
        else {
          objMap.put(eid,theObject);
        }
        return theObject;
      }
      else if (xmlAble.compareTo("true") == 0) {
        Class cs = Class.forName(className);
        XMLAble theObject = (XMLAble)cs.asSubclass(XMLAble.class).newInstance();
        if (eid == null) {
          objMap.put(id,theObject);
        }
        else {
          objMap.put(eid,theObject);
        }
        theObject.fromXML(doc,el,objMap);
        return theObject;
      }
      else {
        ser = el.getAttribute("isSerialized");
        if (ser.compareTo("true") == 0) {
          StringBuffer value = new StringBuffer();
          NodeIterator textIterator = traversable.createNodeIterator(el,NodeFilter.SHOW_TEXT|NodeFilter.SHOW_CDATA_SECTION|NodeFilter.SHOW_ENTITY_REFERENCE,null,true);
          Node node;
          while ((node=textIterator.nextNode()) != null) {
            value.append(node.getNodeValue());
          }
          Base64.Decoder decoder = Base64.getMimeDecoder();
          byte[] raw = decoder.decode(value.toString());
          ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(raw));
          // Only classes of java.lang, java.math, java.time, java.util and com.quatanix are deserialized.
          oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.math.*;java.time.*;java.util.*;com.quatanix.**;!*"));
          Object theObject = oin.readObject();
          if (eid == null) {
            objMap.put(id,theObject);
          }
          else {
            objMap.put(eid,theObject);
          }
          return theObject;
        }

        Object temp = objMap.get(id);
        if (temp != null) {
          return temp;
        }
        if ((id == null) || (id.length() == 0)) {
          return null;
        }
        Class currClass = Class.forName(className);
        XMLObject theObject = (XMLObject)currClass.asSubclass(XMLObject.class).newInstance();
        if (eid == null) {
          objMap.put(id,theObject);
        }
        else {
          objMap.put(eid,theObject);
        }

        NodeList nl = currentNode.getChildNodes();
        // Set every field described by a direct child element of the current object.
        Node node;
        while ((node=fieldIterator.nextNode()) != null) {
          boolean found = false;
          int i;
          for (i=0; i<nl.getLength(); i++) {
            if (node == nl.item(i)) {
              found = true;
              break;
            }
          }
          if (found) {
            String fName = null;
            if (node instanceof Element) {
              Element fieldElement = (Element)node;
              fName = fieldElement.getAttribute("name");
              if ((fName == null) || (fName.length() == 0)) {
                continue;
              }
              // Find the declared field with this name and set it through the writeMethod of this class.
              Field[] fields = currClass.getDeclaredFields();
              found = false;
              for (i=0; i<fields.length; i++) {
                if (fields[i].getName().compareTo(fName) == 0) {
                  found = true;
                  break;
                }
              }
              if (found) {
                // Nested objects are taken from objMap or read recursively.
                if (node instanceof Element) {
                  Element childElement = (Element)node;
                  if (childElement.getNodeName().compareTo("xml_object") == 0) {
                    String xid = childElement.getAttribute("id");
                    Object subObject = objMap.get(xid);
                    if (subObject == null) {
                      Class.forName(childElement.getAttribute("class"));
                      subObject = fromElement(doc, childElement, objMap, xid);
                    }
                    Method setMethod = theObject.writeMethod(fields[i]);
                    setMethod.invoke(theObject, new Object[] { subObject });
                    continue;
                  }
                }
                StringBuffer value = new StringBuffer();
                NodeIterator textIterator = traversable.createNodeIterator(node,NodeFilter.SHOW_TEXT|NodeFilter.SHOW_CDATA_SECTION|NodeFilter.SHOW_ENTITY_REFERENCE,null,true);
                while ((textNode=textIterator.nextNode()) != null) {
                  value.append(textNode.getNodeValue());
                }
                // The value's class is read from its class attribute, or else from the field's type.
                String vClass = ((Element)node).getAttribute("class");
                Method setMethod = theObject.writeMethod(fields[i]);
                setMethod.invoke(theObject, new Object[] { mapValue(value.toString(), (vClass.length() == 0) ? fields[i].getType() : Class.forName(vClass)) });
              }
            }
          }
        }
        return theObject;
      }
    }
    return null;
  }
}
