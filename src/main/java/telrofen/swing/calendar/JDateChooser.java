package telrofen.swing.calendar;

import java.util.Date;

/**
 * jcalendar's date chooser with the library's masked editor.
 */
public class JDateChooser extends com.toedter.calendar.JDateChooser
{
    /**
     * A null date pattern means Global's date pattern; a null mask pattern is made from the date
     * pattern.
     */
    public JDateChooser(Date date, String strDatePattern, String strMaskPattern, char cPlaceholder)
    {
        this(date, new JTextFieldDateEditor(strDatePattern, strMaskPattern, cPlaceholder));
    }

    private JDateChooser(Date date, JTextFieldDateEditor txtDateEditor)
    {
        // The editor's resolved pattern, which is Global's pattern when none was given, is passed
        // on so the chooser and editor agree.
        super(null, date, txtDateEditor.getDateFormatString(), txtDateEditor);
    }
}
