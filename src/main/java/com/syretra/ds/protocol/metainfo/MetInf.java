package com.syretra.ds.protocol.metainfo;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

/**
 * Container class for Meta information.<br>
 * The meta information is described in SyncML v.1.1.2 spec.
 */
public class MetInf {

    /**
     * Flag indicating which of the age variants should be used.
     * If fieldLevel true -> select field level variant.
     */
    protected boolean fieldLevel;

    /** The format of data. */
    protected String format;

    /** The type of data (mime type). */
    protected DataType type;

    /**
     * Mark indicates whether some information has to be considered with higher
     * priority than others. Mark can be of the following values:
     * <ul>
     * <li>urgent: immediate attention</li>
     * <li>important: important but not requiring immediate reaction</li>
     * <li>low: don't care</li>
     * </ul>
     */
    protected String mark;

    /**
     * The content (or MIME attachment) size in bytes.
     */
    protected String size;

    /**
     * The transaction anchors.
     */
    protected Anchor anchor;

    /**
     * The content version string.
     */
    protected String version;

    /**
     * The next nonce to be used for authentication.
     */
    protected String nextNonce;

    /**
     * The maximum message size that the client can receive.
     * The MaxMsgSize value must be a positive numeric (base 10) in string format.
     */
    protected String maxMsgSize;

    /**
     * The maximum object size that the client can receive.
     * The MaxObjSize value must be a positive numeric (base 10) in string format.
     */
    protected String maxObjSize;

    /**
     * The EMI-s contain custom message headers.
     */
    protected List emis;

    /**
     * The memory information.
     */
    protected Mem mem;


    /**
     * Is or <code>fieldLevel</code> variant selected.
     *
     * @return the field level
     */
    public boolean isFieldLevel() {
        return fieldLevel;
    }

    /**
     * Set field level.
     *
     * @param value the value
     */
    public void setFieldLevel(boolean value) {
        this.fieldLevel = value;
    }

    /**
     * Return format of data.
     *
     * @return The format value.
     */
    public String getFormat() {
        return format;
    }

    /**
     * Set format of data.
     *
     * @param value The format value.
     */
    public void setFormat(String value) {
        this.format = value;
    }

    /**
     * Return type of data.
     *
     * @return The data type.
     */
    public DataType getType() {
        return type;
    }

    /**
     * Set the type of data. For a list of known data types, look for
     * constants from {@link DataType}.
     *
     * @param type The type of the data.
     *
     * @see DataType
     */
    public void setType(DataType type) {
        // Stores the reference as given. Values from DataType.forRepString are the shared
        // constants, so they match those constants in equals.
        this.type = type;
    }

    /**
     * Return the <code>mark</code> value.
     *
     * @return The mark value.
     */
    public String getMark() {
        return mark;
    }

    /**
     * Set the <code>mark</code> value.
     * @param value The mark value.
     */
    public void setMark(String value) {
        this.mark = value;
    }

    /**
     * Return the mime attachment size.
     *
     * @return The size value.
     */
    public String getSize() {
        return size;
    }

    /**
     * Set the mime attachment size.
     * @param value The size(in bytes).
     */
    public void setSize(String value) {
        this.size = value;
    }

    /**
     * Return the <code>anchor</code> value.
     *
     * @return The Anchor value.
     */
    public Anchor getAnchor() {
        return anchor;
    }

    /**
     * Set the <code>anchor</code> value.
     * @param value The anchor value.
     */
    public void setAnchor(Anchor value) {
        this.anchor = value;
    }

    /**
     * Return the content version value.
     *
     * @return The Version value.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Set the content version value.
     * @param value The Version value.
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Return the <code>nextNonce</code> value.
     *
     * @return The next nonce value.
     */
    public String getNextNonce() {
        return nextNonce;
    }

    /**
     * Set the next nonce value.
     * @param value The <tt>Nextnonce</tt> element value.
     */
    public void setNextNonce(String value) {
        this.nextNonce = value;
    }

