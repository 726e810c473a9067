package telrofen.dictionary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * A tree of DictionaryNodes read from a UTF-8 file of "Name=Value" (or "Name") lines, where each
 * leading tab is one level of depth. Blank lines and lines starting with # are skipped.
 */
public class Dictionary
{
	/**
	 * The root has no name or value; top-level lines are its children.
	 */
	public DictionaryNode mndRoot;

	/**
	 * An empty dictionary: strings answer "" and nodes null.
	 */
	public Dictionary()
	{
		mndRoot = new DictionaryNode("", "", "", "");
	}

	/**
	 * Loads the file at strPath, or else the class-path resource of that name, and keeps the
	 * result in mapCache under strPath. Null when neither exists.
	 */
	public static Dictionary getCachedDictionary(String strPath, LinkedHashMap mapCache)
	{
		// containsKey rather than get, so a cached null (no such file) answers null without
		// searching again.
		if(mapCache.containsKey(strPath))
			return (Dictionary)mapCache.get(strPath);

		Dictionary dic = null;
		try
		{
			InputStream is;
			File file = new File(strPath);
			// A file of that path wins over a class-path resource of the same name.
			if(file.isFile())
				is = new FileInputStream(file);
			else
			{
				// The thread's context loader first, so resources of the application are found;
				// the library's own loader when the thread has none.
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if(loader == null)
					loader = Dictionary.class.getClassLoader();
				is = loader.getResourceAsStream(strPath);
			}
			if(is != null)
				dic = load(is, strPath);
		}
		catch(IOException e)
		{
			// Nothing is cached on a read error, so the next call tries again.
			throw new RuntimeException("Cannot read dictionary " + strPath, e);
		}
		mapCache.put(strPath, dic);
		return dic;
	}

	private static Dictionary load(InputStream is, String strFile) throws IOException
	{
		Dictionary dic = new Dictionary();
		// The root's source is the file, so its getTrace names the file.
		dic.mndRoot = new DictionaryNode("", "", strFile, "");
		// Element d is the latest node at depth d - 1, the root first.
		Vector vtParent = new Vector();
		vtParent.add(dic.mndRoot);
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8)))
		{
			String strLine;
			int iLine = 0;
			while((strLine = reader.readLine()) != null)
			{
				iLine++;
				String strText = strLine.trim();
				if(strText.equals("") || strText.startsWith("#"))
					continue;

				int iDepth = 0;
				// Cannot run past the end: the trimmed text is not empty, so the line holds a
				// character other than a tab.
				while(strLine.charAt(iDepth) == '\t')
					iDepth++;
				// A line indented further than one level below the previous one becomes its child.
				vtParent.setSize(Math.min(iDepth + 1, vtParent.size()));
				// Example: lines at depths 0, 1, 3 chain A, B, C; a next line at depth 1 cuts the
				// stack to [root, A] and becomes A's second child.
				DictionaryNode ndParent = (DictionaryNode)vtParent.lastElement();

				int iPos = strText.indexOf('=');
				// Only the first '=' splits, so a value may itself hold '='.
				String strName = iPos < 0 ? strText : strText.substring(0, iPos).trim();
				String strValue = iPos < 0 ? "" : strText.substring(iPos + 1).trim();
				String strPath = ndParent.mstrPath.equals("") ? strName : ndParent.mstrPath + "/" + strName;
				// Line numbers start at 1 and count skipped lines too, so they match the file.
				DictionaryNode nd = new DictionaryNode(strName, strValue, strFile + ":" + iLine, strPath);
				ndParent.mvtChild.add(nd);
				vtParent.add(nd);
			}
		}
		return dic;
	}

	/**
	 * A deep copy: nodes added to or removed from the clone leave this one as it is.
	 */
	public Dictionary cloneDictionary()
	{
		Dictionary dic = new Dictionary();
		dic.mndRoot = mndRoot.cloneNode();
		return dic;
	}

	/**
	 * Adds the top-level nodes of dicOther (copied, so dicOther stays as it is). A name already
	 * here (ignoring case) is replaced, with all its repeats, when bOverride, and kept otherwise.
	 */
	public void merge(Dictionary dicOther, boolean bOverride)
	{
		Vector vtChild = mndRoot.mvtChild;
		Vector vtOther = dicOther.mndRoot.mvtChild;
		Vector vtAdd = new Vector();
		for(int iIndex = 0; iIndex < vtOther.size(); iIndex++)
		{
			DictionaryNode nd = (DictionaryNode)vtOther.elementAt(iIndex);
			// With bOverride every node of dicOther is added, repeated names included.
			if(bOverride || mndRoot.findChild(nd.mstrName, true) == null)
				vtAdd.add(nd.cloneNode());
		}
		if(bOverride)
		{
			// Backwards, so a removal does not shift the nodes still to be checked.
			for(int iIndex = vtChild.size() - 1; iIndex >= 0; iIndex--)
			{
				if(dicOther.mndRoot.findChild(((DictionaryNode)vtChild.elementAt(iIndex)).mstrName, true) != null)
					vtChild.removeElementAt(iIndex);
			}
		}
		// Added nodes go after the kept ones, so a replaced name moves to the end.
		vtChild.addAll(vtAdd);
	}

	public DictionaryNode getChildIgnoreCase(String strPath)
	{
		return mndRoot.getChildIgnoreCase(strPath);
	}

	public String getStringIgnoreCase(String strPath)
	{
		return mndRoot.getStringIgnoreCase(strPath);
	}

	public String getStringIgnoreCase(String strPath, String strParam)
	{
		return mndRoot.getStringIgnoreCase(strPath, strParam);
	}

	public String getStringIgnoreCase(String strPath, String[] strParams)
	{
		return mndRoot.getStringIgnoreCase(strPath, strParams);
	}
}
