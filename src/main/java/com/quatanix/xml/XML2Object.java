package com.quatanix.xml;

import org.w3c.dom.Node;

//===========================================================
/** Interface for instantiating objects from XML.
 */
public interface XML2Object {

	/** Initialize the object from the given XML node.
	 *
	 * @param e the node to use to initialize
	 * this object.
	 */
	public boolean initFromXML( Node e );
///////////////////////////////////////
}
