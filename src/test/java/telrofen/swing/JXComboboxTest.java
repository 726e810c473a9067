/*
 * Checks JXCombobox change tracking: a backup of the value, isChanged measured against it, and
 * restore back to it. A null value is expected to read back as the empty item, and a second
 * restore to keep that empty value.
 */
package telrofen.swing;

import static org.junit.Assert.*;

import org.junit.Test;

public class JXComboboxTest
{
    @Test
    public void backupRestoreAndChange()
    {
        JXCombobox cbo = new JXCombobox();
        cbo.addItem("");
        cbo.addItem("A");
        cbo.addItem("B");
        cbo.setValue("A");
        assertFalse(cbo.isChanged());
        cbo.backup();
        cbo.setValue("B");
        assertTrue(cbo.isChanged());
        cbo.restore();
        assertEquals("A", cbo.getValue());
        assertFalse(cbo.isChanged());
        cbo.setValue(null);
        assertEquals("", cbo.getValue());
        cbo.restore();
        assertEquals("", cbo.getValue());
    }
}
