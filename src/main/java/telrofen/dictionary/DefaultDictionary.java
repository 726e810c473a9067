package telrofen.dictionary;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The library's own default texts (telrofen/dictionary/DefaultDictionary<lang>.txt on the class
 * path): CurrentDate, the compare codes and the action panel's captions.
 */
public class DefaultDictionary
{
	/**
	 * Shared by every library dictionary and keyed by resource path; a file that is not found is
	 * cached as null, so it is looked for only once.
	 */
	private static LinkedHashMap mapCache = new LinkedHashMap();

	/**
	 * The file-name suffix of the default locale's language, e.g. "_en".
	 */
	public static String getCurrentLanguage()
	{
		// getLanguage gives the lowercase language code, e.g. "_fr" under a French default locale.
		return "_" + Locale.getDefault().getLanguage();
	}

	public static String getString(String strKey)
	{
		return getLibraryDictionary("DefaultDictionary", getCurrentLanguage()).getStringIgnoreCase(strKey);
	}

	/**
	 * The library's text file strName + strLanguage, or its English one when that language has
	 * none.
	 */
	static Dictionary getLibraryDictionary(String strName, String strLanguage)
	{
		Dictionary dic = Dictionary.getCachedDictionary("telrofen/dictionary/" + strName + strLanguage + ".txt", mapCache);
		if(dic == null)
			dic = Dictionary.getCachedDictionary("telrofen/dictionary/" + strName + "_en.txt", mapCache);
		return dic;
	}
}
