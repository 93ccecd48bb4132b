/*
 * A line-based TCP registration service for a telnet-style client. The constructor loads a
 * properties file, binds the listening socket and reads the shared EducationalInstitution from an
 * XML file. It then sorts that institution's classes and students so later binary searches can
 * find them. run accepts connections and caps the number of live sessions with a counter guarded
 * by its own lock, starting one HandlerThread per accepted socket. Each handler checks the login
 * against the properties, then loops over a menu whose operations read input through _readLine.
 * Lookups and enrollment changes run under the read side of _instReadWriteLock, with per-object
 * monitors around the changes, while saving takes the write side.
 */
package com.quatanix.cosc610.project3;

import com.quatanix.util.Assert;
import com.quatanix.util.Association;
import com.quatanix.util.BinarySearchFindEngine;
import com.quatanix.util.FindEngine;
import com.quatanix.util.MWCVector;
import com.quatanix.util.QuickSortEngine;
import com.quatanix.util.RandomAccessContainer;
import com.quatanix.util.ReadWriteLock;
import com.quatanix.util.SortEngine;
import com.quatanix.xml.XMLUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Runnable only in form: main calls run directly, so the accept loop occupies the calling thread,
 * and each client session gets its own HandlerThread.
 */
public class RegistrationServer implements Runnable {

    //--------------------------------------------------------------------------
    // Members

    static public final int CR = 13;

    static public final int LF = 10;

    /**
     * _readLine appends this pair to the line it returns when it sees a line end, so callers trim
     * before parsing.
     */
    static public final String CRLF = "\r\n";

    /**
     * Bound in the constructor from server.port, server.backlog and server.bind.address; accept is
     * called on it once per iteration of run.
     */
    private ServerSocket _svr;

    /**
     * Besides startup settings, handler threads read server.login.message and one
     * user.<name>.password key per account from here.
     */
    private Properties _props;

    /**
     * The constructor overwrites this default with server.debug, which turns debugging on only for
     * the text "true" in any case; a missing key gives false.
     */
    private boolean _debugMode = true;

    /**
     * Read and written only inside synchronized blocks on _stopLock, so a stop set by one thread
     * is seen by the accept loop.
     */
    private boolean _stop = false;

    private Object _stopLock = new Object();

    /**
     * Upper bound on characters collected by _readLine. It is tested after each read, so the loop
     * ends on the first read that finds the buffer already at the limit.
     */
    private int _maxBuffer;

    /**
     * Compared with _userCount in run; a connection arriving when the count has reached this value
     * is closed at once.
     */
    private int _maxUsers;

    /**
     * Live session count: run increments it before starting a handler, and each handler's finally
     * block decrements it, both under _userCountLock.
     */
    private int _userCount = 0;

    private Object _userCountLock = new Object();

    /**
     * Same path is used to load the data at startup and to overwrite it in _saveXML.
     */
    private String _xmlDataFileName;

    /**
     * Shared by all sessions. Its class and student lists are sorted once in the constructor and
     * must stay in that order for the binary searches in the handler methods.
     */
    private EducationalInstitution _inst;

    /**
     * Handlers hold the read side while searching or changing enrollment, and the write side only
     * while saving, so a save never overlaps an enrollment change.
     */
    private ReadWriteLock _instReadWriteLock = new ReadWriteLock();

    /**
     * Letters, digits, space and punctuation accepted by _readLine; any other first byte of a
     * chunk, apart from CR, LF, backspace and DEL, causes the whole chunk to be skipped.
     */
    static public final String VALID_CHARS = "abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890~`!@#$%^&*()-_=+{[}]\\|;:'\"<,>.?/";

    //--------------------------------------------------------------------------
    // Public methods

    //--------------------------------------------------------------------------
    /**
     * Tests to see if this object has been stopped and returns either true or
     * false. This is typically called within the run() method in a while
     * loop and breaks if this method returns true.
     */

