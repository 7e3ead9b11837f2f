/*
 * Builds a device and a two-way sync session by hand and hands it a server message whose Get asks
 * for ./devinf12 in WBXML. The session's next request is then serialized as a WBXML SyncML message
 * and scanned with kxml2 for the first Data inside Results. Those opaque bytes must equal a DevInf
 * document written directly by DevInfSyncMLSerializerV112 for the same device and application. The
 * bytes are finally parsed with the DevInf tag table to check the device fields.
 */
package com.syretra.ds.device;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.sun.mep.client.api.MidpHost;
import com.sun.mep.client.api.SyncManager;
import com.syretra.commons.util.object.DevInfoTagTable;
import com.syretra.ds.api.application.standard.StandardFileApplication;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.protocol.devinf.DevInf;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.AlertCode;
import com.syretra.ds.protocol.reppro.Get;
import com.syretra.ds.protocol.reppro.Item;
import com.syretra.ds.protocol.reppro.SyncBody;
import com.syretra.ds.protocol.reppro.SyncHdr;
import com.syretra.ds.protocol.reppro.SyncML;
import com.syretra.ds.protocol.reppro.Target;
import com.syretra.ds.serializer.standard.xml.StandardSyncMLIOFactoryRegistry;
import com.syretra.ds.serializer.standard.xml.StandardSyncMLSerializerRegestry;
import com.syretra.ds.serializer.standard.xml.v1_1.DevInfSyncMLSerializerV112;
import com.syretra.ds.serializer.writer.wbxml.SyncMLDevInfWBXMLIOFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.kxml2.wap.WbxmlParser;

class DevInfWbxmlTest {

    /**
     * The server's Get for ./devinf12 is answered with the WBXML DevInf, carried unchanged as opaque
     * Data whatever the platform charset (under UTF-8 the header byte 0xA4 used to break).
     */
    @Test
    void devInfGoesUnchangedIntoAWbxmlMessage() throws Exception {
        // MidpHost is reset first, so state left by other tests does not reach this session.
        MidpHost.reset();
        SyncManager manager = new SyncManager("txt", "c/");
        StandardFileApplication files = new StandardFileApplication(manager);
        DeviceConfigurator configurator = new DeviceConfigurator(manager);
        configurator.setUserName("user");
        configurator.setPassword("secret");
        configurator.setSyncUrl("http://localhost/sync");
        Device device = new Device(configurator, null, manager);
        SyncSession session = new SyncSession(device, AlertCode.TWO_WAY, "1", manager);
        session.addApplication(files);

        // The Get carries the WBXML DevInf type in its Meta and targets ./devinf12. After
        // handleResponseMessage, the request from nextRequestMessage is expected to hold Results
        // with the DevInf.
        Get get = new Get();
        get.setCmdID("2");
        MetInf meta = new MetInf();
        meta.setType(DataType.DEVICE_INVO_V1_1_WBXML);
        get.setMeta(meta);
        Item item = new Item();
        Target target = new Target();
        target.setLocURI("./devinf12");
        item.setTarget(target);
        get.addItem(item);
        SyncML answer = new SyncML();
        SyncHdr header = new SyncHdr();
        header.setMsgID("1");
        answer.setSyncHdr(header);
        answer.setSyncBody(new SyncBody());
        answer.getSyncBody().addCommand(get);
        session.handleResponseMessage(answer);

        StandardSyncMLSerializerRegestry serializers = new StandardSyncMLSerializerRegestry();
        SyncMLIOFactory wbxml = new StandardSyncMLIOFactoryRegistry().findSyncMLIOFactory("wbxml");
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        SyncMLEventWriter writer = wbxml.createSyncMLEventWriter(message, null);
        writer.startDocument();
        // The request is serialized as SyncML 1.1 WBXML, using the same factory that created the
        // writer.
        serializers.findSyncMLSerializer(DataType.SYNC_ML_V1_1_WBXML.getTypeString())
                .serialize(session.nextRequestMessage(), writer, wbxml.createEventFactory(), wbxml);
        writer.finishDocument();

        // With the SyncML tag tables, getName reports element names. Opaque content comes as WAP
        // extension data, so after a Data start tag the next token's getWapExtensionData holds the
        // raw bytes.
        WbxmlParser parser = org.kxml2.wap.syncml.SyncML.createParser();
        parser.setInput(new ByteArrayInputStream(message.toByteArray()), null);
        byte[] sent = null;
        boolean inResults = false;
        // nextToken is used rather than next, so that the opaque token is seen. Only the first
        // Data after a Results start is taken, and later ones are ignored.
        for (int token = parser.nextToken(); token != WbxmlParser.END_DOCUMENT; token = parser.nextToken()) {
            if (token == WbxmlParser.START_TAG && "Results".equals(parser.getName())) {
                inResults = true;
            } else if (inResults && sent == null && token == WbxmlParser.START_TAG && "Data".equals(parser.getName())) {
                parser.nextToken();
                sent = (byte[]) parser.getWapExtensionData();
            }
        }
        assertNotNull(sent);

        Vector applications = new Vector();
        applications.addElement(files);
        // The expected document comes from the same device and application and is written with the
        // DevInf writer for 1.2. Byte equality therefore means the document crossed the message
        // unchanged.
        DevInf devInf = device.getDevInf("./devinf12", applications.elements());
        ByteArrayOutputStream document = new ByteArrayOutputStream();
        SyncMLIOFactory devInfFactory = new SyncMLDevInfWBXMLIOFactory();
        new DevInfSyncMLSerializerV112(serializers).writeDefInfDocument(devInf,
                devInfFactory.createSyncMLEventWriter(document, "1.2"), devInfFactory.createEventFactory());
        assertArrayEquals(document.toByteArray(), sent);
        // Byte 1 of the carried document must be exactly 0xA4, the byte the comment above names.
        assertEquals((byte) 0xA4, sent[1]);

        WbxmlParser devInfParser = new WbxmlParser();
        // Page 0 gets the DevInf tag table, so element names resolve. Each text is filed under the
        // element opened most recently, and putIfAbsent keeps only the first text per name, so for
        // a repeated element such as CTType the first value is checked.
        devInfParser.setTagTable(0, DevInfoTagTable.DEV_INFO_TAG_TABLE);
        devInfParser.setInput(new ByteArrayInputStream(sent), null);
        Map<String, String> values = new HashMap<>();
        String open = null;
        for (int token = devInfParser.next(); token != WbxmlParser.END_DOCUMENT; token = devInfParser.next()) {
            if (token == WbxmlParser.START_TAG) {
                open = devInfParser.getName();
            } else if (token == WbxmlParser.TEXT) {
                values.putIfAbsent(open, devInfParser.getText());
            }
        }
        assertEquals("1.2", values.get("VerDTD"));
        assertEquals("Example Devices Ltd", values.get("Man"));
        assertEquals(device.getClientURI(), values.get("DevID"));
        assertEquals("files", values.get("SourceRef"));
        assertEquals("application/vnd.omads-file+xml", values.get("CTType"));
        assertNotNull(values.get("SyncType"));
    }
}
