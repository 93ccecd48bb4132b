package com.quatanix.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * ErrorHandler installed by XMLUtils.readInXML. Warnings are printed,
 * errors and fatal errors are thrown to the caller of the parse.
 */
public class SimpleErrorHandler implements ErrorHandler {

  public void warning(SAXParseException spe) {
    System.err.println("Warning: " + XMLUtils.getParseExceptionInfo(spe));
  }

  public void error(SAXParseException spe) throws SAXParseException {
    throw spe;
  }

  public void fatalError(SAXParseException spe) throws SAXParseException {
    throw spe;
  }
}
