/*
 * Tests CSVUtil, a cursor over delimited text whose first record holds the column names. It covers
 * moving the cursor, editing and adding rows, and storing to a file. It checks that loading back
 * returns values that contain the separators, that custom field and record separators work, and
 * that a second load replaces both the header and the rows.
 */
package telrofen.format.csv;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class CSVUtilTest
{
    /**
     * Writes the text as UTF-8 to a temporary file that is removed when the JVM exits.
     */
    private File write(String strText) throws Exception
    {
        File file = File.createTempFile("csv", ".txt");
        file.deleteOnExit();
        FileOutputStream os = new FileOutputStream(file);
        os.write(strText.getBytes("UTF-8"));
        os.close();
        return file;
    }

    @Test
    public void loadWalkEditStoreAndLoadBack() throws Exception
    {
        // By default fields are split at tab and records at newline. The header row is not counted
        // among the records.
        CSVUtil csv = new CSVUtil(write("Code\tName\n1\tApple\n2\tPear\n").getPath());
        assertEquals(2, csv.getFieldCount());
        assertEquals(1, csv.getFieldIndex("Name"));
        assertEquals(2, csv.getRecordCount());
        // A new cursor sits before the first record, where field values read as null.
        assertTrue(csv.isBOF());
        assertNull(csv.getFieldValue(0));
        assertTrue(csv.moveNext());
        assertEquals("Apple", csv.getFieldValue(1));
        assertTrue(csv.moveLast());
        assertEquals("Pear", csv.getFieldValue(1));
        // A failed moveNext leaves the cursor on the last record. So movePrevious lands on the
        // first record, and the edited value is read back from that record.
        assertFalse(csv.moveNext());
        assertTrue(csv.movePrevious());
        // The value contains both separators; after store and load it must come back whole.
        csv.setFieldValue("Green\tApple\nsweet", 1);
        // addRow appends a record and moves the cursor onto it, so the next two calls fill the new
        // row.
        csv.addRow();
        csv.setFieldValue("3", 0);
        csv.setFieldValue("Plum", 1);

        File file = File.createTempFile("csv", ".txt");
        file.deleteOnExit();
        csv.store(file.getPath());
        CSVUtil csvBack = new CSVUtil(file.getPath());
        assertEquals(csv.getColumnList(), csvBack.getColumnList());
        assertEquals(3, csvBack.getRecordCount());
        csvBack.moveFirst();
        assertEquals("Green\tApple\nsweet", csvBack.getFieldValue(1));
        csvBack.moveLast();
        assertEquals("3", csvBack.getFieldValue(0));
        assertEquals("Plum", csvBack.getFieldValue(1));
    }

    @Test
    public void lastRecordWithoutSeparatorKeepsItsCharacters() throws Exception
    {
        // Fields are split at ';' and records at '|'. The last record has no trailing '|' yet
        // keeps all its characters.
        CSVUtil csv = new CSVUtil(write("A;B|x;yz").getPath(), ";", "|");
        csv.moveFirst();
        Vector vtRow = csv.getRowData();
        assertEquals("x", vtRow.elementAt(0));
        assertEquals("yz", vtRow.elementAt(1));
        // an empty last field
        csv = new CSVUtil(write("A\tB\tC\nC3\tx\t").getPath());
        csv.moveFirst();
        // The row still has three cells, the last one an empty string.
        assertEquals(Arrays.asList("C3", "x", ""), csv.getRowData());
    }

    @Test
    public void eachLoadTakesItsOwnHeader() throws Exception
    {
        CSVUtil csv = new CSVUtil(write("A\tB\n1\t2\n").getPath());
        // Loading a second file replaces the columns and rows instead of appending to them.
        csv.load(write("C\tD\n3\t4\n").getPath());
        assertEquals(Arrays.asList("C", "D"), csv.getColumnList());
        assertEquals(2, csv.getRecordCount());
        csv.moveLast();
        assertEquals(Arrays.asList("3", "4"), csv.getRowData());
    }
}
