/*
 * Holds one record's string fields and converts them to and from a small UTF-8 XML document with a
 * root element "content" and one child element per field. persist writes each non-null field in a
 * fixed order, using a serializer that all instances share and that is created on first use.
 * resurrect parses the bytes with KXmlParser and hands each child element to readContent, which
 * maps the element name back to its setter. The string constants are the element names on both
 * paths, so writing and reading stay consistent only while both use the same constants.
 */
package com.syretra.ds.datastore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SyncRecord implements IPersistent
{
	/**
	 * Element names used when writing and when reading; renaming one means bytes written under the
	 * old name are skipped on read.
	 */
	public static final String NAME = "name";

	public static final String PRIMARY_EMPLOYEE_LOGIN = "primary_employee_login";

	public static final String LOCATION = "location";

	public static final String DESCRIPTION = "description";

	public static final String NOTES = "notes";

	public static final String CURRENT_VOLUME = "current_volume";

	public static final String TOTAL_POTENTIAL_VOLUME = "total_potential_volume";

	public static final String CURRENCY_CODE = "currency_code";

	public static final String CUSTOMER_ACCOUNT_GROUP = "customer_account_group";

	public static final String GROUP_TYPE_CODE = "group_type_code";

	public static final String INTERNAL_ORG_FLAG = "internal_org_flag";

	public static final String PARTY_TYPE_CODE = "party_type_code";

	public static final String PARTY_UID = "party_uid";

	public static final String MAIN_FAX_NUMBER = "main_fax_number";

	public static final String MAIN_PHONE_NUMBER = "main_phone_number";
	
	/**
	 * A null namespace writes and expects elements with no namespace.
	 */
	private static final String NAMESPACE = null;

	private String name;
	
	private String primaryEmployeeLogin;
	
	private String location;
	
	private String description;
	
	private String currentVolume;
	
	private String totalPotentialVolume;
	
	private String currencyCode;
	
	private String customerAccountGroup;
	
	private String groupTypeCode;
	
	private String internalOrgFlag;
	
	private String partyTypeCode;
	
	private String partyUid;
	
	private String mainFaxNumber;
	
	private String mainPhoneNumber;
	
	public static String DEFAULT_VALUE = " ";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrimarySpcEmployeeSpcLogin() {
		return primaryEmployeeLogin;
	}

	public void setPrimarySpcEmployeeSpcLogin(String primaryEmployeeLogin) {
		this.primaryEmployeeLogin = primaryEmployeeLogin;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCurrentSpcVolume() {
		return currentVolume;
	}

	public void setCurrentSpcVolume(String currentVolume) {
		this.currentVolume = currentVolume;
	}

	public String getTotalSpcPotentialSpcVolume() {
		return totalPotentialVolume;
	}

	public void setTotalSpcPotentialSpcVolume(String totalPotentialVolume) {
		this.totalPotentialVolume = totalPotentialVolume;
	}

	public String getCurrencySpcCode() {
		return currencyCode;
	}

	public void setCurrencySpcCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCustomerSpcAccountSpcGroup() {
		return customerAccountGroup;
	}

	public void setCustomerSpcAccountSpcGroup(String customerAccountGroup) {
		this.customerAccountGroup = customerAccountGroup;
	}

	public String getGroupSpcTypeSpcCode() {
		return groupTypeCode;
	}

	public void setGroupSpcTypeSpcCode(String groupTypeCode) {
		this.groupTypeCode = groupTypeCode;
	}

	public String getInternalSpcOrgSpcFlag() {
		return internalOrgFlag;
	}

	public void setInternalSpcOrgSpcFlag(String internalOrgFlag) {
		this.internalOrgFlag = internalOrgFlag;
	}

	public String getPartySpcTypeSpcCode() {
		return partyTypeCode;
	}

	public void setPartySpcTypeSpcCode(String partyTypeCode) {
		this.partyTypeCode = partyTypeCode;
	}

	public String getPartySpcUId() {
		return partyUid;
	}

	public void setPartySpcUId(String partyUid) {
		this.partyUid = partyUid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMainSpcFaxSpcNumber() {
		return mainFaxNumber;
	}

	public void setMainSpcFaxSpcNumber(String mainFaxNumber) {
		this.mainFaxNumber = mainFaxNumber;
	}

	public String getMainSpcPhoneSpcNumber() {
		return mainPhoneNumber;
	}
	
	public void setMainSpcPhoneSpcNumber(String mainPhoneNumber) {
		this.mainPhoneNumber = mainPhoneNumber;
	}
	
	/**
	 * Builds the whole document in memory and returns it; returns null when creating the factory
	 * or serializer throws XmlPullParserException. Fields that are null get no element, so
	 * resurrect leaves those fields at whatever value they already had.
	 */
	public byte[] persist() throws IOException
	{
		try
		{
			// The factory class comes from the system property named by
			// XmlPullParserFactory.PROPERTY_NAME; later calls reuse the serializer and rebind it
			// to a fresh buffer through setOutput.
			if (serializer == null)
			{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance(System.getProperty(XmlPullParserFactory.PROPERTY_NAME),
						null);
				serializer = factory.newSerializer();
			}			

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dOut = new DataOutputStream(out);			
			serializer.setOutput(dOut, "UTF-8");
			// Declares UTF-8 to match the output encoding, and leaves standalone unspecified by
			// passing null.
			serializer.startDocument("UTF-8", null);
			serializer.startTag(NAMESPACE,"content");

			// isNull only rejects null, so empty or blank values still get an element;
			// normalizeString turns a blank value into "", so a location of "   " is written with
			// empty text and reads back as "".
			if(!SyncRecordUtil.isNull(getName()))
			{
				writeLine(serializer,NAME,SyncRecordUtil.normalizeString(getName()));
			}
			
			if(!SyncRecordUtil.isNull(getPrimarySpcEmployeeSpcLogin()))
			{
				writeLine(serializer,PRIMARY_EMPLOYEE_LOGIN,SyncRecordUtil.normalizeString(getPrimarySpcEmployeeSpcLogin()));
			}
			
			if(!SyncRecordUtil.isNull(getLocation()))
			{
				writeLine(serializer,LOCATION,SyncRecordUtil.normalizeString(getLocation()));
			}
			
			if(!SyncRecordUtil.isNull(getDescription()))
			{
				writeLine(serializer,DESCRIPTION,SyncRecordUtil.normalizeString(getDescription()));
			}
			
			if(!SyncRecordUtil.isNull(getCurrentSpcVolume()))
			{
				writeLine(serializer,CURRENT_VOLUME,SyncRecordUtil.normalizeString(getCurrentSpcVolume()));
			}
			
			if(!SyncRecordUtil.isNull(getTotalSpcPotentialSpcVolume()))
			{
				writeLine(serializer,TOTAL_POTENTIAL_VOLUME,SyncRecordUtil.normalizeString(getTotalSpcPotentialSpcVolume()));
			}

			if(!SyncRecordUtil.isNull(getCurrencySpcCode()))
			{
				writeLine(serializer,CURRENCY_CODE,SyncRecordUtil.normalizeString(getCurrencySpcCode()));
			}
			
			if(!SyncRecordUtil.isNull(getCustomerSpcAccountSpcGroup()))
			{
				writeLine(serializer,CUSTOMER_ACCOUNT_GROUP,SyncRecordUtil.normalizeString(getCustomerSpcAccountSpcGroup()));
			}

			if(!SyncRecordUtil.isNull(getGroupSpcTypeSpcCode()))
			{
				writeLine(serializer,GROUP_TYPE_CODE,SyncRecordUtil.normalizeString(getGroupSpcTypeSpcCode()));
			}

			if(!SyncRecordUtil.isNull(getInternalSpcOrgSpcFlag()))
			{
				writeLine(serializer,INTERNAL_ORG_FLAG,SyncRecordUtil.normalizeString(getInternalSpcOrgSpcFlag()));
			}

			if(!SyncRecordUtil.isNull(getPartySpcTypeSpcCode()))
			{
				writeLine(serializer,PARTY_TYPE_CODE,SyncRecordUtil.normalizeString(getPartySpcTypeSpcCode()));
			}
			
			if(!SyncRecordUtil.isNull(getPartySpcUId()))
			{
				writeLine(serializer,PARTY_UID,SyncRecordUtil.normalizeString(getPartySpcUId()));
			}

			if(!SyncRecordUtil.isNull(getMainSpcFaxSpcNumber()))
			{
				writeLine(serializer,MAIN_FAX_NUMBER,SyncRecordUtil.normalizeString(getMainSpcFaxSpcNumber()));
			}
			
			if(!SyncRecordUtil.isNull(getMainSpcPhoneSpcNumber()))
			{
				writeLine(serializer,MAIN_PHONE_NUMBER,SyncRecordUtil.normalizeString(getMainSpcPhoneSpcNumber()));
			}
			
			serializer.endTag(NAMESPACE, "content");
			serializer.endDocument();

			// Flushes the wrapper so every byte is in the buffer before it is copied out.
			dOut.flush();
			return out.toByteArray();
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Writes one element with its text, then a newline between siblings; readContent's caller
	 * moves with nextTag, which skips whitespace-only text, so these newlines do not disturb
	 * reading.
	 */
	private static void writeLine(XmlSerializer serializer, String elementName, String text) throws IOException
	{
		serializer.startTag(NAMESPACE,elementName);
		serializer.text(text);
		serializer.endTag(NAMESPACE,elementName);
		serializer.text("\n");
	}
	
	/**
	 * Expects exactly one root "content" element containing only text-only child elements. An
	 * XmlPullParserException is printed and swallowed, so the fields set before the error keep
	 * their new values. Children with unknown names are read and ignored.
	 */
	public void resurrect(byte[] data) throws IOException 
	{
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(in);
		KXmlParser parser = new KXmlParser();
		try 
		{
			parser.setInput(in, "UTF-8");
			// nextTag skips the XML declaration and any whitespace, and fails if the first content
			// is not a start tag.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG,null,"content");

			// Each pass starts on a child's start tag, and readContent leaves the parser on that
			// child's end tag; the next nextTag then reaches either the next child or the end tag
			// of "content", which stops the loop.
			while(parser.nextTag() != XmlPullParser.END_TAG) 
			{
				readContent(parser);
			}

			// Confirms that the loop stopped on the root's own end tag and that nothing but the
			// end of the document follows.
			parser.require(XmlPullParser.END_TAG,NAMESPACE,"content");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT,null,null);
			// done reading here.    
		} catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads one element and stores its text in the matching field.
	 */
	private void readContent(KXmlParser parser) throws XmlPullParserException, IOException 
	{
		// Must be called on a start tag. nextText reads the element's text and moves to its end
		// tag, throwing if the element contains nested elements. The names are all distinct, so at
		// most one setter runs, and a repeated element overwrites the earlier value.
		parser.require(XmlPullParser.START_TAG, NAMESPACE, null);
		String name = parser.getName();
		String text = parser.nextText();
		
		if (name.equals(NAME)) 
		{
			setName(text);
		}     			
		if (name.equals(PRIMARY_EMPLOYEE_LOGIN))
		{
			setPrimarySpcEmployeeSpcLogin(text);
		}
		if (name.equals(LOCATION))
		{
			setLocation(text);
		}
		if (name.equals(DESCRIPTION))
		{
			setDescription(text);
		}
		if (name.equals(CURRENT_VOLUME))
		{
			setCurrentSpcVolume(text);
		}
		if (name.equals(TOTAL_POTENTIAL_VOLUME))
		{
			setTotalSpcPotentialSpcVolume(text);
		}
		if (name.equals(CURRENCY_CODE))
		{
			setCurrencySpcCode(text);
		}
		if (name.equals(CUSTOMER_ACCOUNT_GROUP))
		{
			setCustomerSpcAccountSpcGroup(text);
		}
		if (name.equals(GROUP_TYPE_CODE))
		{
			setGroupSpcTypeSpcCode(text);
		}
		if (name.equals(INTERNAL_ORG_FLAG))
		{
			setInternalSpcOrgSpcFlag(text);
		}
		if (name.equals(PARTY_TYPE_CODE))
		{
			setPartySpcTypeSpcCode(text);
		}
		if (name.equals(PARTY_UID))
		{
			setPartySpcUId(text);
		}
		if (name.equals(MAIN_FAX_NUMBER))
		{
			setMainSpcFaxSpcNumber(text);
		}
		if (name.equals(MAIN_PHONE_NUMBER))
		{
			setMainSpcPhoneSpcNumber(text);
		}
		// Checks that the parser stands on this element's end tag, the position the loop in
		// resurrect relies on.
		parser.require(XmlPullParser.END_TAG, NAMESPACE, name);
	}

	/**
	 * Shared by every SyncRecord; persist creates it on first use and reuses it afterwards.
	 */
	static XmlSerializer serializer = null;
}
