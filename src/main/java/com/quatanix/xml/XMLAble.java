package com.quatanix.xml;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//==========================================================
/** Interface implemented by objects which can save
 * enough information about themselves to generate
 * a DOM XML Element within a DOM XML Document, and
 * using this Element, restore themselves.
 */
public interface XMLAble {

	/** Generate an XML DOM Element containing
	 * information necessary to restore this
	 * class when converting from an XML Document.
	 *
	 * Returns an Element within which to
	 * Store appropriate tags or other information
	 * for future recovery.
	 *
	 * @param doc reference to the DOM Document being
	 * constructed
	 *
	 * @param id a pointer to the current ID number.
	 * After writing each ID number, it should be incremented.
	 * This allows multiple toXML( ) calls to occur
	 * in the same session with the same int[ ] array,
	 * so that a common pool of ID knowledge is used,
	 * rather than possibly writing numerical conflicts
	 * to the XML document.
	 *
	 * @param objList a List which is gradually
	 * filled up, using Association as a key/value pair.
	 * Has record of prev found objects and their IDs.
	 * Assoc 1st value is object, 2nd is ID
	 *
	 * @throws Throwable if there's a problem.
	 */
	public Element toXML(
		Document doc, int[] id ,List objList )
		throws Throwable;

	/** Restore this object from an XML Element,
	 * using a map of IDs to objects to reconstruct
	 * IDs. Use the XMLAbleLinkedList class
	 * as a model for the structure found in the
	 * XML document.
	 *
	 * @param doc reference to the DOM Document being
	 * read
	 *
	 * @param e reference to the element in the DOM tree
	 * being worked with
	 *
	 * @param objMap A map containing IDs and
	 * instance(Object) associations.
	 *
	 * @throws Throwable if there's a problem.
	 */
	public void fromXML( Document doc, Element e, Map objMap )
		throws Throwable;
}
//////////////////////////////////////////////
