/*
 * Generates a random sample school dataset and round-trips it through XML. main builds fixed
 * buildings, majors and class sections, random instructors and fifty random students.
 * assignStudentsToClasses then enrolls each student, updating the student's class list and the
 * section's student container together. Afterwards, sections with two or fewer students are marked
 * canceled, everything is wrapped in an EducationalInstitution, written to fsu.xml with XMLUtils
 * and read back from that file. Every random pick scales Math.random() to 0..999 and reduces it
 * modulo a length.
 */
package com.quatanix.cosc610.project3;

import com.quatanix.util.RandomAccessContainer;
import com.quatanix.util.XMLAbleLinkedList;
import com.quatanix.util.XMLAbleMWCVector;
import com.quatanix.xml.XMLUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.xml.sax.SAXParseException;

/** A brief program to generate some simple test data and convert to
 * XML. 
 */
public class GenerateXMLData {

  /**
   * Returns a name of the form "first middle last", with each part drawn independently from its
   * array, so repeated names can occur among the generated people.
   */
  public static String randomName() {
    String[] fchoice = { "Jo", "Mo", "Bo", "So", "Matt", "Sam", "Max",
                         "J", "Caral", "Eva", "Jan", "Jane", "Sue", "Sal" };
    String[] mchoice = { "W.", "J.", "A.", "E.", "T." };
    String[] lchoice = { "Coan", "Cohen", "Evens", "Jeves",
                         "Potter", "Red", "White", "Johnson",
                       "Smit", "Doe", "Levet" }; 
    // Each index is (int)(Math.random()*1000) modulo the array length; for example, a draw of
    // 0.4567 gives 456, and 456 % 14 = 8, which selects "Caral" from the first-name array.
    return new StringBuffer(fchoice[(int)(Math.random()*1000)%fchoice.length]).append(" ").
      append(mchoice[(int)(Math.random()*1000)%mchoice.length]).append(" ").
      append(lchoice[(int)(Math.random()*1000)%lchoice.length]).toString();
  }

