package telrofen.util;

import telrofen.dictionary.ErrorDictionary;

/**
 * An error whose message is the error dictionary's text for its code, with the detail as $1.
 */
public class AppException extends Exception
{
    public AppException(String strCode, String strMessage, String strDetail)
    {
        // The code is looked up in the current language's error dictionary, ignoring case.
        super(strCode + ": " + ErrorDictionary.getDictionary(ErrorDictionary.getCurrentLanguage()).getStringIgnoreCase(strCode, strDetail));
    }
}
