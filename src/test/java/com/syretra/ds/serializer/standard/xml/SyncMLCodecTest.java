/*
 * Round-trips SyncML messages and DevInf documents through the XML and WBXML writers and readers,
 * found by content type in the standard registries, and checks equality, credential and reader
 * rules. message builds a message that sets header fields, a Status with Chal, an Alert with
 * anchors, a Sync holding Add, Replace and Delete, then Get, Put and Results. write and read look
 * up the IO factory together with the serializer or deserializer for "application/vnd.syncml+"
 * plus the type, so one pair covers both encodings. devInf and readBack do the same for DevInf,
 * and readBack can splice extra XML in before reading.
 */
package com.syretra.ds.serializer.standard.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.syretra.commons.util.List;
import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.protocol.devinf.*;
import com.syretra.ds.protocol.devinf.v112.*;
import com.syretra.ds.protocol.devinf.v12.*;
import com.syretra.ds.protocol.metainfo.Anchor;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.*;
import com.syretra.ds.protocol.util.CredentialFactory;
import com.syretra.ds.protocol.util.CredentialUtil;
import com.syretra.ds.serializer.standard.xml.v1_1.DevInfSyncMLSerializerV112;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.kxml2.wap.WbxmlSerializer;

class SyncMLCodecTest {

    private static Target target(String uri) { Target t = new Target(); t.setLocURI(uri); return t; }

    private static Source source(String uri) { Source s = new Source(); s.setLocURI(uri); return s; }

    private static MetInf meta(DataType type) { MetInf m = new MetInf(); m.setType(type); return m; }

    /**
     * A null target or source is left unset rather than set to an empty location. Data may be
     * null, as for the Delete and Get items.
     */
    private static Item item(String target, String source, Object data) {
        Item item = new Item();
        if (target != null) item.setTarget(target(target));
        if (source != null) item.setSource(source(source));
        item.setData(data);
        return item;
    }

    /**
     * Each call builds a new message, so a test may change one without affecting another. CmdIDs
     * run from 1 for the Status to 9 for the Results, and the Results points back to the Get
     * through CmdRef 7.
     */
    private static SyncML message() {
        SyncHdr hdr = new SyncHdr();
        hdr.setVerDTD(VerDTD.VERSION_DTD_1_2);
        hdr.setVerProto(VerProto.VERSION_1_2);
        hdr.setSessionID("7");
        hdr.setMsgID("1");
        hdr.setTarget(target("http://localhost/sync"));
        hdr.setSource(source("IMEI:1"));
        hdr.getSource().setLocName("dev");
        // Basic credentials for "user" and "pw", which the round-trip test checks again with
        // CredentialUtil after reading.
        hdr.setCred(CredentialFactory.buildCredential("user", "pw", null, DataType.SYNC_ML_AUTH_BASIC));
        hdr.setMeta(new MetInf());
        hdr.getMeta().setMaxMsgSize("10000");
        hdr.getMeta().addEMI("e1");

        SyncBody body = new SyncBody();
        Status status = new Status();
        status.setCmdID("1"); status.setMsgRef("1"); status.setCmdRef("0"); status.setCmd("SyncHdr");
        status.addTargetRef("IMEI:1"); status.addSourceRef("http://localhost/sync");
        Chal chal = new Chal(); chal.setMeta(meta(DataType.SYNC_ML_AUTH_BASIC)); status.setChal(chal);
        // The Status answers the SyncHdr (CmdRef 0) with a basic-auth Chal and the
        // invalid-credentials code, with one reference each way.
        status.setData(StatusCode.INVALID_CREDENTIALS);
        body.addStatus(status);

        Alert alert = new Alert(); alert.setCmdID("2"); alert.setData(AlertCode.TWO_WAY);
        Anchor anchor = new Anchor(); anchor.setLast("1"); anchor.setNext("2");
        Item alertItem = item("card", "contacts", null);
        alertItem.setMeta(new MetInf()); alertItem.getMeta().setAnchor(anchor);
        alert.addItem(alertItem);
        body.addCommand(alert);

        Sync sync = new Sync(); sync.setCmdID("3");
        sync.setTarget(target("card")); sync.setSource(source("contacts"));
        // NumberOfChanges is set to 3 to match the three Add, Replace and Delete commands.
        sync.setNumberOfChanges(Integer.valueOf(3));
        Add add = new Add(); add.setCmdID("4"); add.setMeta(meta(DataType.VCARD_V2_1));
        // The Add's type is set only on the command Meta. The read test expects each item's
        // getResultingMeta to report that type.
        add.addItem(item(null, "1", "BEGIN:VCARD\nN:Doe;John\nEND:VCARD"));
        add.addItem(item(null, "2", "BEGIN:VCARD\nN:Roe;Jane\nEND:VCARD"));
        sync.addCommand(add);
        Replace replace = new Replace(); replace.setCmdID("5");
        // The Replace data holds '<' and '&', which the XML writer must escape and the reader must
        // restore.
        replace.addItem(item("9", "2", "x < y & z"));
        sync.addCommand(replace);
        // The Delete has SftDel set and an item with only a Source and no data.
        Delete delete = new Delete(); delete.setCmdID("6"); delete.setSftDel(true);
        delete.addItem(item(null, "3", null));
        sync.addCommand(delete);
        body.addCommand(sync);

        Get get = new Get(); get.setCmdID("7"); get.setMeta(meta(DataType.PLAIN_TEXT));
        get.addItem(item("./devinf12", null, null));
        body.addCommand(get);
        Put put = new Put(); put.setCmdID("8"); put.setMeta(meta(DataType.PLAIN_TEXT));
        put.addItem(item(null, "./devinf12", "info"));
        body.addCommand(put);
        Results results = new Results(); results.setCmdID("9"); results.setMsgRef("1"); results.setCmdRef("7");
        results.setMeta(meta(DataType.PLAIN_TEXT));
        results.addItem(item(null, "./devinf12", "info"));
        body.addCommand(results);
        body.setFinal(true);

        SyncML message = new SyncML();
        message.setSyncHdr(hdr);
        message.setSyncBody(body);
        return message;
    }

