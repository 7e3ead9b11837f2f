package com.syretra.ds.serializer.standard.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.syretra.commons.util.List;
import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.protocol.metainfo.Anchor;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.*;
import com.syretra.ds.protocol.util.CredentialFactory;
import com.syretra.ds.protocol.util.CredentialUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.kxml2.wap.WbxmlSerializer;

class SyncMLCodecTest {

    private static Target target(String uri) { Target t = new Target(); t.setLocURI(uri); return t; }

    private static Source source(String uri) { Source s = new Source(); s.setLocURI(uri); return s; }

    private static MetInf meta(DataType type) { MetInf m = new MetInf(); m.setType(type); return m; }

    private static Item item(String target, String source, Object data) {
        Item item = new Item();
        if (target != null) item.setTarget(target(target));
        if (source != null) item.setSource(source(source));
        item.setData(data);
        return item;
    }

    private static SyncML message() {
        SyncHdr hdr = new SyncHdr();
        hdr.setVerDTD(VerDTD.VERSION_DTD_1_2);
        hdr.setVerProto(VerProto.VERSION_1_2);
        hdr.setSessionID("7");
        hdr.setMsgID("1");
        hdr.setTarget(target("http://localhost/sync"));
        hdr.setSource(source("IMEI:1"));
        hdr.getSource().setLocName("dev");
        hdr.setCred(CredentialFactory.buildCredential("user", "pw", null, DataType.SYNC_ML_AUTH_BASIC));
        hdr.setMeta(new MetInf());
        hdr.getMeta().setMaxMsgSize("10000");
        hdr.getMeta().addEMI("e1");

        SyncBody body = new SyncBody();
        Status status = new Status();
        status.setCmdID("1"); status.setMsgRef("1"); status.setCmdRef("0"); status.setCmd("SyncHdr");
        status.addTargetRef("IMEI:1"); status.addSourceRef("http://localhost/sync");
        Chal chal = new Chal(); chal.setMeta(meta(DataType.SYNC_ML_AUTH_BASIC)); status.setChal(chal);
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
        sync.setNumberOfChanges(Integer.valueOf(3));
        Add add = new Add(); add.setCmdID("4"); add.setMeta(meta(DataType.VCARD_V2_1));
        add.addItem(item(null, "1", "BEGIN:VCARD\nN:Doe;John\nEND:VCARD"));
        add.addItem(item(null, "2", "BEGIN:VCARD\nN:Roe;Jane\nEND:VCARD"));
        sync.addCommand(add);
        Replace replace = new Replace(); replace.setCmdID("5");
        replace.addItem(item("9", "2", "x < y & z"));
        sync.addCommand(replace);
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
        SyncML read = read(write(sent, type), type);

        assertEquals(sent.getSyncHdr(), read.getSyncHdr());
        assertEquals(sent.getSyncBody().getStatuses(), read.getSyncBody().getStatuses());
        assertEquals(sent.getSyncBody().getCommands(), read.getSyncBody().getCommands());
        assertEquals(sent, read);
        Sync sync = (Sync) read.getSyncBody().getCommands().get(1);
        assertEquals("x < y & z", ((Item) ((Replace) sync.getCommands().get(1)).getItems().get(0)).getData());
        assertEquals(DataType.VCARD_V2_1, ((Item) ((Add) sync.getCommands().get(0)).getItems().get(1)).getResultingMeta().getType());
        assertTrue(CredentialUtil.isValid(read.getSyncHdr().getCred(), "user", "pw", null));
        assertEquals("user", CredentialUtil.extractUserName(read.getSyncHdr().getCred()));
    }

    @Test
    void equalityCredentialsAndCodecRules() throws Exception {
        // lists compare by their items, not by position
        List ab = new List(); ab.add_2("a"); ab.add_2("b");
        List ba = new List(); ba.add_2("b"); ba.add_2("a");
        List ac = new List(); ac.add_2("a"); ac.add_2("c");
        assertTrue(ab.containsAll(ba));
        assertFalse(ab.containsAll(ac));
        Status s1 = new Status(); s1.addTargetRef("a"); s1.addTargetRef("b");
        Status s2 = new Status(); s2.addTargetRef("b"); s2.addTargetRef("a");
        assertEquals(s1, s2);
        s2.addTargetRef("c");
        assertNotEquals(s1, s2);

        Cred cred = CredentialFactory.buildCredential("user", "pw", null, DataType.SYNC_ML_AUTH_BASIC);
        assertFalse(CredentialUtil.isValid(cred, "user", "wrong", null));
        assertFalse(CredentialUtil.isValid(cred, "other", "pw", null));
        assertNull(CredentialFactory.buildCredential("user", "pw", "n", DataType.SYNC_ML_AUTH_MD5));

        // a peer that encodes NumberOfChanges with its SyncML token (0x33) is understood
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WbxmlSerializer peer = new WbxmlSerializer();
        String[] page0 = org.kxml2.wap.syncml.SyncML.TAG_TABLE_0.clone();
        page0[0x33 - 5] = "NumberOfChanges";
        peer.setTagTable(0, page0);
        peer.setOutput(out, null);
        peer.startDocument(null, null);
        peer.startTag(null, "NumberOfChanges"); peer.text("3"); peer.endTag(null, "NumberOfChanges");
        peer.endDocument();
        assertEquals("NumberOfChanges", new StandardSyncMLIOFactoryRegistry().findSyncMLIOFactory("wbxml")
                .createSyncMLEventReader(new ByteArrayInputStream(out.toByteArray())).nextEvent().getName());

        // required parts: a Status without Data is not written; an Add without items is not read
        SyncML noData = message();
        ((Status) noData.getSyncBody().getStatuses().get(0)).setData(null);
        assertThrows(SyncMLException.class, () -> write(noData, "xml"));
        String xml = new String(write(message(), "xml"));
        String noItems = xml.replaceFirst("(?s)<Item><Source><LocURI>1</LocURI>.*?</Item><Item>.*?</Item>", "");
        assertThrows(SyncMLException.class, () -> read(noItems.getBytes(), "xml"));
    }
}
