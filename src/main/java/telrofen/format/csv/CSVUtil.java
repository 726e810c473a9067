/*
 * Holds delimited text as an in-memory table, with each row a Vector of strings and a separate
 * list of column names, plus a cursor for reading and editing one record at a time. load splits
 * input by the record separator, then splits each record by the field separator and unescapes each
 * field. store does the reverse and escapes each field. The cursor index and the current-row
 * reference are shared state that load, the move methods and addRow keep in step, and the field
 * accessors act on whichever row the cursor holds. The separators default to tab and newline and
 * must be set before load or store.
 */
package telrofen.format.csv;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import telrofen.util.FileUtil;
import telrofen.util.StreamUtil;
import telrofen.util.StringEscapeUtil;
import telrofen.util.StringUtil;

public class CSVUtil{
    private String mstrEOF;
    private String mstrEOR;
    /**
     * Byte forms of the two separators, encoded with the platform default charset by the setters
     * and used for both splitting and writing.
     */
    private byte[] mbtEOF;
    private byte[] mbtEOR;
    
    /**
     * This is the same Vector object held in mvtData, not a copy, so setFieldValue edits the table
     * directly. It is null while the cursor is before the first record.
     */
    private Vector mvtRowData;
    private Vector mvtData = new Vector();
    private Vector mvtColumn = new Vector();
    /**
     * -1 means before the first record. Every constructor ends up calling moveBeforeFirst,
     * directly or through load, so the initial 0 never reaches a caller.
     */
    private int miRecordIndex=0;

    public CSVUtil(String strFileName,
                   String strEOF, String strEOR) throws Exception{
        // The separators must be set before load, which splits the input by their bytes.
        setEOFSymbol(strEOF);
        setEORSymbol(strEOR);

        load(strFileName);
    }

    public CSVUtil() throws Exception{
        this("\t","\n");
    }


    public CSVUtil(String strEOF,
                   String strEOR) throws Exception{
        setEOFSymbol(strEOF);
        setEORSymbol(strEOR);

        moveBeforeFirst();
    }

    public CSVUtil(String strFileName) throws Exception{
        this(strFileName,"\t","\n");
    }    

    public void load(String strFileName) throws Exception{
        load(strFileName,true);
    }

    public void load(String strFileName,boolean bLoadHeader) throws Exception{
        InputStream is=null;
        try{
            is = new FileInputStream(strFileName);
            load(is,bLoadHeader);
        }finally{
            // The file stream is closed whether load succeeds or throws.
            FileUtil.safeClose(is);
        }
    }

    public void load(InputStream is) throws Exception{
        load(is,true);
    }


    public void load(InputStream is,boolean bLoadHeader) throws Exception{
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] btData = null;
        // Rows are appended to the existing data, not replacing it, so repeated loads accumulate;
        // iFirstRow marks where this load's rows begin.
        int iFirstRow = mvtData.size();
        // Reading stops once the buffered stream reports no more available bytes or the reader
        // returns null.
        while (bis.available() > 0 && (btData = StreamUtil.getDataTerminatedBySymbolOrReachEOF(bis, mbtEOR))!=null){
            // A last record with no trailing separator gets one, so its final field is cut like the others.
            String strRecord = new String(btData);
            if (!strRecord.endsWith(mstrEOR)) btData = (strRecord + mstrEOR).getBytes();
            ByteArrayInputStream isData = new ByteArrayInputStream(btData);
            byte[] btValue = null;
            Vector vtRow = new Vector();

            // With tab and newline separators, the record "a\tb\n" gives the chunks "a\t" and
            // "b\n", which are trimmed to "a" and "b".
            while (isData.available() > 0 && (btValue = StreamUtil.getDataTerminatedBySymbolOrReachEOF(isData, mbtEOF))!=null){
                if (isData.available() > 0){
                    // Each chunk still ends with its terminator and must have it cut off. The
                    // final chunk of a record ends with the record separator instead, so that
                    // length is removed.
                    vtRow.addElement(StringEscapeUtil.unescapeJava(new String(btValue, 0, btValue.length - mbtEOF.length)));
                } else {
                    vtRow.addElement(StringEscapeUtil.unescapeJava(new String(btValue, 0, btValue.length - mbtEOR.length)));
                }
            }
            mvtData.addElement(vtRow);
        }
        
        // With a header, the first row of this load becomes the column list and is removed from
        // the data; otherwise the previous column list is kept.
        if (bLoadHeader && mvtData.size()>iFirstRow){
            // The removed row is the first row read by this load, not the first row of the whole
            // table.
            mvtColumn = (Vector) mvtData.remove(iFirstRow);
        }

