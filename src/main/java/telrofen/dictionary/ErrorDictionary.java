package telrofen.dictionary;

/**
 * The library's error texts (telrofen/dictionary/ErrorDictionary<lang>.txt on the class path),
 * keyed by error code.
 */
public class ErrorDictionary
{
	/**
	 * Both library files follow the same default-locale suffix.
	 */
	public static String getCurrentLanguage()
	{
		return DefaultDictionary.getCurrentLanguage();
	}

	/**
	 * The error texts of strLanguage (a suffix such as "_en"), English when that language has none.
	 */
	public static Dictionary getDictionary(String strLanguage)
	{
		// Shares DefaultDictionary's cache, so each file is read once for both classes.
		return DefaultDictionary.getLibraryDictionary("ErrorDictionary", strLanguage);
	}
}
