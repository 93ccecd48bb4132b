/*
 * Wraps a RandomAccessContainer of DayTime entries and gives typed access to it by int index. The
 * container may be null and set later through setVector, but size and get fail their checks until
 * one is set.
 */
package com.quatanix.cosc610.project3;

import com.quatanix.util.Assert;
import com.quatanix.util.RandomAccessContainer;
import com.quatanix.xml.SimpleXMLObject;

/** A list of DayTime instances. 
 * <p>
 * Note: This class doesn't impose any ordering of the list.
 */
public class DayTimeList extends SimpleXMLObject {

  private RandomAccessContainer _vector;

  public DayTimeList(RandomAccessContainer vec) {
    _vector = vec;
  }

  public DayTimeList() {
    this(null);
  }

  public int size() {
    Assert.checkRef("The day/time lists vector is null!",_vector);
    return (Integer)_vector.size();
  }

  public DayTime get(int i) {
    Assert.checkRef("The day/time lists vector is null!",_vector);
    Assert.checkArg("Index out of bounds!",i>=0 && i<size());
    // The int index is converted to the container's own Number type before the lookup.
    return (DayTime)_vector.get(_vector.numberOperations().fromInt(i));
  }

  public RandomAccessContainer vector() {
    return _vector;
  }

  public void setVector(RandomAccessContainer vec) {
    _vector = vec;
  }

}
