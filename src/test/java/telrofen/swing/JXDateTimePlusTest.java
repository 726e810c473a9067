/*
 * Tests JXDateTimePlus as a text-valued date field. Text in its default dd/MM/yyyy format becomes
 * a Date equal to DateUtil's parse of the same text, and a null value empties both date and text.
 * A format set later also governs the accepted text. Min and max selectable dates are given as
 * text, and backup and restore track text changes.
 */
package telrofen.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import telrofen.util.DateUtil;

public class JXDateTimePlusTest {

    @Test
    public void exchangesTextInItsFormat() {
        JXDateTimePlus cmp = new JXDateTimePlus();
        assertEquals("dd/MM/yyyy", cmp.getDateFormatString());
        assertEquals("", cmp.getText());
        cmp.setText("05/03/2024");
        assertEquals("05/03/2024", cmp.getText());
        assertEquals(DateUtil.toDate("05/03/2024", "dd/MM/yyyy"), cmp.getDate());
        // setValue(null) is expected to clear the date and leave getValue as an empty string, not
        // null.
        cmp.setValue(null);
        assertNull(cmp.getDate());
        assertEquals("", cmp.getValue());
    }

    @Test
    public void maskFollowsTheFormatSetByTheBuilder() {
        JXDateTimePlus cmp = new JXDateTimePlus();
        // After switching to yyyy-MM-dd, the asserts expect an empty field to read "" and a full
        // date in the new format to be kept as typed.
        cmp.setDateFormatString("yyyy-MM-dd");
        assertEquals("", cmp.getText());
        cmp.setText("2024-12-31");
        assertEquals("2024-12-31", cmp.getText());
        cmp.setText("");
        assertEquals("", cmp.getText());
    }

    @Test
    public void limitsSelectableDatesFromText() {
        JXDateTimePlus cmp = new JXDateTimePlus();
        // The bounds are passed as text in the field's format and read back as Dates.
        cmp.setMinSelectableDate("01/01/2024");
        cmp.setMaxSelectableDate("31/12/2024");
        assertEquals(DateUtil.toDate("01/01/2024", "dd/MM/yyyy"), cmp.getMinSelectableDate());
        assertEquals(DateUtil.toDate("31/12/2024", "dd/MM/yyyy"), cmp.getMaxSelectableDate());
    }

    @Test
    public void backsUpAndRestoresItsText() {
        JXDateTimePlus cmp = new JXDateTimePlus();
        cmp.setText("05/03/2024");
        // Text set before any backup is expected to count as no change.
        assertFalse(cmp.isChanged());
        cmp.backup();
        assertFalse(cmp.isChanged());
        cmp.setText("06/03/2024");
        assertTrue(cmp.isChanged());
        cmp.restore();
        assertEquals("05/03/2024", cmp.getText());
        assertFalse(cmp.isChanged());
        // the backup is used up, so a second restore keeps the current text
        cmp.setText("");
        cmp.restore();
        assertEquals("", cmp.getText());
    }
}