    /**
     * Return the <code>maxMsgSize</code> value.
     *
     * @return The Max message size.
     */
    public String getMaxMsgSize() {
        return maxMsgSize;
    }

    /**
     * Set the <code>maxMsgSize</code> value.
     * @param value The <code>maxMsgSize</code> value.
     */
    public void setMaxMsgSize(String value) {
        // Stored as given; the positive base-10 rule in the field comment is not checked here.
        this.maxMsgSize = value;
    }

    /**
     * Return the <code>maxObjSize</code> value.
     *
     * @return the maximum object size
     */
    public String getMaxObjSize() {
        return maxObjSize;
    }

    /**
     * Set the <code>maxObjSize</code> value.
     * @param value The <code>maxObjSize</code> value.
     */
    public void setMaxObjSize(String value) {
        this.maxObjSize = value;
    }

    /**
     * Return the EMI list, creating it if needed, so never null.
     *
     * @return the EMIs
     */
    public List getEMIs() {
        // The list is created on first call, so this never returns null. That call replaces a null
        // field with an empty list, and equals and hashCode read the field directly and will then
        // see the list.
        if (emis == null) emis = new List();
        return emis;
    }

    /**
     * Adds an EMI.
     *
     * @param emi the emi
     */
    public void addEMI(String emi) {
        // Goes through getEMIs so the list exists before the add.
        getEMIs().add(emi);
    }

    /**
     * Return the <code>shared buffer/memory</code>.
     *
     * @return The shared memory value.
     */
    public Mem getMem() {
        return mem;
    }

    /**
     * Set the <code>shared buffer/memory</code>.
     * @param value The <code>Mem</code> value.
     */
    public void setMem(Mem value) {
        this.mem = value;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // The same instance counts as equal without comparing fields.
        if (super.equals(obj)) return true;
        if (!(obj instanceof MetInf)) return false;

        MetInf castOther = (MetInf) obj;
        // Twelve fields take part; name is left out of both equals and hashCode.
        return VarUtil.areEqual(anchor, castOther.anchor)
               && VarUtil.haveSameItems(emis, castOther.emis)
               && VarUtil.areEqual(fieldLevel, castOther.fieldLevel)
               && VarUtil.areEqual(format, castOther.format)
               && VarUtil.areEqual(mark, castOther.mark)
               && VarUtil.areEqual(maxMsgSize, castOther.maxMsgSize)
               && VarUtil.areEqual(maxObjSize, castOther.maxObjSize)
               && VarUtil.areEqual(mem, castOther.mem)
               && VarUtil.areEqual(nextNonce, castOther.nextNonce)
               && VarUtil.areEqual(size, castOther.size)
               && VarUtil.areEqual(type, castOther.type)
               && VarUtil.areEqual(version, castOther.version);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Every term has the same weight of 11, so the result is 11 times the sum of the parts.
        // With every field null and fieldLevel false, each of the twelve terms is 1, giving 12 *
        // 11 = 132.
        return ((anchor != null ? anchor.hashCode() : 1) * 11) +
               ((emis != null ? emis.hashCode() : 1) * 11) +
               ((fieldLevel ? 2 : 1) * 11) +
               ((format != null ? format.hashCode() : 1) * 11) +
               ((mark != null ? mark.hashCode() : 1) * 11) +
               ((maxMsgSize != null ? maxMsgSize.hashCode() : 1) * 11) +
               ((maxObjSize != null ? maxObjSize.hashCode() : 1) * 11) +
               ((mem != null ? mem.hashCode() : 1) * 11) +
               ((nextNonce != null ? nextNonce.hashCode() : 1) * 11) +
               ((size != null ? size.hashCode() : 1) * 11) +
               ((type != null ? type.hashCode() : 1) * 11) +
               ((version != null ? version.hashCode() : 1) * 11);
    }

    /**
     * name is not compared in equals, not hashed, and not carried over by
     * MetInfUtil.mergeMetaInfo.
     */
    private String name;

    public String getName() {
      return name;
    } // end getName

    public void setName(String name) {
      this.name = name;
    } // end setName

}
