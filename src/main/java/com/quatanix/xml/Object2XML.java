package com.quatanix.xml;

import org.w3c.dom.Node;

//=====================================================
/** Simple interface for converting objects to XML.
 */
public interface Object2XML {

	/** @return an XML Node representing this object.
	 */
	public Node toXML();
////////////////////////////////////
}
