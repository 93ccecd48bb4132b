package com.quatanix.util;

import com.quatanix.xml.XMLAble;
import com.quatanix.xml.XMLConverter;
import com.quatanix.xml.XMLObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

//============================================================
/** A MWCVector that answers to the XMLAble
 * interface, thus can be parsed into an XML DOM tree.
 *
 * This class is list of objects. Typically the objects will
 * be XMLObjects, but this is not necessary.
 */
public class XMLAbleMWCVector extends MWCVector
	implements XMLAble {

	/** Construct a XMLAbleMWCVector with the given
	 * size and growth values.
	 *
	 * @param sz the size passed to MWCVector
	 * @param grow the growth value passed to MWCVector
	 */
	public XMLAbleMWCVector(int sz, int grow) {
		super( sz, grow );
	}
	//--------------------------------------------------------////////////////////----------------------------------------------------
	public XMLAbleMWCVector() {
		this( 0, DEFAULT_GROWTH_AMT );
	}
	//--------------------------------------------------------////////////////////---------------------------------------------------------
	/** Generate an XML DOM Element containing
	 * the size and the values of this vector.
	 *
	 * @param doc reference to the DOM Document being
	 * constructed
	 *
	 * @param id a counter whose <b>reference</b> (not
	 * value) is passed uniformly to these methods.
	 * Used to increment
	 * ID numbers so no 2 objects will have the same
	 * ID value in the same session.
	 *
	 * @param objList a List which is gradually
	 * filled up, using Association as a key/value pair.
	 * Has record of prev found objects and their IDs
	 *
	 * @throws Throwable if there's a problem.
	 */
	public Element toXML( Document doc, int[] id ,List objList ) throws Throwable {
		Element fElement = null;
		fElement = doc.createElement("vector");
		// fromXML reads this size attribute back to size the array.
		fElement.setAttribute(
			"size", size().toString() );

		Iterator it = iterator();
		Element	el;
		while (it.hasNext()) {
			el = doc.createElement("value");
			Object obj = it.next();
			if ( obj instanceof XMLObject ) {
				Integer assignedID = null;
				// Check to see if object previously added.
				// If so, then assignedID != null

				Iterator it2 = objList
					.iterator();
				while (it2.hasNext()) {
					Association assoc =
						(Association)it2.next();
					// Matching is by identity, not equals(). Two equal but distinct objects each
					// get their own ID and their own body.
					if ( assoc.getKey() == obj ) {
						assignedID = (Integer)assoc.getValue();
						break;
					}
				}

				Element e =
					doc.createElement( "xml_object" );
				e.setAttribute(
					"class", obj.getClass().getName() );
				if (assignedID == null) {
					// Not yet written.
					// Write object now and
					// generate assoc
					assignedID = new Integer( id[0] );
					// The association is recorded and the counter advanced before recursing. A
					// nested reference back to this object then finds its ID instead of writing
					// the object again. With id[0] at 5, this object gets 5 and anything written
					// inside it starts at 6.
					Association assoc =
						new Association(
							obj, assignedID );
					objList.add(assoc);
					id[0] ++;
					XMLConverter.toXML(
						doc, e, obj, id, objList );
				}
				// Repeat references carry only the class and id attributes, with no body.
				e.setAttribute( "id",
						assignedID.toString() );
				el.appendChild(e);
			} else {
				// Other values get no ID, so a shared value that is not an XMLObject is written in
				// full each time.
				XMLConverter.toXML(
					doc, el, obj, id, objList );
			}
			fElement.appendChild(el);
		}
		return fElement;}

	/** Restore this vector from an XML Element,
	 * using a map of IDs to objects to reconstruct
	 * IDs
	 * @param doc reference to the DOM Document being
	 * constructed
	 *
	 * @param e reference to the element in the DOM tree
	 * being worked with
	 *
	 * @param objMap A map containing IDs linked to
	 * previously initialized objects.
	 *
	 * @throws Throwable if there's a problem.
	 */
	public void fromXML( Document doc, Element e,
		Map objMap ) throws Throwable {

		// Preliminary code for finding vector tag
		DocumentTraversal traversable =
	 (DocumentTraversal)doc;

		// Walks elements only, in document order, starting with e itself and reaching every depth
		// below it.
		NodeIterator fieldIterator =
			traversable.createNodeIterator( e,
				NodeFilter.SHOW_ELEMENT, null, true );

		Node fieldNode = null;
		// Stops at the first "vector" element, which may be e itself or a descendant. If there is
		// none, the vector is left untouched.
		while ((fieldNode = fieldIterator.nextNode())
			!= null) {
				if (fieldNode.getNodeName().compareTo(
				"vector") == 0) break;
		}
		if ( fieldNode == null ) {
			return;
		}

		Node top = fieldNode;
		// The cast holds because the iterator yields only elements.
		Element el = ((Element)top);
		String size = el.getAttribute("size");
		NodeList nl = top.getChildNodes();
		int valueCount = 0;
		// The capacity is the smaller of the size attribute and the count of direct "value"
		// children, and never below 0. For example, size="10" with 3 values gives 3.
		for (int i=0; i<nl.getLength(); i++)
			if ( nl.item(i).getNodeName().compareTo("value") == 0 )
				valueCount++;
		removeAll();
		// Integer.parseInt throws NumberFormatException if the size attribute is not a number.
		resizeArray(Math.max(0,
			Math.min(Integer.parseInt(size), valueCount)));

		// Only direct children named "value" are taken. Elements nested deeper are skipped.
		while ((fieldNode = fieldIterator.nextNode())
			!= null) {
			// check to see if fieldNode is in nl too
			boolean found = false;
			for (int i=0; i<nl.getLength(); i++)
				if ( fieldNode == nl.item(i) ) {
					found = true;
					break;
				}
			// end find code
			if ( ( !found ) ||
			 (fieldNode.getNodeName().compareTo("value")
				!= 0 )) continue;

			// The next element in document order is the first element child of this value, the
			// object it holds.
			fieldNode = fieldIterator.nextNode(); // advance to next node
			if ( fieldNode != null ) { // read fields
				Object obj = XMLConverter.fromElement( doc,
					fieldNode, objMap, null );
				add(obj);
			}
		}
	}
}
//////////////////////////////////////
