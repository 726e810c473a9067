package telrofen.dictionary;

import java.util.Vector;

/**
 * One line of a dictionary file: a name, a value ("" when the line has none) and the lines
 * indented one tab deeper as children, in file order. Paths are names joined by dots.
 */
public class DictionaryNode
{
	public String mstrName;
	private String mstrValue;
	/**
	 * Lookups take the first child of a name, so a repeated name answers with its first line.
	 */
	Vector mvtChild = new Vector();
	// "file:line" of the node, and its names from the top joined by "/", for getTrace().
	private String mstrSource;
	String mstrPath;

	DictionaryNode(String strName, String strValue, String strSource, String strPath)
	{
		mstrName = strName;
		mstrValue = strValue;
		mstrSource = strSource;
		mstrPath = strPath;
	}

	public String getValue()
	{
		return mstrValue;
	}

	public Vector getChildList()
	{
		return mvtChild;
	}

	/**
	 * Where the node was read, e.g. "resource/a/FormX.properties:12 Field/Text".
	 */
	public String getTrace()
	{
		// trim drops the space when source or path is empty, as on an empty dictionary's root.
		return (mstrSource + " " + mstrPath).trim();
	}

	/**
	 * One row [name, value] per child, as combo or table data.
	 */
	public Vector getVector()
	{
		Vector vtRows = new Vector();
		for(int iIndex = 0; iIndex < mvtChild.size(); iIndex++)
		{
			DictionaryNode nd = (DictionaryNode)mvtChild.elementAt(iIndex);
			Vector vtRow = new Vector();
			vtRow.add(nd.mstrName);
			vtRow.add(nd.mstrValue);
			vtRows.add(vtRow);
		}
		return vtRows;
	}

	public DictionaryNode getChildIgnoreCase(String strPath)
	{
		return getChild(strPath, true);
	}

	public String getString(String strPath)
	{
		return getString(strPath, false, new String[0]);
	}

	public String getStringIgnoreCase(String strPath)
	{
		return getString(strPath, true, new String[0]);
	}

	public String getStringIgnoreCase(String strPath, String strParam)
	{
		return getString(strPath, true, new String[] {strParam});
	}

	public String getStringIgnoreCase(String strPath, String[] strParams)
	{
		return getString(strPath, true, strParams);
	}

	/**
	 * The value at strPath with $1, $2, ... replaced by the parameters, or "" when there is no
	 * such node.
	 */
	private String getString(String strPath, boolean bIgnoreCase, String[] strParams)
	{
		DictionaryNode nd = getChild(strPath, bIgnoreCase);
		if(nd == null)
			return "";
		// Each step also rewrites the parameter text put in by the steps before, so a parameter
		// holding "$1" is replaced again.
		String strValue = nd.mstrValue;
		// From the last parameter down, so that $1 does not take the start of $10.
		for(int iIndex = strParams.length; iIndex > 0; iIndex--)
			strValue = strValue.replace("$" + iIndex, strParams[iIndex - 1]);
		return strValue;
	}

	private DictionaryNode getChild(String strPath, boolean bIgnoreCase)
	{
		DictionaryNode nd = this;
		// Limit -1 keeps empty names: "" or "a." looks for a child named "", never answers this
		// node itself.
		String[] strNames = strPath.split("\\.", -1);
		for(int iIndex = 0; nd != null && iIndex < strNames.length; iIndex++)
			nd = nd.findChild(strNames[iIndex], bIgnoreCase);
		return nd;
	}

	/**
	 * The first child of that name, without dotted paths.
	 */
	DictionaryNode findChild(String strName, boolean bIgnoreCase)
	{
		for(int iIndex = 0; iIndex < mvtChild.size(); iIndex++)
		{
			DictionaryNode nd = (DictionaryNode)mvtChild.elementAt(iIndex);
			if(bIgnoreCase ? nd.mstrName.equalsIgnoreCase(strName) : nd.mstrName.equals(strName))
				return nd;
		}
		return null;
	}

	DictionaryNode cloneNode()
	{
		// Children are copied to any depth; the strings are shared, being immutable.
		DictionaryNode ndClone = new DictionaryNode(mstrName, mstrValue, mstrSource, mstrPath);
		for(int iIndex = 0; iIndex < mvtChild.size(); iIndex++)
			ndClone.mvtChild.add(((DictionaryNode)mvtChild.elementAt(iIndex)).cloneNode());
		return ndClone;
	}
}