        // After a load the cursor is placed before the first record, so a moveNext loop starts at
        // row 0.
        moveBeforeFirst();        
    }

    public void store(String strFileName) throws Exception{
        store(strFileName,true);
    }

    public void store(String strFileName,boolean bStoreHeader) throws Exception{
        OutputStream os=null;
        try{
            os = new FileOutputStream(strFileName);
            store(os,bStoreHeader);
        }finally{
            FileUtil.safeClose(os);
        }
    }

    public void store(OutputStream os) throws Exception{
        store(os,true);
    }

    public void store(OutputStream os,boolean bStoreHeader) throws Exception{
        if (bStoreHeader){
            // The header goes in temporarily at index 0 so that the same loop writes it, and it is
            // removed again once all rows are written.
            mvtData.insertElementAt(mvtColumn,0);
        }
        
        for(int iRowIndex=0;iRowIndex<mvtData.size();iRowIndex++){
            Vector vtRow = (Vector) mvtData.elementAt(iRowIndex);

            for (int iColIndex = 0; iColIndex < vtRow.size(); iColIndex++) {
                os.write(StringEscapeUtil.escapeJava(StringUtil.nvl(vtRow.elementAt(iColIndex),"")).getBytes());
                // The field separator goes only between fields, while the record separator follows
                // every row, including the last.
                if (iColIndex < vtRow.size() - 1) {
                    os.write(mbtEOF);                              
                }
            }
            os.write(mbtEOR);
        }
        
        if (bStoreHeader){
            mvtData.remove(0);
        }
    }


    public boolean isEOF(){
        // Before the first record (index -1) on non-empty data, isEOF is false while isBOF is
        // true.
        if (mvtData.size() == 0 || miRecordIndex >= mvtData.size()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isBOF(){
        if (mvtData.size() == 0 || miRecordIndex < 0) {
            return true;
        } else {
            return false;
        }
    }

    public void moveBeforeFirst() throws IOException{
        miRecordIndex = -1;
        mvtRowData = null;
    }

    public boolean moveFirst() throws IOException{
        return move(0);
    }

    public boolean movePrevious() throws IOException {
        // From index 0, or from before the first record, this returns false and leaves the cursor
        // unchanged.
        if (miRecordIndex<=0){
            return false;
        } else {
            miRecordIndex--;
            mvtRowData = (Vector) mvtData.elementAt(miRecordIndex);
            return true;
        }
    }    

    public boolean moveNext() throws IOException {
        // From -1 this goes to row 0. At the last row it returns false without moving; with three
        // rows at index 2, size()-1 is 2. isEOF therefore stays false after the loop ends.
        if (miRecordIndex>=mvtData.size()-1){
            return false;
        } else {
            miRecordIndex++;
            mvtRowData = (Vector)mvtData.elementAt(miRecordIndex);
            return true;
        }
    }

    public boolean moveLast() throws IOException{
        // On an empty table size()-1 is -1, which move rejects and returns false.
        return move(mvtData.size()-1);
    }

    public boolean move(int iRecordIndex) throws IOException{
        if (iRecordIndex>=mvtData.size()||iRecordIndex<0){
            return false;
        } else {
            miRecordIndex = iRecordIndex;
            mvtRowData = (Vector)mvtData.elementAt(miRecordIndex);
            return true;
        }
    }

    public int getRecordIndex(){
        return miRecordIndex;
    }

    public void setColumnList(Vector vtColumn){
        mvtColumn = vtColumn;
    }

    public Vector getColumnList(){
            return mvtColumn;
    }

    public void setEOFSymbol(String strEOF){
        mstrEOF = strEOF;
        mbtEOF  = mstrEOF.getBytes();            
    }

    public String getEOFSymbol(){
            return mstrEOF;
    }

    public void setEORSymbol(String strEOR){
        mstrEOR = strEOR;
        mbtEOR  = mstrEOR.getBytes();            
    }

    public String getEORSymbol(){
            return mstrEOR;
    }

    public String getFieldName(int iFieldIndex){
            return (String) mvtColumn.elementAt(iFieldIndex);
    }
    
    public int getFieldCount(){
            return mvtColumn.size();
    }    

    /**
     * This is a linear search using equals; with duplicate names the first match wins, and -1
     * means no column has that name.
     */
    public int getFieldIndex(String strFieldName){
        int iFieldCount = getFieldCount();
        for(int iFieldIndex=0;iFieldIndex<iFieldCount;iFieldIndex++){
            if (getFieldName(iFieldIndex).equals(strFieldName)){
                return iFieldIndex;
            }
        }
        return -1;
    }

    public int getRecordCount(){
            return mvtData.size();
    }

    public String getFieldValue(int iFieldIndex) throws IOException{
        // A row can be shorter than the column list, so an index past the row's end returns null
        // rather than throwing.
        if (mvtRowData != null && iFieldIndex>=0 && iFieldIndex<mvtRowData.size()){
            return (String)mvtRowData.elementAt(iFieldIndex);
        } else {
            return null;
        }
    }

    public void setFieldValue(String strFieldData,int iFieldIndex) throws IOException{
        if (mvtRowData != null && iFieldIndex>=0){
            // Pads the row with nulls, so writing index 5 on a two-field row grows it to six
            // elements. Nothing happens while the cursor is before the first record.
            while(iFieldIndex>=mvtRowData.size()){
                mvtRowData.addElement(null);
            }
            mvtRowData.setElementAt(strFieldData,iFieldIndex);
        }
    }

    public Vector getRowData(){
            return mvtRowData;
    }

    public void addRow() throws IOException{
            addRow(new Vector());
    }

    public void addRow(Vector vtRow) throws IOException{
            // The given Vector is stored as it is and the cursor moves onto it, so setFieldValue
            // calls that follow fill the new row.
            miRecordIndex = mvtData.size();
            mvtRowData = vtRow;
            mvtData.addElement(mvtRowData);
    }
}