  /**
   * Returns nine random decimal digits as a string, so leading zeros are kept and no separators
   * are added; each digit is drawn the same way as the name parts.
   */
  public static String randomSSN() {
    StringBuffer buf = new StringBuffer();
    char choice[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
    for(int i=0;i<9;i++) {
      buf.append(choice[(int)(Math.random()*1000)%choice.length]);
    }
    return buf.toString();
  }

  public static Object randomChoice(RandomAccessContainer rac) {
    // Uses the container's own numberOperations so the index has the Number type that its get
    // expects; a draw of 0.731 gives 731, and 731 mod 5 buildings is 1, the second building added.
    Number index = rac.numberOperations().mod(new Integer((int)(Math.random()*1000)),rac.size());
    return rac.get(index);
  }

  /**
   * Greedy enrollment. Each student keeps taking sections until the requested hours reach zero or
   * below. Whole sections are subtracted, so a request of 7 filled with 3-hour sections ends at 9
   * hours. Enrollment also stops when no section has a seat left for the student.
   */
  public static void assignStudentsToClasses(RandomAccessContainer students,
                                             RandomAccessContainer classes) {
    Iterator it1 = students.iterator();
    while(it1.hasNext()) {
      Student student = (Student)it1.next();
      // A request of zero or less skips the loop and leaves the student with no sections.
      int hours = student.requestedCreditHours();
      while(hours > 0) {
        // This pass chooses, among the unlimited sections the student doesn't already hold, the
        // one with the fewest enrolled; ties keep the earlier section because the comparison is
        // strict.
        SchoolClass min = null;
        // assign them all to unlimited classes first 
        Iterator it2 = classes.iterator();
        while(it2.hasNext()) {
          SchoolClass schoolClass = (SchoolClass)it2.next();
          if (schoolClass.limit() == SchoolClass.UNLIMITED && 
              !student.hasClass(schoolClass)) { 
            if (min != null) {
              if (schoolClass.students().size().intValue() < min.students().size().intValue()) {
                min = schoolClass;
              }
            } else {
              min = schoolClass;
            }          
          }
        }
        if (min != null) {
          // Enrollment is recorded on both sides, the section in the student's list and the
          // student in the section's container, and hours drop by the section's full credit hours.
          student.classList().add(min);
          min.students().add(student);
          hours -= min.creditHours();
        }
        else {
          min = null;
          // otherwise take the first limited section that still has room
          it2 = classes.iterator();
          while(it2.hasNext()) {
            SchoolClass schoolClass = (SchoolClass)it2.next();
            // UNLIMITED is -1, so the size check fails for every unlimited section and this pass
            // sees only capped sections with a seat left; the first one in container order wins,
            // not the least full.
            if (schoolClass.students().size().intValue() < schoolClass.limit() && 
                !student.hasClass(schoolClass)) { 
              min = schoolClass;
              break;
            }
          } 
          if (min != null) {
            student.classList().add(min);
            min.students().add(student);
            hours -= min.creditHours();
          }
          else {
            // No section is open to this student, so the hours loop must end here even with hours
            // left; without the break it would repeat the same empty search forever.
            break;
          }
        }
      }    
    }
  }

  public static void main(String[] args) throws Throwable {
    RandomAccessContainer buildings = new XMLAbleMWCVector(5,1);
    buildings.add(new Building("Old Main","OM"));
    buildings.add(new Building("Guild Center","GC"));
    buildings.add(new Building("Performing Arts","PA"));
    buildings.add(new Building("Dunkle Hall","DH"));
    buildings.add(new Building("Pullen Hall","PH"));
    RandomAccessContainer instructors = new XMLAbleMWCVector(20,1);
    for(int i=0;i<20;i++) {
      instructors.add(new Instructor(randomName()));
    }
    RandomAccessContainer majors = new XMLAbleMWCVector(6,1);
    majors.add(new Major("Math"));
    majors.add(new Major("Computer Science"));
    majors.add(new Major("Art"));
    majors.add(new Major("English"));
    majors.add(new Major("Physics"));
    majors.add(new Major("Physicology"));
    RandomAccessContainer classes = new XMLAbleMWCVector(10,1);
    // rac, dayTime and when are reused for every section, but each section gets a new container
    // and DayTimeList, so no two sections share a schedule object.
    RandomAccessContainer rac;
    DayTime dayTime;
    DayTimeList when;
    //
    // Creating classes
    //
    rac = new XMLAbleMWCVector(3,1);
    // The arguments are day, start hour, start minute, end hour and end minute: this section meets
    // on days 2, 4 and 6, which dayString shows as Mon., Wed. and Fri., from 5:00 to 6:00.
    dayTime = new DayTime(2,5, 0,6, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(4,5, 0,6, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(6,5, 0,6, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    // SchoolClass arguments run dept, name, number, section, instructor, schedule, building,
    // credit hours, seat limit, student container and canceled; the instructor and building are
    // random picks, and each section starts with an empty student container.
    classes.add(new SchoolClass("COSC","Introduction To Comptuer Science",100,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,SchoolClass.UNLIMITED,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(2,1);
    dayTime = new DayTime(3,2, 0,4, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(5,2, 0,4, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    classes.add(new SchoolClass("COSC","Introduction To Comptuer Science",100,2,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,SchoolClass.UNLIMITED,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(3,1);
    dayTime = new DayTime(2,8, 0,9, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(4,8, 0,9, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(6,8, 0,9, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    // Capped sections like this one allow five students, while UNLIMITED sections have no cap.
    classes.add(new SchoolClass("COSC","Computer Science I",200,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(3,1);
    dayTime = new DayTime(2,9, 0,10, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(4,9, 0,10, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(6,9, 0,10, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);   
    classes.add(new SchoolClass("COSC","Computer Science I",200,2,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(3,1);
    dayTime = new DayTime(2,10, 0,11, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(4,10, 0,11, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(6,10, 0,11, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);   
    classes.add(new SchoolClass("COSC","Computer Science I",200,3,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(3,1);
    dayTime = new DayTime(2,11, 0,12, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(4,11, 0,12, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(6,11, 0,12, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);   
    classes.add(new SchoolClass("COSC","Computer Science II",201,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),4,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(2,1);
    dayTime = new DayTime(3,9, 0,10, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(5,9, 0,10, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);   
    classes.add(new SchoolClass("COSC","Computer Science II",201,2,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),4,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(2,1);
    dayTime = new DayTime(3,10, 0,11, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(5,10, 0,11, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);   
    classes.add(new SchoolClass("COSC","Database",440,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(2,1);
    // Networking meets once a week, in a single four-hour block on day 2 from 8:00 to 12:00.
    dayTime = new DayTime(2,8, 0,12, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);   
    classes.add(new SchoolClass("COSC","Networking",325,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(3,1);
    dayTime = new DayTime(2,2, 0,3, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(4,2, 0,3, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(6,2, 0,3, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    classes.add(new SchoolClass("MATH","Math Problem Solving",100,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,SchoolClass.UNLIMITED,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(2,1);
    dayTime = new DayTime(3,2, 0,4, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(5,2, 0,4, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    classes.add(new SchoolClass("MATH","Math Problem Solving",100,2,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,SchoolClass.UNLIMITED,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(3,1);
    dayTime = new DayTime(2,2, 0,3, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(4,2, 0,3, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(6,2, 0,3, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    classes.add(new SchoolClass("ENGL","Freshman Comp",100,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(2,1);
    dayTime = new DayTime(3,2, 0,4, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(5,2, 0,4, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    classes.add(new SchoolClass("ENGL","Freshman Comp",100,2,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(2,1);
    dayTime = new DayTime(3,2, 0,4, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(5,2, 0,4, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    classes.add(new SchoolClass("PHYS","Physics",100,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(2,1);
    dayTime = new DayTime(2,2, 0,3, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(4,2, 0,3, 0); 
    rac.add(dayTime);
    dayTime = new DayTime(6,2, 0,3, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    classes.add(new SchoolClass("PSIC","Physicology",100,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,5,new XMLAbleMWCVector(),false));
    rac = new XMLAbleMWCVector(2,1);
    dayTime = new DayTime(6,4, 0,7, 0); 
    rac.add(dayTime);
    when = new DayTimeList(rac);
    classes.add(new SchoolClass("PSIC","Advanced Physicology",400,1,(Instructor)randomChoice(instructors),when,
                                (Building)randomChoice(buildings),3,SchoolClass.UNLIMITED,new XMLAbleMWCVector(),false));

    //
    // Assign students to the classes
    // 
    RandomAccessContainer students = new XMLAbleMWCVector();
    // Each student gets a rank of 0, 1 or 2 and a request of ((0..999) % 9) + 6 credit hours, so 6
    // through 14.
    int rankChoice[] = { 0,1,2 };
    for(int i=0;i<50;i++) {
      students.add(new Student(randomName(),randomSSN(),(Major)randomChoice(majors),
                               rankChoice[(int)(Math.random()*1000)%rankChoice.length],
                               new XMLAbleLinkedList(), ((int)(Math.random()*1000)%9)+6));
    }
    // With this data, the five unlimited sections give 15 hours at 3 each, more than the largest
    // request of 14, so each student's hours reach zero or below before the capped pass is
    // reached.
    assignStudentsToClasses(students,classes);
    
    //
    // Set any undersized classes to cancel
    //
    Iterator icl = classes.iterator();
    // Runs after enrollment so the counts are final; a section with two or fewer students,
    // including none, is flagged canceled while its students stay enrolled.
    while(icl.hasNext()) {
      SchoolClass sc = (SchoolClass)icl.next();
      if (sc.students().size().intValue() <= 2) {
        sc.setCanceled(true);
      }
    }

    //
    // Write it out
    //
    EducationalInstitution et = new EducationalInstitution("FSU",students,classes,
                                                           instructors,majors,buildings);
    // Creates or truncates fsu.xml in the current working directory.
    FileOutputStream fout = new FileOutputStream("fsu.xml");
    BufferedOutputStream bout = new BufferedOutputStream(fout);
    try {
      XMLUtils.writeObject(et,bout);
      // The buffer must be flushed here because the finally block closes fout, not bout, and
      // closing fout alone would leave buffered bytes unwritten.
      bout.flush();
    }
    finally {
      // In finally so the file handle is released even when writeObject throws.
      fout.close();
    }

    //
    // Reload it
    //
    FileInputStream fin = new FileInputStream("fsu.xml");
    BufferedInputStream bin = new BufferedInputStream(fin);
    try {      
      try {
        // Parses the file just written and replaces et with the object read back.
        et = (EducationalInstitution)XMLUtils.readObject(bin);
      }      
      catch (SAXParseException spe) {
        System.out.println(XMLUtils.getParseExceptionInfo(spe));
        spe.printStackTrace();
      }
    }
    finally {
      fin.close();
    }
  }

}
