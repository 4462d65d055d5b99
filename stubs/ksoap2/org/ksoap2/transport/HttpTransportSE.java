// Stand-in for ksoap2-android: POSTs a SOAP 1.1 envelope over HttpURLConnection and keeps the reply.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    public boolean debug;
    public String responseDump;
    private final String url;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    /**
     * Unlike ksoap2's call, which parses the reply into the envelope, this fills no envelope field
     * and keeps the reply only in responseDump, and only when debug is set.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        StringBuilder xml = new StringBuilder(xmlVersionTag)
                .append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Header/><v:Body>");
        ((SoapObject) envelope.bodyOut).write(xml);
        byte[] request = xml.append("</v:Body></v:Envelope>").toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setFixedLengthStreamingMode(request.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String body = in == null ? "" : read(in);
        if (debug) {
            responseDump = body;
        }
        checkFault(body);
        if (status >= 400) {
            throw new IOException("HTTP " + status + " from " + url);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    /** Throws the SOAP Fault that the body holds, if it holds one. */
    private static void checkFault(String body) throws IOException {
        // A reply that is not well-formed XML is passed over here, where ksoap2 would throw
        // XmlPullParserException; a cut-off 200 reply thus ends the call without error.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(body));
            String code = null, text = null;
            boolean fault = false;
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("Fault".equals(xpp.getName()) && SoapEnvelope.ENV.equals(xpp.getNamespace())) fault = true;
                else if (fault && "faultcode".equals(xpp.getName())) code = xpp.nextText();
                else if (fault && "faultstring".equals(xpp.getName())) text = xpp.nextText();
            }
            if (fault) throw new SoapFault(code, text);
        } catch (XmlPullParserException notXml) {
            // Not a SOAP body: the status code decides.
        }
    }
}
