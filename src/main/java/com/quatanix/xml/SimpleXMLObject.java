package com.quatanix.xml;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

//==========================================================
/** Helper class for implementing simple XML-writable
 * objects.
 */
public class SimpleXMLObject implements XMLObject {

	//--------------------------------------------------------
	/** @param field Field of object to be saved to XML.
	 *
	 * @return the Read method able to read this
	 * field. A field starting with '_' is read by a
	 * method named like the field without the underscore,
	 * any other field by its "get" method.
	 *
	 * @throws Throwable for errors.
	 */
	public Method
		readMethod( Field field ) throws Throwable {
		String name =
			field.getName();
		// A leading underscore maps to the bare name with no "get": "_speed" is read by speed(),
		// and "count" by getCount().
		if ( name.charAt(0) == '_' )
			name = name.substring(1);
		else  {
			name = // prefix with "get" and capitalize 1st letter
			"get" +
			Character.toUpperCase(name.charAt(0)) +
			name.substring(1);
		}
		// A null parameter list means a no-argument method. getMethod finds only public methods
		// and throws NoSuchMethodException otherwise.
		return field.getDeclaringClass().getMethod(
			name,null);
	}

	//--------------------------------------------------------
	/** @param field Field being set
	 *
	 * @return the Write method able to write this
	 * field, the "set" method named after the field
	 * without a leading underscore.
	 *
	 * @throws Throwable for errors.
	 */
	public Method writeMethod( Field field )
		throws Throwable {
		String name = field.getName();
		// Unlike readMethod, underscore fields still use "set", so "_speed" gives setSpeed.
		if ( name.charAt(0) == '_' ) {
			String temp = "set" +
				Character.toUpperCase(
					name.charAt(1) );
			if ( name.length() >= 3 )
				temp = temp + name.substring(2);
			name = temp;
		} else {
			String temp = "set" +
				Character.toUpperCase(
					name.charAt(0) );
			if ( name.length() >= 2 )
				temp = temp + name.substring(1);
			name = temp;
		}

		// The single parameter must be exactly the field's type.
		return field.getDeclaringClass().getMethod(
			name,new Class[]{field.getType()});

	}
//////////////////////////////////////////////////////////
}
