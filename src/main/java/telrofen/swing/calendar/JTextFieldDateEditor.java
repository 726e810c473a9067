package telrofen.swing.calendar;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

import telrofen.util.Global;

/**
 * jcalendar's masked date editor, defaulting to the library's date pattern and rebuilding its
 * mask whenever the pattern changes.
 */
public class JTextFieldDateEditor extends com.toedter.calendar.JTextFieldDateEditor
{
    /**
     * A null date pattern means Global's date pattern; a null mask pattern is made from the date
     * pattern.
     */
    public JTextFieldDateEditor(String strDatePattern, String strMaskPattern, char cPlaceholder)
    {
        super(true, strDatePattern != null ? strDatePattern : Global.FORMAT_DATE().toPattern(),
              strMaskPattern, cPlaceholder);
    }

    /**
     * jcalendar ignores a new pattern once one was given at construction, and never rebuilds the
     * mask, so both are done here.
     */
    public void setDateFormatString(String strDatePattern)
    {
        dateFormatter.applyPattern(strDatePattern);
        // The pattern is read back from the formatter so datePattern holds the pattern as it was
        // applied.
        datePattern = dateFormatter.toPattern();
        setToolTipText(datePattern);
        // Called from jcalendar's constructor too, before the mask is installed.
        if (maskFormatter != null) {
            maskPattern = createMaskFromDatePattern(datePattern);
            try {
                // The old formatter is uninstalled first so only the new mask stays attached to
                // the field.
                maskFormatter.uninstall();
                maskFormatter = new MaskFormatter(maskPattern);
                maskFormatter.setPlaceholderCharacter(placeholder);
                maskFormatter.install(this);
            } catch (ParseException ex) {
                // A mask that MaskFormatter rejects is reported as IllegalArgumentException.
                throw new IllegalArgumentException(ex);
            }
        }
        // Shows the current date again in the new pattern and mask.
        setDate(date, false);
    }

    public String getMaskPattern()
    {
        return maskPattern;
    }

    public char getPlaceholder()
    {
        return placeholder;
    }
}
