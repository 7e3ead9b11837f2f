package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

/**
 * SyncML <i>Search</i> element.
 *
 */
public class Search implements ISyncBodyCommand {
    /** Command ID of the search command */
    protected String cmdID;
    /** True if the search command needs no response */
    protected boolean noResp;
    /** True if no result items are demanded */
    protected boolean noResults;
    /** Credentials of the search command */
    protected Cred cred;
    /** Target of the search command */
    protected Target target;
    /** Sources of the search command */
    protected List sources;
    /** Language of the search command */
    protected String lang;
    /** Meta info of the search command */
    protected MetInf meta;
    /** Data of the search command */
    protected String data;

    /** @return command ID of the search command */
    public String getCmdID() {
        return cmdID;
    }

    /** @param value command ID of the search command */
    public void setCmdID(String value) {
        this.cmdID = value;
    }

    /** @return true if the search command needs no response */
    public boolean isNoResp() {
        return noResp;
    }

    /** @param value true if the search command needs no response */
    public void setNoResp(boolean value) {
        this.noResp = value;
    }

    /** @return true if no result items are demanded */
    public boolean isNoResults() {
        return noResults;
    }

    /** @param value true if no result items are demanded */
    public void setNoResults(boolean value) {
        this.noResults = value;
    }

    /** @return credentials of the search command */
    public Cred getCred() {
        return cred;
    }

    /** @param value credentials of the search command */
    public void setCred(Cred value) {
        this.cred = value;
    }

    /** @return target of the search command */
    public Target getTarget() {
        return target;
    }

    /** @param value target of the search command */
    public void setTarget(Target value) {
        this.target = value;
    }

    /** @return sources of the search command */
    public List getSources() {
        // The list is created on the first read, so addSource never sees null. Until then hashCode
        // counts the list as 1 instead of using its own hash.
        if (sources == null) {
            sources = new List();
        }
        return sources;
    }

    /** @param source Source to add to the sources of the search command */
    public void addSource(Source source) {
        // Goes through getSources so the list exists before the add.
        getSources().add(source);
    }

    /** @return language of the search command */
    public String getLang() {
        return lang;
    }

    /** @param value language of the search command */
    public void setLang(String value) {
        this.lang = value;
    }

    /** @return meta info of the search command */
    public MetInf getMeta() {
        return meta;
    }

    /** @param value meta info of the search command */
    public void setMeta(MetInf value) {
        this.meta = value;
    }

    /** @return data of the search command */
    public String getData() {
        return data;
    }

    /** @param value data of the search command */
    public void setData(String value) {
        this.data = value;
    }

    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Object's identity test, a shortcut for the same instance.
        if(super.equals(obj))
            return true;
        if(!(obj instanceof Search))
            return false;

        Search o = (Search) obj;

        // Meta takes part in equality here but not in hashCode. Equal searches still hash equal,
        // but searches that differ only in meta share a hash. The sources are compared with
        // haveSameItems.
        return
            VarUtil.areEqual(this.cmdID, o.cmdID) &&
            VarUtil.areEqual(this.cred, o.cred) &&
            VarUtil.areEqual(this.data, o.data) &&
            VarUtil.areEqual(this.lang, o.lang) &&
            VarUtil.areEqual(this.meta, o.meta) &&
            VarUtil.areEqual(this.noResp, o.noResp) &&
            VarUtil.areEqual(this.noResults, o.noResults) &&
            VarUtil.haveSameItems(this.sources, o.sources) &&
            VarUtil.areEqual(this.target, o.target);
    }

    /**
     * A null field counts as 1, and each flag counts as 2 or 1. An empty search with both flags
     * false gives 11+13+17+19+23+29+31+37 = 180. Setting noResp adds 23 more, and setting
     * noResults adds 29 more.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != cmdID) ? cmdID.hashCode() : 1);
        hashCode += 13 * ((null != cred) ? cred.hashCode() : 1);
        hashCode += 17 * ((null != data) ? data.hashCode() : 1);
        hashCode += 19 * ((null != lang) ? lang.hashCode() : 1);
        hashCode += 23 * (noResp ? 2 : 1);
        hashCode += 29 * (noResults ? 2 : 1);
        hashCode += 31 * ((null != sources) ? sources.hashCode() : 1);
        hashCode += 37 * ((null != target) ? target.hashCode() : 1);

        return hashCode;
    }

    /**
     * Returns the element name of this command.
     */
    public String getCommandString() {
        return "Search";
    }
}