    private static byte[] write(SyncML message, String type) throws SyncMLException {
        // startDocument and finishDocument wrap serialize, so the returned bytes are one whole
        // document.
        SyncMLIOFactory io = new StandardSyncMLIOFactoryRegistry().findSyncMLIOFactory(type);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SyncMLEventWriter writer = io.createSyncMLEventWriter(out, null);
        writer.startDocument();
        new StandardSyncMLSerializerRegestry().findSyncMLSerializer("application/vnd.syncml+" + type)
                .serialize(message, writer, io.createEventFactory(), io);
        writer.finishDocument();
        return out.toByteArray();
    }

    private static SyncML read(byte[] bytes, String type) throws SyncMLException {
        SyncMLIOFactory io = new StandardSyncMLIOFactoryRegistry().findSyncMLIOFactory(type);
        return (SyncML) new StandardSyncMLDeserializerRegestry().findSyncMLDeserializer("application/vnd.syncml+" + type)
                .deserialize(io.createSyncMLEventReader(new ByteArrayInputStream(bytes)));
    }

    @ParameterizedTest
    @ValueSource(strings = {"xml", "wbxml"})
    void messageReadsBackWithSameHeaderCommandsAndItems(String type) throws Exception {
        SyncML sent = message();
        // The message is written and read with the same type, so each encoding is checked against
        // itself.
        SyncML read = read(write(sent, type), type);

        // Header, statuses and commands are compared one by one before the whole message, so a
        // failure shows which part differs.
        assertEquals(sent.getSyncHdr(), read.getSyncHdr());
        assertEquals(sent.getSyncBody().getStatuses(), read.getSyncBody().getStatuses());
        assertEquals(sent.getSyncBody().getCommands(), read.getSyncBody().getCommands());
        assertEquals(sent, read);
        // Statuses are kept apart from commands, so command 0 is the Alert and command 1 the Sync.
        // Inside the Sync, 0 is the Add and 1 the Replace.
        Sync sync = (Sync) read.getSyncBody().getCommands().get(1);
        assertEquals("x < y & z", ((Item) ((Replace) sync.getCommands().get(1)).getItems().get(0)).getData());
        assertEquals(DataType.VCARD_V2_1, ((Item) ((Add) sync.getCommands().get(0)).getItems().get(1)).getResultingMeta().getType());
        assertTrue(CredentialUtil.isValid(read.getSyncHdr().getCred(), "user", "pw", null));
        assertEquals("user", CredentialUtil.extractUserName(read.getSyncHdr().getCred()));
    }

