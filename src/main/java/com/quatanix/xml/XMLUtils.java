package com.quatanix.xml;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/**
  * XMLUtils is a class to help out in the conversion of XML document objects
  * to and from streams, managing the configuration of the parser and
  * Transformer classes.
  */
public class XMLUtils {

  public static String getParseExceptionInfo(SAXParseException spe) {
    String systemId = spe.getSystemId();
    if (systemId == null) {
      systemId = "null";
    }
    String info = "URI=" + systemId +
                  " Line=" + spe.getLineNumber() +
                  ": " + spe.getMessage();
    return info;
  }

  public static Object readObject(InputStream in) throws Throwable {
    return XMLConverter.fromDocument(readInXML(in,true));
  }

  public static void writeObject(Object obj,OutputStream out) throws Throwable {
    writeOutXML(XMLConverter.toXML(obj),out,true,XMLObject.SYSTEM_DTD);
  }

  public static void writeOutXML(Document doc,OutputStream out) throws Throwable {
    writeOutXML(doc,out,true,null);
  }

  public static void writeOutXML(Document doc, OutputStream out, boolean sysOrPublic, String docType) throws Throwable {
    // Use a Transformer for output
    TransformerFactory tFactory = TransformerFactory.newInstance();
    Transformer transformer = tFactory.newTransformer();

    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
    transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

    if (docType != null) {
      if (sysOrPublic) {
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, docType);
      }
      else {
        transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, docType);
      }
    }
    DOMSource source = new DOMSource(doc);
    StreamResult result = new StreamResult(out);
    transformer.transform(source, result);
  }

  public static Document readInXML(InputStream in) throws Throwable {
    return readInXML(in,false);
  }

  public static Document readInXML(InputStream in,boolean validating) throws Throwable {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

  // Validate against the DTD if requested.
    dbf.setValidating(validating);

  // Set the DocumentBuilderFactory to ignore the comments bounded by
  // comment tags.
    dbf.setIgnoringComments(true);

  // Set the DocumentBuilderFactory to ignore any element whitespace.
    dbf.setIgnoringElementContentWhitespace(true);

  // Set the DocumentBuilderFactory to coalesce CDATA sections into TEXT tags.
    dbf.setCoalescing(true);

  // Set the DocumentBuilderFactory *not* to expand entity reference nodes.
    dbf.setExpandEntityReferences(false);

  // Do not resolve external entities from the parsed input.
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    DocumentBuilder db = dbf.newDocumentBuilder();
    db.setErrorHandler(new SimpleErrorHandler());

    Document doc = db.parse(in);
    return doc;
  }
}
