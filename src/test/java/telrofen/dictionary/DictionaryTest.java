/*
 * Tests Dictionary, which parses tab-indented key and value text into a tree of nodes and looks
 * values up by dotted paths. It covers parsing, $n placeholder substitution, tracing a node back
 * to its file and line, the cache keyed by path, cloning, merging with and without overwrite, and
 * falling back to English when the default locale has no texts of its own.
 */
package telrofen.dictionary;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.junit.Test;

public class DictionaryTest
{
	/**
	 * Writes the text as UTF-8 to a temporary file, deleted when the JVM exits, and returns its
	 * path for getCachedDictionary.
	 */
	private static String write(String strText) throws Exception
	{
		File file = File.createTempFile("dic", ".properties");
		file.deleteOnExit();
		Files.write(file.toPath(), strText.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	@Test
	public void parsesAndLooksUp() throws Exception
	{
		// Tabs set the nesting depth. "Key = Value" splits at the first '=' and is trimmed, so
		// "MaxLength=10=x" keeps "10=x". A key with no '=' gets an empty value.
		String strPath = write("# comment\nBean = Kunde\n\nField\n\tText=Code\n\t\tMaxLength=10=x\n\t\tValidation\n\t\t\tMandatory\n"
				+ "\tText=Name\nMsg=$1 must be $2 $3 ($1)\nItems\n\tA=Apple\n\tB=Banana\n");
		Dictionary dic = Dictionary.getCachedDictionary(strPath, new LinkedHashMap());
		assertEquals("Kunde", dic.getStringIgnoreCase("bean"));
		DictionaryNode ndField = dic.getChildIgnoreCase("FIELD");
		// Field has two children, both named Text. The dotted lookups below reach the first one,
		// which holds MaxLength.
		assertEquals(2, ndField.getChildList().size());
		assertEquals("Name", ((DictionaryNode)ndField.getChildList().get(1)).getValue());
		assertEquals("10=x", dic.getStringIgnoreCase("field.text.maxlength"));
		// getString without IgnoreCase does not match "text" to "Text", so it finds nothing and
		// returns an empty string.
		assertEquals("", ndField.getString("text.MaxLength"));
		DictionaryNode ndMandatory = dic.getChildIgnoreCase("Field.Text.Validation.Mandatory");
		assertEquals("", ndMandatory.getValue());
		// The trace joins the file path, the line number counted from 1 (comment and blank lines
		// included) and the node path joined by '/'.
		assertEquals(strPath + ":8 Field/Text/Validation/Mandatory", ndMandatory.getTrace());
		// $n takes the n-th argument wherever it appears. With only one argument given, $2 and $3
		// stay as written.
		assertEquals("A must be B C (A)", dic.getStringIgnoreCase("msg", new String[] {"A", "B", "C"}));
		assertEquals("X must be $2 $3 (X)", dic.getStringIgnoreCase("Msg", "X"));
		// getVector gives one [key, value] list for each child, in file order.
		assertEquals(Arrays.asList(Arrays.asList("A", "Apple"), Arrays.asList("B", "Banana")), dic.getChildIgnoreCase("Items").getVector());
		// A missing path gives an empty string from the string getters and null from
		// getChildIgnoreCase, even on an empty Dictionary.
		assertEquals("", dic.getStringIgnoreCase("Field.Nothing"));
		assertNull(dic.getChildIgnoreCase("Nothing.Text"));
		assertEquals("", new Dictionary().getStringIgnoreCase("Bean", "x"));
		assertNull(new Dictionary().getChildIgnoreCase("Bean"));
	}

	@Test
	public void cachesClonesAndMerges() throws Exception
	{
		LinkedHashMap mapCache = new LinkedHashMap();
		String strPath = write("Bean=Kunde\nBean=Again\nField\n\tText=Code\n");
		Dictionary dic = Dictionary.getCachedDictionary(strPath, mapCache);
		// The second call with the same path returns the same instance; a file that does not exist
		// gives null.
		assertSame(dic, Dictionary.getCachedDictionary(strPath, mapCache));
		assertNull(Dictionary.getCachedDictionary(strPath + ".missing", mapCache));
		Dictionary dicOther = Dictionary.getCachedDictionary(write("BEAN=Other\nExtra=1\n"), mapCache);

		// Merging matches keys ignoring case, so BEAN meets Bean. With overwrite the other value
		// wins; without it the existing value stays. Keys missing from the target are added either
		// way. Because the merge works on a clone, the cached original keeps its own values.
		Dictionary dicMerged = dic.cloneDictionary();
		dicMerged.merge(dicOther, true);
		assertEquals("Other", dicMerged.getStringIgnoreCase("Bean"));
		assertEquals(3, dicMerged.mndRoot.getChildList().size());
		assertEquals("Code", dicMerged.getStringIgnoreCase("Field.Text"));
		assertEquals("1", dicMerged.getStringIgnoreCase("Extra"));
		assertEquals("Kunde", dic.getStringIgnoreCase("Bean"));
		assertNull(dic.getChildIgnoreCase("Extra"));

		Dictionary dicKept = dic.cloneDictionary();
		dicKept.merge(dicOther, false);
		assertEquals("Kunde", dicKept.getStringIgnoreCase("Bean"));
		assertEquals("1", dicKept.getStringIgnoreCase("Extra"));
	}

	@Test
	public void fallsBackToEnglish()
	{
		Locale locDefault = Locale.getDefault();
		try
		{
			// "xx" has no texts of its own, so both the default texts and the error messages come
			// from English. The language suffix is '_' followed by the language code.
			Locale.setDefault(Locale.forLanguageTag("xx"));
			assertEquals("_xx", ErrorDictionary.getCurrentLanguage());
			assertEquals("greater than or equal to", DefaultDictionary.getString("GreaterOrEquals"));
			assertEquals("Qty must be less than 5.", ErrorDictionary.getDictionary("_xx").getStringIgnoreCase("SME-00023",
					new String[] {"Qty", DefaultDictionary.getString("SmallerThan"), "5"}));
		}
		finally
		{
			// Restores the JVM-wide default locale so that later tests see the usual one.
			Locale.setDefault(locDefault);
		}
	}
}
