/*
 * Sends a SyncML message as an HTTP POST and returns the SyncML message parsed from the response
 * body. send picks an IO factory for the representation type, defaulting to "xml". It serializes
 * the whole message with buildOutgoingByteArray, writes it to the connection and requires status
 * 200, then passes the response stream to buildIncommingSyncML. The registries and configuration
 * are built once in the constructor and reused by every call. Exceptions raised along the way
 * reach the caller as ConnectionException, most carrying the URL in their message.
 */
package com.syretra.ds.transport;

import com.syretra.commons.log.Level;
import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLDeserializer;
import com.syretra.ds.api.io.SyncMLDeserializerRegestry;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.SyncMLEventWriter;
import com.syretra.ds.api.io.SyncMLIOFactory;
import com.syretra.ds.api.io.SyncMLIOFactoryRegistry;
import com.syretra.ds.api.io.SyncMLSerializer;
import com.syretra.ds.api.io.SyncMLSerializerRegestry;
import com.syretra.ds.api.io.transport.ConnectionException;
import com.syretra.ds.api.io.transport.StandardTransporterConfiguration;
import com.syretra.ds.api.io.transport.Transporter;
import com.syretra.ds.api.io.transport.TransporterConfiguration;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.reppro.SyncML;
import com.syretra.ds.serializer.standard.xml.StandardSyncMLDeserializerRegestry;
import com.syretra.ds.serializer.standard.xml.StandardSyncMLIOFactoryRegistry;
import com.syretra.ds.serializer.standard.xml.StandardSyncMLSerializerRegestry;
import com.syretra.ds.transport.util.HttpConnectionWrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * A HTTP Transporter
 */

public class HTTPTransporter implements Transporter
{
	/**
	 * Each registry maps a content-type string to the serializer or deserializer for it.
	 */
	private SyncMLSerializerRegestry serializerRegestry;
	private SyncMLDeserializerRegestry deserializerRegestry;
	private SyncMLIOFactoryRegistry ioFactoryRegistry;
	/**
	 * send overwrites the representation type here on every call, and later steps of that call
	 * read it back.
	 */
	private TransporterConfiguration config;

	private String mimeType;

	/**
	 * contructor of the transporter
	 * 
	 * @param mimeType
	 */
	public HTTPTransporter(String mimeType)
	{
		this.mimeType = mimeType;
		serializerRegestry = new StandardSyncMLSerializerRegestry();
		deserializerRegestry = new StandardSyncMLDeserializerRegestry();
		ioFactoryRegistry = new StandardSyncMLIOFactoryRegistry();
		config = new StandardTransporterConfiguration();
	}

