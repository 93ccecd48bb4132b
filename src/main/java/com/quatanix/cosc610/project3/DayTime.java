/*
 * Holds one weekly meeting slot: a day number from 1 to 7, plus a start and end hour and minute.
 * The five-argument constructor range-checks every value and requires the start to come before the
 * end. The no-argument constructor and the setters store values without checks, so a slot built
 * that way can hold day 0, for which dayString returns null.
 */
package com.quatanix.cosc610.project3;

import com.quatanix.util.Assert;
import com.quatanix.xml.SimpleXMLObject;

/** Day & time for a class. Limited to minite resolution. 
 */
public class DayTime extends SimpleXMLObject {

  // day: 1 = Sunday, 2 = Monday ..., 7 = Saturday

  private int _day;
  private int _startHour, _startMin, _endHour, _endMin;

  public DayTime(int d, int sh, int sm, int eh, int em) {
    Assert.checkArg("Out of range day number!",d>=1 && d<=7);
    Assert.checkArg("Out of range start hour!",sh>=0 && sh<=23);
    Assert.checkArg("Out of range start min.!",sm>=0 && sm<=59);
    Assert.checkArg("Out of range end hour!",eh>=0 && eh<=23);
    Assert.checkArg("Out of range end min.!",em>=0 && em<=59);
    // Times are compared as hour plus minute/100: 9:59 becomes 9.59 and 10:00 becomes 10.00.
    // Checked minutes stay below 60, so this keeps times in the right order, and an equal start
    // and end is rejected.
    Assert.checkArg("Start time must be less then the end time!",
                    ((float)sh + (float)sm * 0.01) < ((float)eh + (float)em * 0.01)); 
    _day = d;     
    _startHour = sh;
    _startMin = sm;
    _endHour = eh;
    _endMin = em;
  }

  public DayTime() {
    _endMin = 0;
    _endHour = 0;
    _startMin = 0;
    _startHour = 0;
    _day = 0;
  }

  /** Get the 'abreviated' name of the day.
   * @return Day string or null if _day is out of range. 
   */
  public String dayString() {
    // Any day outside 1..7 matches no case and leaves null, including the 0 set by the no-argument
    // constructor.
    String ret = null;
    switch(_day) {
      case 1:
        ret = "Sun.";
        break;
      case 2:
        ret = "Mon.";
        break;
      case 3:
        ret = "Tue.";
        break;
      case 4:
        ret = "Wed.";
        break;
      case 5:
        ret = "Thu.";
        break;
      case 6:
        ret = "Fri.";
        break;
      case 7:
        ret = "Sat.";
        break;
    }

    return ret;
  }

  public int day() {
    return _day;
  }

  public int startHour() {
    return _startHour;
  }

  public int startMin() {
    return _startMin;
  }

  public int endHour() {
    return _endHour;
  }

  public int endMin() {
    return _endMin;
  }

  public void setDay(int day) {
    _day = day;
  }

  public void setStartHour(int sh) {
    _startHour = sh;
  }

  public void setStartMin(int sm) {
    _startMin = sm;
  }

  public void setEndHour(int eh) {
    _endHour = eh;
  }

  public void setEndMin(int em) {
    _endMin = em;
  }

}
