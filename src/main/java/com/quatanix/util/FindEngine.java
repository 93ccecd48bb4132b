package com.quatanix.util;

import java.util.Comparator;

/**
 * Implemented by objects that can find objects inside
 * of a {@link RandomAccessContainer}.
 */
public interface FindEngine
{
   Object find( RandomAccessContainer rac, Comparator comp, Object key );
   
   /**
    * lo and hi bound an inclusive index range, since SimpleFindEngine passes size minus one as hi.
    */
   Object find( RandomAccessContainer rac, Number lo, Number hi, Comparator comp, Object key );
}