	/**
	 * A null encoding becomes "xml". Any value other than "wbxml" gets the XML Content-Type and
	 * serializer, yet is still passed unchanged to findSyncMLIOFactory.
	 */
	public SyncML send(SyncML message, String url, String encoding) throws ConnectionException
	{
		// set it to xml by default

		config
				.setRepresentationType(encoding == null ? "xml" : encoding);

		// The same factory both writes the request body and reads the response.
		SyncMLIOFactory ioFactory = this.ioFactoryRegistry.findSyncMLIOFactory(config.getRepresentationType());

		try
		{
			HttpConnectionWrapper.logger.setLevel(Level.FINE);

			System.out.println("Build connection!!");

			// A URL that Connector.open rejects or that yields a non-HTTP connection throws here
			// and is mapped by the handlers below.
			HttpConnectionWrapper connection = new HttpConnectionWrapper(
					(HttpConnection) Connector.open(url));

			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("http.useragent", "MySyncML client");
			if (config.getRepresentationType().equals("wbxml"))
				connection.setRequestProperty("Content-Type",
						"application/vnd.syncml+wbxml");
			else
				connection.setRequestProperty("Content-Type",
						"application/vnd.syncml+xml");

			connection.setRequestProperty("Connection", "close");

			System.out.println("Connection was build!");
			
			// The body is fully serialized before the output stream opens, so a serialization
			// failure aborts before any bytes are sent.
			byte[] body = this.buildOutgoingByteArray(message, ioFactory, config.getRepresentationType());
			System.out.println("Send body:");
			System.out.println(body.length);
			System.out.println(new String(body));
			
			DataOutputStream dos = connection.openDataOutputStream();
			for ( int i = 0; i < body.length; i++)
			{
				dos.writeByte(body[i]);
			}
			// The request is flushed and closed before the response code is asked for.
			dos.flush();
			dos.close();

			InputStream in = null;
			try
			{
				int status = connection.getResponseCode();
				// Any status but 200, even another 2xx, is rejected; the outer ConnectionException
				// handler rethrows it unchanged.
				if ( status != HttpConnection.HTTP_OK)
				{
					System.err.println("HTTP status := " + status);
					throw new ConnectionException("HTTP Status " + status + " " + connection.getResponseMessage());
				}

				in = connection.openInputStream();
				// The response's Content-Type header picks the deserializer; a missing header
				// falls back on the encoding.
				return this.buildIncommingSyncML(in, connection
						.getHeaderField("Content-Type"), ioFactory, config.getRepresentationType());
			}
			catch ( SyncMLException se)
			{
				throw se;
			}
			catch ( Exception e)
			{
				throw e;
			}
			finally
			{
				if ( in != null)
				{
					in.close();
				}
				// Runs on success and failure alike, so the connection is always closed once
				// opened.
				connection.close();
			}
			
		}
		catch ( ConnectionException e)
		{
			throw e;
		}
		catch ( SyncMLException e)
		{
			// Only the message of the SyncMLException is kept.
			throw new ConnectionException("SyncML Exception:" + e.getMessage());
		}
		catch (ConnectionNotFoundException e)
		{
			throw new ConnectionException(
			"Host not found\nplease check URL:\n" + url +  "\n\nError Details:\n" + e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			throw new ConnectionException(
			"Host not found\nplease check URL:\n" + url +  "\n\nError Details:\n" + e.getMessage());
		}
		catch ( Exception e)
		{
			throw new ConnectionException(
					"\nPlease check URL \n" + url +  "\n\nError Details:\n" + e.toString());
		}
	}

	/**
	 * The header is used exactly as received. Without it, "wbxml" selects the SyncML 1.1 WBXML
	 * type and every other encoding selects SyncML 1.1 XML.
	 */
	private SyncML buildIncommingSyncML(InputStream responseBodyAsStream, String header, SyncMLIOFactory ioFactory,
			String encoding) throws SyncMLException
	{
		SyncMLEventReader reader = ioFactory.createSyncMLEventReader(responseBodyAsStream);
		System.out.println("SyncMLEventReader: " + reader);
		String contentType = null;
		
		if ( header != null )
		{
			contentType = header;
		}
		else 
		{
			if ( encoding.equals("wbxml"))
			{
				contentType = DataType.SYNC_ML_V1_1_WBXML.getTypeString();
			}
			else
			{
				contentType = DataType.SYNC_ML_V1_1_XML.getTypeString();
			}
		}
		SyncMLDeserializer deserializer = this.deserializerRegestry
				.findSyncMLDeserializer(contentType);

		try
		{
			// A result that is not a SyncML fails the cast and surfaces from send as a
			// ConnectionException.
			return (SyncML) deserializer.deserialize(reader);
		}
		catch (SyncMLException e)
		{
			e.printStackTrace();
			// The original detail survives only in the printed stack trace.
			throw new SyncMLException("Error while building incoming SyncML messeage");
		}
	}

	/**
	 * Builds the body in memory in the order startDocument, serialize, finishDocument, then
	 * returns the buffered bytes.
	 */
	private byte[] buildOutgoingByteArray(SyncML message,
			SyncMLIOFactory ioFactory, String encodiing) throws SyncMLException
	{
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		SyncMLEventWriter writer = ioFactory.createSyncMLEventWriter(out, null);

		SyncMLSerializer serializer = null;

		if ( ! encodiing.equals("wbxml") )
		{
			// XML, default
			serializer = this.serializerRegestry
			.findSyncMLSerializer(DataType.SYNC_ML_V1_1_XML
					.getTypeString());
		}
		else
		{
			serializer = this.serializerRegestry
			.findSyncMLSerializer(DataType.SYNC_ML_V1_1_WBXML
					.getTypeString());
		}
		writer.startDocument();
		try
		{
			serializer.serialize(message, writer, ioFactory.createEventFactory(), ioFactory);
		}
		catch (SyncMLException e)
		{
			e.printStackTrace();
			throw new SyncMLException("Error in serializing SyncML message");
		}
		// Only runs after serialization succeeds, so the document is completed before its bytes
		// are read out.
		writer.finishDocument();
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			throw new SyncMLException("Error in building outgoing Byte Array");
		}
		return out.toByteArray();
	}
}
