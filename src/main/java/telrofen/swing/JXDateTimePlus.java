/*
 * Wraps a date chooser so forms can read and write its date as text in the chooser's own date
 * format, and tracks edits against a saved snapshot. setText parses through DateUtil with the
 * current format string, and getText reads the editor's raw text, turning an untouched input mask
 * into an empty string. backup stores that text and sets a flag; isChanged and restore act only
 * once the flag is set, and restore clears the snapshot afterwards.
 */
package telrofen.swing;

import telrofen.swing.calendar.JDateChooser;
import telrofen.swing.calendar.JTextFieldDateEditor;
import telrofen.util.DateUtil;

public class JXDateTimePlus extends JDateChooser implements TrackChangeListener, ControlableValue
{
    public String strCurrentValue = null;
    /**
     * Separates "no snapshot taken" from a snapshot whose text is null or empty.
     */
    private boolean bStored = false;

    public JXDateTimePlus()
    {
        super(null,null,null,'_');
    }

    public void setText(String strText)
    {
        // Null or empty text clears the date instead of being parsed.
        if (strText != null && !strText.equals(""))
            this.setDate(DateUtil.toDate(strText,this.getDateFormatString()));
        else
            this.setDate(null);
    }

    public String getText()
    {
        JTextFieldDateEditor txtDateEditor = (JTextFieldDateEditor)this.getDateEditor();
        String str = txtDateEditor.getText();
        // Builds what an untouched editor shows by replacing each '#' in the mask with the
        // placeholder, e.g. mask "##/##/####" with placeholder '_' gives "__/__/____".
        String emptyMask = txtDateEditor.getMaskPattern().replace('#',txtDateEditor.getPlaceholder());
        // an unfilled mask counts as no input
        if (str.trim().equals(emptyMask))
            return "";
        else
            return str;
    }

    public void requestFocus()
    {
        this.getDateEditor().getUiComponent().requestFocus();
    }

    public void setMaxSelectableDate(String max)
    {
        this.setMaxSelectableDate(DateUtil.toDate(max,this.getDateFormatString()));
    }

    public void setMinSelectableDate(String min)
    {
        this.setMinSelectableDate(DateUtil.toDate(min,this.getDateFormatString()));
    }

    public void backup() {
        strCurrentValue = this.getText();
        bStored = true;
    }

    public String getBackupData()
    {
        return this.strCurrentValue;
    }

    public void restore() {
        // Without a prior backup the date is left as it is.
        if (!bStored)
            return;
        this.setText(strCurrentValue);
        clearBackup();
    }

    public void setValue(Object objValue)
    {
        if (objValue == null)
            this.setText("");
        else
            this.setText(objValue.toString());
    }

    public Object getValue()
    {

        return this.getText();
    }

    public Object getDisplayValue(Object object)
    {
        return object;
    }



    public boolean isChanged()
    {
        // Before any backup the field never reports a change.
        if (!bStored)
            return false;
        Object obj = this.getText();
        // Compares text, not dates, so a field backed up empty and still showing only its mask
        // reads "" both times and counts as unchanged.
        if (obj != null && strCurrentValue != null) {
            return !strCurrentValue.equals(obj);
        }else if (obj == null && strCurrentValue == null) {
            return false;
        }
        return true;
    }

    public void clearBackup()
    {
        this.strCurrentValue = null;
        bStored = false;
    }


 }