    public boolean isStoped() {
        // Taking the same monitor as stopServer makes the flag written there visible to the thread
        // running the accept loop.
        synchronized (_stopLock) {
            return _stop;
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Stops the server
     */

    public void stopServer() {
        // run tests the flag only at the top of each loop pass, so a stop takes effect after the
        // current accept returns.
        synchronized (_stopLock) {
            _stop = true;
        }
    }

    //--------------------------------------------------------------------------
    // Private methods

    private void _debug(String msg) {
        // Prefixes the thread name, e.g. "[Thread-2]BAD USERNAME/PASSWORD", so interleaved session
        // logs can be told apart.
        if (_debugMode) {
            System.out.println("[" + Thread.currentThread().getName() + "]" + msg);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Writes a line of text to the output stream in a platform independent
     * way. No Character encoding is used during the write. Every character
     * beyond byte length is truncated.
     */

    private void _println(OutputStream out, String msg)
            throws IOException {
        // OutputStream.write(int) keeps only the low eight bits of each char, so any text is sent
        // as one byte per char, followed by CR then LF whatever the host platform.
        int i;

        //  Write bytes

        for (i = 0; i < msg.length(); i++) {
            out.write(msg.charAt(i));
        }

        //  Write newline

        out.write(CR);
        out.write(LF);
    }

    //--------------------------------------------------------------------------

    private void _print(OutputStream out, String msg)
            throws IOException {
        // Same byte-per-char writing as _println without the line end, used for prompts so the
        // client's reply stays on the prompt line.
        int i;

        //  Write bytes

        for (i = 0; i < msg.length(); i++) {
            out.write(msg.charAt(i));
        }
    }

    //--------------------------------------------------------------------------
    /**
     * A protocal independent way of reading lines from the client. Returns
     * null when the stream ends. This method should generally be used against
     * sockets that provide input or output with line endings.
     */

    private String _readLine(InputStream in, OutputStream out)
            throws IOException {

        //  Local variables

        byte ch[] = new byte[4];
        // Input is read in chunks of up to three bytes into a four-byte array. The fourth slot is
        // never filled by a read, so the LF scan below always starts from a zero.
        StringBuffer buf = new StringBuffer();
        String temp;
        int i;
        int n;
        int tempSize;

        //  Read until end of line or buffer limit

        while (((n = in.read(ch, 0, 3)) > 0) && (buf.length() < _maxBuffer)) {

            // Only the first byte of a chunk selects the branch. If it is outside VALID_CHARS and
            // the four control codes, the whole chunk is dropped; bytes of 128 or more are
            // negative and cast to chars that are never in VALID_CHARS.
            if ((ch[0] == CR)  || (ch[0] == LF) || (ch[0] == 127) || (ch[0] == 8) || (VALID_CHARS.indexOf((char) ch[0]) >= 0)) {

                // Backspace (8) and DEL (127) are treated the same.
                if ((ch[0] == 8) || (ch[0] == 127)) {

                    //  Put in back space

                    tempSize = buf.length();

                    // Erasing works by appending '\b' and letting _handleBackSpace apply it, e.g.
                    // "ab" becomes "ab\b" and then "a".
                    temp = buf.append('\b').toString();

                    temp = _handleBackSpace(temp);

                    // The buffer is rebuilt from the processed text so that later appends continue
                    // after the erased character.
                    buf = new StringBuffer(temp);

                    //  Nothing to erase; the array is left as it is

                    if (tempSize <= 0) {
                        continue;
                    }

                    // Backspace, space, backspace blanks out the last echoed character on the
                    // client's screen; it is sent only when something was erased.
                    ch[0] = 8;
                    ch[1] = ' ';
                    ch[2] = 8;

                    // A null stream turns echo off; the password prompt relies on this to keep
                    // typed characters hidden.
                    if (out != null) {
                        out.write(ch, 0, 3);
                    }

                } else if ((ch[0] == CR) || (ch[0] == LF)) {

                    //  Check for end of line and return if end is found

                    ch[0] = CR;
                    // Either CR or LF as the first byte is echoed as a full CRLF; the rest of that
                    // chunk is not appended.
                    ch[1] = LF;
                    if (out != null) {
                        out.write(ch, 0, 2);
                    }

                    // The returned line keeps this CRLF; callers strip it with trim before use.
                    buf.append(CRLF);
                    break;
                } else {

                    //  Insert

                    for (i = 0; i < n; i++) {
                        // All n bytes of an accepted chunk are appended and echoed, not just the
                        // first, so a chunk like "12\n" lands in the buffer as a whole.
                        buf.append((char) ch[i]);
                        if (out != null) {
                            out.write(ch[i]);
                        }
                    }

                    //  Check for a LF in the last three characters only

                    for (i = (ch.length - 1); (i > 0) && (ch[i] == 0) ; i--) {
                        //  LOOP
                    }

                    // The loop above steps down from slot 3 past zero bytes to the last byte
                    // actually read; for "12\n" it stops at i = 2, finds LF and ends the line.
                    if (ch[i] == LF) {
                        break;
                    }
                }
            }

            //  Clear array

            for (i = 0; i < ch.length; i++) {
                // Zeroing is needed so that bytes left from a longer earlier chunk are not taken
                // for input by the LF scan of a shorter one.
                ch[i] = 0;
            }
        }

        temp = buf.toString();

        // A final pass applies any remaining '\b' characters and removes chars of 256 or more
        // before the line is returned.
        temp = _handleBackSpace(temp);

        // A read result of zero or less means the stream ended; any partial text is discarded and
        // callers treat null as a disconnect. Ending at a line end or at the buffer limit leaves n
        // positive, so the text is returned.
        if (n <= 0) {
            return null;
        }

        return temp;
    }

    //--------------------------------------------------------------------------
    /**
     * Exercutes back space characters for the specified string. For example,
     * "abc\bd" becomes "abd". If there are extra back spaces at the
     * beginning of the string, they are simply removed.
     */

    private String _handleBackSpace(String s)
    {
        // Builds the result as a list of one-character strings. Each '\b' removes the last kept
        // character if there is one, so "\bab\b\bc" yields "c". Characters of 256 or more are
        // dropped.
        LinkedList l = new LinkedList();

        for (int i = 0; i < s.length(); i++) {

            char ch = s.charAt(i);

            if (ch == '\b') {
                if (l.size() > 0) {
                    l.remove(l.size() - 1);
                }
            }
            else if (ch < 256) {
                // Concatenating with "" turns the char into a one-character String element.
                l.add(ch + "");
            }
        }

        Iterator it = l.iterator();
        StringBuffer buf = new StringBuffer();

        while (it.hasNext()) {
            buf.append(it.next().toString());
        }

        return buf.toString();
    }

    //--------------------------------------------------------------------------
    // Public methods

    //--------------------------------------------------------------------------
    /**
     * Creates a RegistrationServer object. Reads the properties file.
     */

    public RegistrationServer(String propFileName)
            throws Throwable {
        FileInputStream fin;
        BufferedInputStream bin;

        _props = new Properties();
        fin = new FileInputStream(propFileName);
        bin = new BufferedInputStream(fin);

        // Properties.load reads key=value lines in ISO 8859-1; the file is closed straight after
        // and only the loaded table is kept.
        _props.load(bin);
        fin.close();

        // server.bind.address must be present: getProperty returns null for a missing key, and
        // calling equalsIgnoreCase on it throws.
        if (_props.getProperty("server.bind.address").equalsIgnoreCase("ANY")) {
            // "ANY" binds the port on all local addresses with the configured backlog.
            _svr = new ServerSocket(Integer.parseInt(_props.getProperty("server.port")), Integer.parseInt(_props.getProperty("server.backlog")));
        } else {
            // Any other value is resolved as a host name or a literal address, and only that
            // interface is bound.
            _svr = new ServerSocket(Integer.parseInt(_props.getProperty("server.port")), Integer.parseInt(_props.getProperty("server.backlog")), InetAddress.getByName(_props.getProperty("server.bind.address")));
        }

        // Both limits must be integers; a NumberFormatException here escapes the constructor and
        // main.
        _maxBuffer = Integer.parseInt(_props.getProperty("server.maxBuffer"));
        _maxUsers = Integer.parseInt(_props.getProperty("server.maxUsers"));
        // Boolean(String) is true only for "true" ignoring case, so a missing key gives false.
        _debugMode = (new Boolean(_props.getProperty("server.debug"))).booleanValue();

        //
        //  Load XML object
        //

        //  Get the name of XML file to read

        _xmlDataFileName = _props.getProperty("xml.data.file");
        Assert.checkRef("XML data file name not found!", _xmlDataFileName);

        //  Make sure the file exists

        File f = new File(_xmlDataFileName);
        Assert.checkArg("The XML file \"" + _xmlDataFileName + "\" does not exist!", f.exists());

        //  Read the XML file

        fin = new FileInputStream(f);
        bin =  new BufferedInputStream(fin);

        try {
            // The stream is closed in finally, so a parse failure or a ClassCastException from a
            // different root type still releases the file.
            _inst = (EducationalInstitution) XMLUtils.readObject(bin);
        } finally {
            fin.close();
        }

        //  Sort the list

        SortEngine sorter = new QuickSortEngine();
        // Sorting here is what makes the later BinarySearchFindEngine lookups valid. Each list
        // must be searched with the comparator it was sorted with: SchoolClassComparator for
        // classes, StudentSSNComparator for students.
        sorter.sort(_inst.classes(), new SchoolClassComparator());
        sorter.sort(_inst.students(), new StudentSSNComparator());
    }

    //--------------------------------------------------------------------------
    /**
     * Main loop of the registration server. Accepts connections from the
     * client and handles them as they come by generating another thread.
     */

    public void run() {

        // Called on the main thread by main, so this loop runs until the stop flag is seen.
        _debug("RegistrationServer.run()");

        //  Local variables

        HandlerThread thread;
        Socket sock;

        // The stop flag is checked once per accepted connection, before waiting for the next one.
        while (!isStoped()) {

            try {

                //  Accept connection

                sock = _svr.accept();
                // getHostName may do a reverse lookup; the string is built even when debugging is
                // off.
                _debug("ACCEPT: " + sock.getInetAddress().getHostName());

                // Checking and incrementing under one monitor keeps two threads from both taking
                // the last free slot; the handler's finally block decrements under the same lock.
                synchronized (_userCountLock) {
                    if (_userCount >= _maxUsers) {

                        //  Max user condition reacher

                        _debug("KILL CONNECTION: " + sock.getInetAddress().getHostName());

                        //  Disconnect

                        sock.close();
                        // continue leaves the synchronized block and releases the monitor; the
                        // rejected client gets only a closed connection, with no message.
                        continue;
                    } else {

                        //  Increment user count

                        _userCount += 1;
                    }
                }

                //  Create handler thread

                thread = new HandlerThread(this, sock);
                // From here the handler owns the socket and the slot just counted; the local
                // reference is dropped because nothing else in this loop tracks the thread.
                thread.start();
                thread = null;
            }
            catch (Throwable t) {
                // Any failure in one accept is logged and the loop goes on to the next connection.
                t.printStackTrace();
            }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Main method for the driver program. Takes the properties file name as a
     * command line parameter.
     */

    static public void main(String args[])
            throws Throwable {

        Runnable serverTask;

        //  Check for the correct number of arguments

        if (args.length != 1) {
            // Exactly one argument, the properties file path, is accepted; anything else prints
            // usage and exits with status 1.
            System.err.println("Usage: " + RegistrationServer.class.getName() + " <properties file name>");
            System.exit(1);
        }

        //  Spawn this runnable

        serverTask = new RegistrationServer(args[0]);
        // run is called directly, so no new thread is created and main returns only when the
        // accept loop ends.
        serverTask.run();
    }

    //--------------------------------------------------------------------------
    //                              Inner Classes
    //--------------------------------------------------------------------------

    static class HandlerThread extends Thread
    {
        //  Members

        private Socket _sock;

        private InputStream _in;

        private OutputStream _out;

        /**
         * The class is static, so it reaches the server's private state and shared data through
         * this explicit reference and builds the inner comparators with server.new.
         */
        private final RegistrationServer server;

        //  --------------------------------------------------------------------------
        //  --------------------------------------------------------------------------

        HandlerThread(RegistrationServer server, Socket sock)
                throws IOException
        {
            this.server = server;
            _sock = sock;

            //  Create socket streams

            _in = _sock.getInputStream();
            // Streams are taken once here and used for the whole session; all reads and writes go
            // through the server's byte-per-char helpers.
            _out = _sock.getOutputStream();
        }

        //  --------------------------------------------------------------------------
        //  User displays enrollment

        private void _dispalyEnrolled()
                throws Exception
        {
            //  Local variables

            int course;
            int section;
            String dept;
            String temp;
            SchoolClass scKey;
            FindEngine finder;
            SchoolClass sc;
            Iterator it;
            Student student;
            RandomAccessContainer listing;
            SortEngine sortEngine;

            //  Read in the data

            server._print(_out, "\r\n------------------\r\n" +
                         "Please enter the course and section numbers\r\n");

            //  Department

            server._print(_out, "department> ");

            // A null line means the client closed the connection; returning lets the menu loop
            // read the same end of stream and leave.
            dept = server._readLine(_in, _out);

            if (dept == null) {
                return;
            }

            // Trimming strips the CRLF from _readLine, and upper-casing makes the search key
            // compare against upper-case department text.
            dept = dept.trim().toUpperCase();

            //  Course number

            server._print(_out, "course call number> ");

            temp = server._readLine(_in, _out);

            if (temp == null) {
                return;
            }

            temp = temp.trim();
            // Input such as "12a" throws NumberFormatException here, before any lock is taken; the
            // menu loop catches it and prints "Bad number entered!".
            course = Integer.parseInt(temp);

            //  Section

            server._print(_out, "section> ");

            temp = server._readLine(_in, _out);

            if (temp == null) {
                return;
            }

            temp = temp.trim();
            section = Integer.parseInt(temp);

            //  Lock the data 

            server._instReadWriteLock.readLock();

            // The read lock is held across the search and the listing so that _saveXML cannot
            // write the file in the middle of them; the finally block releases it on every path.
            try {

                //  Build the search key

                scKey = new SchoolClass();
                scKey.setDept(dept);
                scKey.setNumber(course);
                scKey.setSection(section);

                //  Find in the list

                finder = new BinarySearchFindEngine();
                // Binary search over the class list sorted in the constructor with this same
                // comparator; it gives null when no class matches all three fields.
                sc = (SchoolClass) finder.find(server._inst.classes(), server.new SchoolClassComparator(), scKey);

                if (sc == null) {

                    //  Could not be found

                    server._println(_out, "Course = " + course +
                            " and section = " + section +
                            " department = " + dept +
                            " was not found!");
                } else {

                    //  Place all the student members in a vector

                    synchronized (sc) {
                        // The roster is copied under the class monitor so that add and drop on the
                        // same class cannot change it mid-iteration; sorting and printing then use
                        // the copy.
                        listing = new MWCVector(sc.students().size().intValue(), 1);

                        it = sc.students().iterator();

                        while (it.hasNext()) {
                            listing.add(it.next());
                        }
                    }

                    //  Check to see if the class has been canceled

                    if (sc.canceled()) {
                        server._println(_out, "Class canceled");
                    }

                    //  Display

                    if (((Comparable) listing.size()).compareTo(listing.numberOperations().zero()) != 0) {

                        //  Sort the listing

                        sortEngine = new QuickSortEngine();
                        // Sorting the copy orders the printout by name, ignoring case, without
                        // changing the class's own roster order.
                        sortEngine.sort(listing, server.new StudentNameComparator());

                        //  Display the list of students

                        server._println(_out, "STUDENT NAME\tSSN");

                        it = listing.iterator();

                        while (it.hasNext()) {
                            student = (Student) it.next();

                            // Name and SSN are read under the student's monitor, the same one
                            // _addCourse and _dropCourse take when changing that student's class
                            // list.
                            synchronized (student) {
                                server._println(_out, student.name() + "\t" + student.ssn());
                            }
                        }
                    } else {

                        //  No students

                        server._println(_out, "No students enrolled");
                    }
                }

            } finally {

                //  Make sure we unlock the read lock

                server._instReadWriteLock.readUnlock();
            }

            //  Press enter

            server._println(_out, "[press enter for the main menu]");
            // Waits for any line; its content is ignored and the menu is shown again.
            server._readLine(_in, _out);
        }

        //  --------------------------------------------------------------------------
        //  Keeps only the digits of a string

        private String _filterString(String str) {
            // Keeps only digit characters, e.g. "123-45-6789" becomes "123456789". A search
            // succeeds only if the stored SSN string equals this digit-only form exactly.
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i))) {
                    buf.append(str.charAt(i));
                }
            }

            return buf.toString();
        }

        //  --------------------------------------------------------------------------
        //  User adds a student to a course

        private void _addCourse()
            throws Exception
        {
            //  Local variables

            int course;
            int section;
            String dept;
            String ssn;
            String temp;
            SchoolClass sc;
            SchoolClass scKey;
            Student stKey;
            Student student;
            FindEngine finder;

            //  Read in the data

            server._print(_out, "\r\n------------------\r\n" +
                         "Please enter the intformation to add a course\r\n");

            //  Department

            server._print(_out, "department> ");

            dept = server._readLine(_in, _out);

            if (dept == null) {
                return;
            }

            dept = dept.trim().toUpperCase();

            //  Course number

            server._print(_out, "course call number> ");

            temp = server._readLine(_in, _out);

            if (temp == null) {
                return;
            }

            temp = temp.trim();
            course = Integer.parseInt(temp);

            //  Section

            server._print(_out, "section> ");

            temp = server._readLine(_in, _out);

            if (temp == null) {
                return;
            }

            temp = temp.trim();
            section = Integer.parseInt(temp);

            //  SSN

            server._print(_out, "student SSN> ");

            ssn = server._readLine(_in, _out);

            if (ssn == null) {
                return;
            }

            // Filtering also drops the trailing CRLF, so no trim is needed for the SSN.
            ssn = _filterString(ssn);

            //  Lock the read lock

            server._instReadWriteLock.readLock();

            // Only the read lock is taken even though enrollment changes. Concurrent changes are
            // kept apart by the class and student monitors, and the write lock is reserved for
            // _saveXML, which this still excludes.
            try  {

                //  Build the search key

                scKey = new SchoolClass();
                scKey.setDept(dept);
                scKey.setNumber(course);
                scKey.setSection(section);

                //  Find in the list

                finder = new BinarySearchFindEngine();
                sc = (SchoolClass) finder.find(server._inst.classes(), server.new SchoolClassComparator(), scKey);

                if (sc == null) {

                    //  No such class

                    server._println(_out, "Course = " + course +
                            " and section = " + section +
                            " department = " + dept +
                            " was not found!");
                } else {

                    //  Find the student

                    stKey = new Student();
                    stKey.setSsn(ssn);

                    // The same finder is reused on the student list, now with the SSN comparator
                    // that list was sorted by.
                    student = (Student) finder.find(server._inst.students(), server.new StudentSSNComparator(), stKey);

                    if (student != null) {

                        //  We have the student

                        boolean found = false;

                        // Seat and cancel checks run under the class monitor. A limit of zero or
                        // less means no cap; a limit of 30 with 30 enrolled is full.
                        synchronized (sc) {

                            //  Add the student

                            if ((sc.students().size().intValue() >= sc.limit()) && (sc.limit() > 0)) {

                                //  No more limit

                                found = true;

                                server._println(_out, "Course = " + course +
                                        " and section = " + section +
                                        " department = " + dept +
                                        " has no open seats!");
                            }
                            else if (sc.canceled()) {

                                //  The class is canceled

                                found = true;

                                server._println(_out, "Course = " + course +
                                        " and section = " + section +
                                        " department = " + dept +
                                        " has been canceled!");
                            }
                        }

                        // found still false means the class has a seat and is not canceled, so the
                        // student's own list is checked next under the student's monitor.
                        if (!found) {
                            synchronized (student) {

                                //  Make sure the student is not already enrolled in the course

                                if (student.hasClass(sc)) {

                                    //  Already enrolled

                                    server._println(_out, "Student SSN = " + ssn +
                                            " already has course " + dept + " " + course + " " + section + "!");
                                }
                                else {

                                    //  Add

                                    found = true;

                                    // The student's list is updated first under the student
                                    // monitor and the class roster after it under the class
                                    // monitor; the two monitors are taken one after the other,
                                    // never nested.
                                    student.classList().add(sc);

                                    server._println(_out, "Student SSN = " + ssn +
                                            " now has course " + dept + " " + course + " " + section + "!");
                                }
                            }

                            // found was false when the student block started, so it is true here
                            // only when the add branch ran.
                            if (found) {
                                synchronized (sc) {
                                    sc.students().add(student);
                                }
                            }
                        }
                    } else {

                        //  No student

                        server._println(_out, "Student SSN = " + ssn +
                                " was not found!");
                    }
                }

            } finally {

                //  Make sure we unlock the read lock

                server._instReadWriteLock.readUnlock();
            }

            //  Press enter

            server._println(_out, "[press enter for the main menu]");
            server._readLine(_in, _out);
        }

        //  --------------------------------------------------------------------------
        //  User drops a class

        private void _dropCourse()
            throws Exception
        {
            //  Local variables

            int course;
            int section;
            String dept;
            String ssn;
            String temp;
            SchoolClass sc;
            SchoolClass scKey;
            Student stKey;
            Student student;
            FindEngine finder;

            //  Read in the data

            server._print(_out, "\r\n------------------\r\n" +
                         "Please enter the intformation to drop a course\r\n");

            //  Department

            server._print(_out, "department> ");

            dept = server._readLine(_in, _out);

            if (dept == null) {
                return;
            }

            dept = dept.trim().toUpperCase();

            //  Course number

            server._print(_out, "course call number> ");

            temp = server._readLine(_in, _out);

            if (temp == null) {
                return;
            }

            temp = temp.trim();
            course = Integer.parseInt(temp);

            //  Section

            server._print(_out, "section> ");

            temp = server._readLine(_in, _out);

            if (temp == null) {
                return;
            }

            temp = temp.trim();
            section = Integer.parseInt(temp);

            //  SSN

            server._print(_out, "student SSN> ");

            ssn = server._readLine(_in, _out);

            if (ssn == null) {
                return;
            }

            ssn = _filterString(ssn);

            //  Lock the read lock

            server._instReadWriteLock.readLock();

            try {

                //  Build the search key

                scKey = new SchoolClass();
                scKey.setDept(dept);
                scKey.setNumber(course);
                scKey.setSection(section);

                //  Find in the list

                finder = new BinarySearchFindEngine();
                sc = (SchoolClass) finder.find(server._inst.classes(), server.new SchoolClassComparator(), scKey);

                if (sc == null) {

                    //  Course not found

                    server._println(_out, "Course = " + course +
                            " and section = " + section +
                            " department = " + dept +
                            " was not found!");
                } else {

                    //  Find the student

                    stKey = new Student();
                    stKey.setSsn(ssn);

                    student = (Student) finder.find(server._inst.students(), server.new StudentSSNComparator(), stKey);

                    if (student != null) {

                        //  Found a student

                        boolean found = false;

                        // Membership test and removal share one hold of the class monitor, so
                        // another drop of the same student cannot slip between them.
                        synchronized (sc) {
                            if (!sc.hasStudent(student)) {

                                //  Not enrolled

                                server._println(_out, "Course = " + course +
                                        " and section = " + section +
                                        " department = " + dept +
                                        " does not have a student " +
                                        "with an SSN = " + ssn + "...");
                            } else {

                                //  User has been dropped...

                                found = true;

                                sc.students().remove(student);

                                //  Check for min requirements

                                if (sc.students().size().intValue() <= 2) {
                                    // After a removal, two or fewer remaining students cancel the
                                    // class. For example, 3 enrolled and one drops leaves 2, which
                                    // cancels it; _addCourse then refuses the class and option 5
                                    // lists its students.
                                    sc.setCanceled(true);

                                    //  Cancel class

                                    server._println(_out, "Course = " + course +
                                            " and section = " + section +
                                            " department = " + dept +
                                            " has been canceled!");
                                }

                                //  User has been dropped...

                                server._println(_out, "Course = " + course +
                                        " and section = " + section +
                                        " department = " + dept +
                                        " has been droped " +
                                        "from student SSN = " + ssn + "...");
                            }
                        }

                        // The class side is changed first and the student's list only after the
                        // class monitor is released, again without holding both monitors at once.
                        if (found) {
                            synchronized (student) {
                                student.classList().remove(sc);
                            }
                        }
                    } else {

                        //  No student found

                        server._println(_out, "Student SSN = " + ssn +
                                " was not found!");
                    }
                }

            } finally {

                //  Make sure we unlock the read lock

                server._instReadWriteLock.readUnlock();
            }

            //  Press enter

            server._println(_out, "[press enter for the main menu]");
            server._readLine(_in, _out);
        }

        //  --------------------------------------------------------------------------
        //  Displaying a student schedule

        private void _displaySchedule()
            throws Exception
        {
            //  Local variables

            String ssn;
            Student key;
            FindEngine finder;
            Student student;
            Iterator it;
            SchoolClass sc;
            DayTime dayTime;
            RandomAccessContainer listing;
            SortEngine sortEngine;

            //  Read in the data

            server._print(_out, "\r\n------------------\r\n" +
                         "Please enter the intformation to dispaly a schedule\r\n");

            //  SSN

            server._print(_out, "student SSN> ");

            ssn = server._readLine(_in, _out);

            if (ssn == null) {
                return;
            }

            // Digits only, matching the SSN form used by _addCourse and _dropCourse.
            ssn = _filterString(ssn);

            //  Lock the read lock

            server._instReadWriteLock.readLock();

            try {

                //  Find the student

                key = new Student();
                key.setSsn(ssn);

                finder = new BinarySearchFindEngine();
                student = (Student) finder.find(server._inst.students(),
                                                server.new StudentSSNComparator(),
                                                key);

                if (student != null) {

                    //  Print out the whole schedule

                    server._println(_out, "DEPT\tCALL #\tDAY\tSTART\tEND");

                    // Copying the class list under the student monitor gives a stable snapshot;
                    // enrollment changes from other sessions after this point do not affect the
                    // printout.
                    synchronized (student) {

                        //  Copy the class list

                        listing = new MWCVector(student.classList().size(), 1);

                        it = student.classList().iterator();

                        while (it.hasNext()) {
                            sc = (SchoolClass) it.next();
                            listing.add(sc);
                        }
                    }

                    //  Print out

                    if (listing.size().intValue() > 0) {

                        //  Sort the list

                        sortEngine = new QuickSortEngine();
                        // The copy is sorted by department, number and section, so the schedule is
                        // printed in the same order as the class list.
                        sortEngine.sort(listing, server.new SchoolClassComparator());

                        //  Display

                        it = listing.iterator();

                        while (it.hasNext()) {

                            //  Get the class

                            sc = (SchoolClass) it.next();

                            // Meeting times are read under the class monitor, one output line per
                            // entry in sc.when(), with the fields separated by tabs.
                            synchronized (sc) {

                                //  Loop through the meeting times of the class

                                for (int i = 0; i < sc.when().size(); i++) {
                                    dayTime = sc.when().get(i);

                                    server._println(_out, sc.dept() + "\t" +
                                            sc.number() + "." +
                                            sc.section() + "\t" +
                                            dayTime.dayString() + "\t" +
                                            dayTime.startHour() + ":" +
                                            dayTime.startMin() + "\t" +
                                            dayTime.endHour() + ":" +
                                            dayTime.endMin());
                                }
                            }

                            // A blank line separates one class's meeting times from the next.
                            server._println(_out, "");
                        }
                    } else {
                        server._println(_out, "No classes!");
                    }
                } else {

                    //  Could not be found

                    server._println(_out, "Student SSN = " + ssn +
                            " was not found!");
                }
            } finally {

                //  Make sure we unlock the read lock

                server._instReadWriteLock.readUnlock();
            }

            //  Press enter

            server._println(_out, "[press enter for the main menu]");
            server._readLine(_in, _out);
        }

        //  --------------------------------------------------------------------------
        //  User saves XML

        private void _saveXML()
            throws Throwable
        {
            //  Local variables

            FileOutputStream fout;

            //  Lock for writing

            server._instReadWriteLock.writeLock();

            // The write lock waits until no session holds the read lock and keeps new readers out,
            // so the whole object graph is written while no lookup or enrollment change is
            // running.
            try {

                //  Open the file

                fout = new FileOutputStream(server._xmlDataFileName);

                try {

                    //  Write object

                    BufferedOutputStream bout = new BufferedOutputStream(fout);

                    // The buffered stream is flushed before the outer finally closes only the
                    // underlying file stream; without the flush, buffered bytes would be lost.
                    XMLUtils.writeObject(server._inst, bout);
                    bout.flush();

                } finally {

                    //  Close the stream

                    fout.close();
                }
            } finally {

                //  Unlock

                server._instReadWriteLock.writeUnlock();
            }

            //  Let the user know

            server._println(_out, "An XML copy of the objects has been saved...");

            //  Press enter

            server._println(_out, "[press enter for the main menu]");
            server._readLine(_in, _out);
        }

        //  --------------------------------------------------------------------------
        //  Display the canceled list

        private void _displayCanceled()
            throws Throwable
        {
            //  Local variables

            List list = new LinkedList();
            Iterator it;
            SchoolClass sc;
            Iterator it2;
            Student student;
            Association assoc;
            Iterator it1;

            //  Lock for reading

            server._instReadWriteLock.readLock();

            // One (student, class) pair is collected for each student enrolled in each canceled
            // class. The walk follows the sorted class order, and each class is read under its
            // monitor.
            try {

                //  Build the list of canceled students

                it = server._inst.classes().iterator();

                while (it.hasNext()) {
                    sc = (SchoolClass) it.next();

                    synchronized (sc) {

                        if (sc.canceled()) {
                            it2 = sc.students().iterator();

                            while (it2.hasNext()) {
                                student = (Student) it2.next();
                                // Association keeps the pair with the student as key and the class
                                // as value, matching the getKey and getValue casts used when
                                // printing.
                                assoc = new Association(student, sc);
                                list.add(assoc);
                            }
                        }
                    }
                }

                //  Display students

                server._println(_out, "NAME\t\tSSN\t\tCLASS");

                // An empty list means no class is canceled or the canceled classes have no
                // students left.
                if (list.size() == 0) {
                    server._println(_out, "No such students!");
                } else {

                    it1 = list.iterator();

                    while (it1.hasNext()) {
                        assoc = (Association) it1.next();

                        //  Get the student and class

                        student = (Student) assoc.getKey();
                        sc = (SchoolClass) assoc.getValue();

                        // Name and SSN are printed without a line end, so the class on the next
                        // step finishes the same output line.
                        synchronized (student) {
                            server._print(_out, student.name() + "\t" +
                                    student.ssn() + "\t");
                        }

                        synchronized (sc) {
                            server._println(_out, sc.dept() + " " +
                                    sc.number() + "." +
                                    sc.section());
                        }
                    }
                }
            } finally {

                //  Unlock

                server._instReadWriteLock.readUnlock();
            }

            //  Press enter

            server._println(_out, "[press enter for the main menu]");
            server._readLine(_in, _out);
        }

        //  --------------------------------------------------------------------------
        //  Main thread of the session loop

        public void run() {

            //  Try catch

            try {

                //  Local variables

                int i;
                int choice;
                String username;
                String password;
                String realPassword;

                //  Turn the client's ECHO off: the server echoes (IAC WILL ECHO)

                _out.write(new byte[] { (byte)255, (byte)251, 1, 0 });

                //  Send login message

                server._print(_out, server._props.getProperty("server.login.message"));

                //  Read the username

                server._print(_out, "Username: ");

                // The username is echoed, so the user sees what is typed, because the client's own
                // echo was switched off above.
                username = server._readLine(_in, _out);

                // Returning from inside the try still runs the finally below, which decrements the
                // user count and closes the socket.
                if (username == null) {

                    //  Disconnect

                    _in.close();
                    _out.close();
                    _sock.close();
                    return;
                }

                username = server._handleBackSpace(username);

                //  Read the password

                server._print(_out, "Password: ");

                // Passing null as the output stream suppresses echo, so the password is not shown
                // on the client's screen.
                password = server._readLine(_in, null);

                if (password == null) {

                    //  Disconnect

                    _in.close();
                    _out.close();
                    _sock.close();
                    return;
                }

                password = server._handleBackSpace(password);

                //  Let's start the log-in session

                server._print(_out, CRLF);

                //  Make sure the pass word and user name match the data

                realPassword = server._props.getProperty("user." + username.trim() + ".password");

                // The account key is built from the trimmed username, e.g. "u1 " looks up
                // user.u1.password. A missing key or a password that differs after trimming
                // rejects the login.
                if ((realPassword == null) || (password.trim().compareTo(realPassword) != 0)) {

                    //  BAD LOGIN! Disconnect the user.

                    server._println(_out, "Bad username and or password!");

                    server._debug("BAD USERNAME/PASSWORD");

                    // Each username character and its code are printed to standard output, whether
                    // or not debug mode is on.
                    for (i = 0; i < username.length(); i++) {
                        System.out.println("(" + username.charAt(i) + ")=" + ((int) username.charAt(i)));
                    }

                    server._debug("USERNAME=\"" + username + "\"");

                    //  Disconnect

                    _in.close();
                    _out.close();
                    _sock.close();
                    return;
                }

                //  Successful log in

                server._println(_out, "Log-in successful!");
                server._println(_out, "");

                //  Main application command loop

                String menu = "\r\n------------------\r\n" +
                              "Registration menu:\r\n" +
                              "1) Enrollment by dept/course/section\r\n" +
                              "2) Add\r\n" +
                              "3) Drop\r\n" +
                              "4) Student Schedule\r\n" +
                              "5) Cancelled Student Schedule\r\n" +
                              "6) Save XML\r\n" +
                              "7) Log Out\r\n" +
                              "choice> ";

                // The loop ends only on end of stream or option 7; every other path shows the menu
                // again.
                while (true) {

                    //  Command loop

                    server._print(_out, menu);

                    //  Read choice

                    String temp = server._readLine(_in, _out);

                    if (temp == null) {
                        break;
                    }

                    temp = temp.trim();

                    try {

                        //  Map to a number

                        choice = Integer.parseInt(temp);

                    } catch (NumberFormatException nfe) {
                        // Non-numeric menu input is ignored and the menu is redisplayed without a
                        // message.
                        continue;
                    }

                    //  Determine division

                    try {
                        // Only NumberFormatException from an operation is handled here. Any other
                        // exception reaches the outer catch and ends the session, after each
                        // operation's own finally has released its lock.
                        switch (choice) {
                            case 1:
                                _dispalyEnrolled();
                                break;
                            case 2:
                                _addCourse();
                                break;
                            case 3:
                                _dropCourse();
                                break;
                            case 4:
                                _displaySchedule();
                                break;
                            case 5:
                                _displayCanceled();
                                break;
                            case 6:
                                _saveXML();
                                break;
                            // Returning from inside the try still runs the outer finally, so the
                            // slot and the socket are released on logout.
                            case 7:
                                //  Logout
                                return;
                            default:
                                //  Invalid option number
                                break;
                        }
                    } catch (NumberFormatException nfe) {
                        // The bad number comes from parsing done before any lock is taken, so
                        // nothing needs releasing here.
                        server._print(_out, "Bad number entered!\r\n\r\n");
                        server._println(_out, "[press enter for the main menu]");
                        server._readLine(_in, _out);
                        continue;
                    }
                }

            } catch (Throwable t) {

                //  Any error ends the session

                t.printStackTrace();
            }

            //  Let someone in on the finally block

            finally {

                //  Decrement the user count

                synchronized (server._userCountLock) {
                    // Runs on every exit path (logout, end of stream, bad login, exception) and
                    // pairs with the increment in the server's accept loop.
                    server._userCount -= 1;
                }

                try{

                    //  Kill socket

                    _sock.close();
                } catch (Throwable th) {
                    // A failed close is only logged, so the slot decrement above is never undone.
                    server._debug("ERROR CLOSING SOCKET!");
                }

                //  Let the user know you are done

                server._debug("END: RegistrationsServer.HandlerThread.run()");
            }
        }
    }

    //--------------------------------------------------------------------------

    class SchoolClassComparator
        implements Comparator
    {
        //  Method

        public int compare(Object o1, Object o2) {

            //  Local variables

            SchoolClass sc1 = (SchoolClass) o1;
            SchoolClass sc2 = (SchoolClass) o2;
            // Orders by department text first, then course number, then section, e.g. COSC 610.1 <
            // COSC 610.2 < MATH 101.1. Both sorting and binary search depend on this ordering.
            int r = sc1.dept().compareTo(sc2.dept());

            if (r == 0) {
                if (sc1.number() == sc2.number()) {
                    if (sc1.section() == sc2.section())
                        return 0;
                    else if (sc1.section() < sc2.section())
                        return -1;
                    else
                        return 1;
                } else {
                    if (sc1.number() < sc2.number())
                        return -1;
                    else
                        return 1;
                }
            }

            return r;
        }

        public boolean equals(Object obj) {
            // Comparator.equals only reports whether another comparator imposes the same order,
            // and answering false is always allowed; it plays no part in comparisons.
            return false;
        }
    }

    //--------------------------------------------------------------------------

    class StudentNameComparator
        implements Comparator
    {
        //  Method

        public int compare(Object o1, Object o2) {

            //  Local variables

            Student s1 = (Student) o1;
            Student s2 = (Student) o2;

            // Both names are lower-cased before comparing, so "adams" sorts before "Baker".
            return s1.name().toLowerCase().compareTo(s2.name().toLowerCase());
        }

        public boolean equals(Object obj) {
            return false;
        }
    }

    //--------------------------------------------------------------------------

    class StudentSSNComparator
        implements Comparator
    {
        //  Method

        public int compare(Object o1, Object o2) {

            //  Local variables

            Student s1 = (Student) o1;
            Student s2 = (Student) o2;

            // Plain String order, not numeric: "123" sorts before "13". The constructor's sort and
            // every lookup use this comparator, so searches stay consistent with the list order.
            return s1.ssn().compareTo(s2.ssn());
        }

        public boolean equals(Object obj) {
            return false;
        }
    }
}