    @Test
    void equalityCredentialsAndCodecRules() throws Exception {
        // lists compare by their items, not by position
        List ab = new List(); ab.add("a"); ab.add("b");
        List ba = new List(); ba.add("b"); ba.add("a");
        List ac = new List(); ac.add("a"); ac.add("c");
        assertTrue(ab.containsAll(ba));
        assertFalse(ab.containsAll(ac));
        // Status equality compares target refs without regard to order, and one extra ref makes
        // the statuses differ.
        Status s1 = new Status(); s1.addTargetRef("a"); s1.addTargetRef("b");
        Status s2 = new Status(); s2.addTargetRef("b"); s2.addTargetRef("a");
        assertEquals(s1, s2);
        s2.addTargetRef("c");
        assertNotEquals(s1, s2);

        Cred cred = CredentialFactory.buildCredential("user", "pw", null, DataType.SYNC_ML_AUTH_BASIC);
        // Validation fails when either the user name or the password differs.
        assertFalse(CredentialUtil.isValid(cred, "user", "wrong", null));
        assertFalse(CredentialUtil.isValid(cred, "other", "pw", null));
        // For MD5 with these arguments, buildCredential returns null.
        assertNull(CredentialFactory.buildCredential("user", "pw", "n", DataType.SYNC_ML_AUTH_MD5));

        // a peer that encodes NumberOfChanges with its SyncML token (0x33) is understood
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WbxmlSerializer peer = new WbxmlSerializer();
        // kxml2 tag tables begin at token 0x05, so index 0x33 - 5 is the slot for token 0x33 on
        // page 0. The shared table is cloned before the change.
        String[] page0 = org.kxml2.wap.syncml.SyncML.TAG_TABLE_0.clone();
        page0[0x33 - 5] = "NumberOfChanges";
        peer.setTagTable(0, page0);
        peer.setOutput(out, null);
        peer.startDocument(null, null);
        peer.startTag(null, "NumberOfChanges"); peer.text("3"); peer.endTag(null, "NumberOfChanges");
        peer.endDocument();
        // The reader must report the element under its own name, which shows that token 0x33 on
        // page 0 is read as NumberOfChanges.
        assertEquals("NumberOfChanges", new StandardSyncMLIOFactoryRegistry().findSyncMLIOFactory("wbxml")
                .createSyncMLEventReader(new ByteArrayInputStream(out.toByteArray())).nextEvent().getName());

        // required parts: a Status without Data is not written; an Add without items is not read
        SyncML noData = message();
        ((Status) noData.getSyncBody().getStatuses().get(0)).setData(null);
        // Removing the Status Data must make the XML write fail with SyncMLException.
        assertThrows(SyncMLException.class, () -> write(noData, "xml"));
        String xml = new String(write(message(), "xml"));
        // (?s) lets .*? cross line breaks. The pattern removes the first Item whose Source LocURI
        // is 1 together with the Item right after it, which here are the two Add items, leaving an
        // Add with no items.
        String noItems = xml.replaceFirst("(?s)<Item><Source><LocURI>1</LocURI>.*?</Item><Item>.*?</Item>", "");
        assertThrows(SyncMLException.class, () -> read(noItems.getBytes(), "xml"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"xml", "wbxml"})
    void messageCutShortFailsAsSyncMLException(String type) throws Exception {
        // cut between tokens (the document ends early), inside a tag or inside a text
        byte[] full = write(message(), type);
        // Cuts start at 60 bytes and end at the start of </SyncBody> for XML, or two bytes short
        // of the end for WBXML.
        int end = "xml".equals(type) ? new String(full).indexOf("</SyncBody>") : full.length - 2;
        // The 20-second preemptive timeout makes a reader that hangs on truncated input fail
        // instead of blocking the run.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            for (int cut = 60; cut <= end; cut++) {
                byte[] part = Arrays.copyOf(full, cut);
                // Every prefix length must fail with SyncMLException, and "cut at" names the
                // length that did not.
                assertThrows(SyncMLException.class, () -> read(part, type), "cut at " + cut);
            }
        });
    }

    @Test
    void typelessMetaWritesTextAndCalendarXmlTypeIsKnown() throws Exception {
        SyncML sent = message();
        // Command 1 of the body is the Sync, and its command 1 is the Replace. The Replace gets a
        // Meta with a Size but no type, and the message must still read back equal.
        Replace replace = (Replace) ((Sync) sent.getSyncBody().getCommands().get(1)).getCommands().get(1);
        replace.setMeta(new MetInf()); replace.getMeta().setSize("9");
        assertEquals(sent, read(write(sent, "xml"), "xml"));
        // forRepString must return the very same ICALENDAR_XML constant for the xcal string.
        assertSame(DataType.ICALENDAR_XML, DataType.forRepString("application/vnd.syncml-xcal"));
    }

    /**
     * Fills whichever DevInf and DataStore version is passed with the same device fields and one
     * store with vCard 2.1 Rx and Tx and SyncType 1. Only the manufacturer varies, and VerDTD
     * comes from the object's own default.
     */
    private static DevInf devInf(DevInf devInf, DataStore store, String man) {
        devInf.setVerDTD(devInf.getDefaultVerDTD()); devInf.setMan(man); devInf.setDevID("IMEI:1"); devInf.setDevTyp("phone");
        store.setSourceRef("contacts");
        Rx rx = new Rx(); rx.setCTType("text/x-vcard"); rx.setVerCT("2.1"); store.setRxPref(rx);
        Tx tx = new Tx(); tx.setCTType("text/x-vcard"); tx.setVerCT("2.1"); store.setTxPref(tx);
        SyncCap syncCap = new SyncCap(); syncCap.addSyncType("1"); store.setSyncCap(syncCap);
        devInf.addDataStore(store);
        return devInf;
    }

    /** Writes the DevInf as XML, edits it, and reads it back as the Data of a message. */
    private static DevInf readBack(DevInf devInf, String from, String to) throws Exception {
        SyncMLIOFactory io = new StandardSyncMLIOFactoryRegistry().findSyncMLIOFactory("xml");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DevInfSyncMLSerializerV112(new StandardSyncMLSerializerRegestry())
                .writeDefInfDocument(devInf, io.createSyncMLEventWriter(out, null), io.createEventFactory());
        // The DevInf XML is wrapped in Data, and from is replaced by to, which lets a test insert
        // elements such as the Filter-Rx below. Empty from and to leave the text unchanged.
        String data = "<Data>" + out.toString("UTF-8").replace(from, to) + "</Data>";
        SyncMLEventReader reader = io.createSyncMLEventReader(new ByteArrayInputStream(data.getBytes("UTF-8")));
        // The first event, the Data start, is consumed so that the deserializer, the one
        // registered for the 1.1 XML DevInf type, begins at the DevInf element.
        reader.nextEvent();
        return (DevInf) new StandardSyncMLDeserializerRegestry()
                .findSyncMLDeserializer(DataType.DEVICE_INVO_V1_1_XML.getTypeString()).deserialize(reader);
    }

    @Test
    void devInfReadsBackWithItsCapabilities() throws Exception {
        // Two 1.2 DevInfs that differ only in manufacturer must not be equal.
        assertNotEquals(devInf(new DefInf_1_2(), new DataStore_1_2(), "A"), devInf(new DefInf_1_2(), new DataStore_1_2(), "B"));

        // 1.1: a ParamName keeps its own ValEnums, and equal capability parts hash alike
        DevInf_1_1_2 v11 = (DevInf_1_1_2) devInf(new DevInf_1_1_2(), new DataStore_1_1_2(), "A");
        ParamNameGroup param = new ParamNameGroup(); param.setParamName("TYPE"); param.addValEnum("HOME"); param.addValEnum("WORK");
        PropNameGroup prop = new PropNameGroup(); prop.setPropName("TEL"); prop.addParamNameGroup(param);
        CTTypeGroup group = new CTTypeGroup(); group.setCtType("text/x-vcard"); group.addPropNameGroup(prop);
        CTCap_1_1_2 cap = new CTCap_1_1_2(); cap.addCTTypeGroup(group);
        v11.addCTCaps(cap);
        DevInf_1_1_2 read11 = (DevInf_1_1_2) readBack(v11, "", "");
        assertEquals(v11, read11);
        CTCap_1_1_2 readCap = (CTCap_1_1_2) read11.getCTCaps().get(0);
        CTTypeGroup readGroup = (CTTypeGroup) readCap.getCTTypeGroups().get(0);
        PropNameGroup readProp = (PropNameGroup) readGroup.getPropNameGroups().get(0);
        // Each level of the capability tree, from CTCap down to ParamNameGroup, must equal its
        // read-back counterpart and give the same hash code.
        Object[] sent = {cap, group, prop, param}, back = {readCap, readGroup, readProp, readProp.getParamNameGroups().get(0)};
        for (int i = 0; i < sent.length; i++) {
            assertEquals(sent[i], back[i]);
            assertEquals(sent[i].hashCode(), back[i].hashCode());
        }

        // 1.2: the empty flag elements, a Filter-Rx, then an Ext
        DataStore_1_2 store = new DataStore_1_2();
        DevInf v12 = devInf(new DefInf_1_2(), store, "A");
        CTCap_1_2 fields = new CTCap_1_2(); fields.setCTType("text/x-vcard"); fields.setVerCT("2.1"); fields.setFieldLevel(true);
        Property tel = new Property();
        tel.setPropName("TEL"); tel.setNoTruncate(true); fields.addProperty(tel);
        store.addCTCap(fields); store.setSupportHierarchicalSync(true);
        FilterRx filterRx = new FilterRx(); filterRx.setCTType("text/x-vcard"); filterRx.setVerCT("2.1"); store.addFilterRx(filterRx);
        Ext ext = new Ext(); ext.setXnam("X-a"); ext.addXVal("1"); v12.addExt(ext);
        // The written XML gets a Filter-Rx right after </SyncCap> by text replacement. The read
        // result must equal v12, whose store already holds the same Filter-Rx, field-level CTCap,
        // NoTruncate property and Ext.
        assertEquals(v12, readBack(v12, "</SyncCap>",
                "</SyncCap><Filter-Rx><CTType>text/x-vcard</CTType><VerCT>2.1</VerCT></Filter-Rx>"));
    }
}
