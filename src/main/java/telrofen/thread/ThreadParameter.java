package telrofen.thread;

/**
 * The definition of one parameter: its name, default value, type code, description, the
 * definition the type code needs (mask, length, list, nested definitions), index, category and
 * whether it is mandatory.
 */
public class ThreadParameter {
    private String mstrName;
    private Object mobjDefValue;
    private int miParamType;
    private String mstrDescription;
    /**
     * What this holds depends on the type code, so callers cast it to match.
     */
    private Object mobjDefinition;
    private int miIndex;
    private String mstrCategory;
    private boolean mbMandatory;

    /**
     * Every argument is stored as given and nothing is checked, so nulls and mismatched type codes
     * pass through.
     */
    public ThreadParameter(String strName, Object objDefValue, int iParamType,
                           String strDescription, Object objDefinition, int iIndex,
                           String strCategory, boolean bMandatory) {
        mstrName = strName;
        mobjDefValue = objDefValue;
        miParamType = iParamType;
        mstrDescription = strDescription;
        mobjDefinition = objDefinition;
        miIndex = iIndex;
        mstrCategory = strCategory;
        mbMandatory = bMandatory;
    }

    public String getName() {
        return mstrName;
    }

    public Object getDefValue() {
        return mobjDefValue;
    }

    public int getParamType() {
        return miParamType;
    }

    public String getDescription() {
        return mstrDescription;
    }

    public Object getDefinition() {
        return mobjDefinition;
    }

    public int getIndex() {
        return miIndex;
    }

    public String getCategory() {
        return mstrCategory;
    }

    public boolean isMandatory() {
        return mbMandatory;
    }
}
