/*
 * Fetches one student's annual average and annual rank from a SOAP web service and turns the XML
 * reply into an AnnualAvg. parse hands off to parseFromHttp, which builds the request from the
 * establishment code and student id given to the constructor, sends it, and passes the raw reply
 * text to parseXML. Every failure along that path ends in a null result, which AnnualAvgTask
 * reports to its receiver as a failure.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import android.app.Activity;

import java.io.IOException;
import java.io.StringReader;

import zalmeren.egov.com.madrasati.models.AnnualAvg;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AnnualAvgParser extends Activity {
    private String codeetab;
    private String elevId;
    /**
     * Operation name sent as the SOAP request's method name.
     */
    private static final String METHOD_NAME = "get_res_annuelle";

    public AnnualAvgParser(String codeetab, String eleveId) {
        this.codeetab = codeetab;
        this.elevId = eleveId;
    }

    public AnnualAvg parse() {
        return parseFromHttp();
    }

    /**
     * annualAvg is assigned only after parseXML returns, so any exception thrown by the call or by
     * parsing leaves the method returning null.
     */
    private AnnualAvg parseFromHttp() {
        AnnualAvg annualAvg = null;
        final String URL = "http://school-services.example/WSmobile/serverV3.php?";
        // The same URL serves as the request namespace, as each property's namespace, as the
        // transport endpoint and, in call, as the SOAP action.
        SoapObject request = new SoapObject(URL, METHOD_NAME);
        PropertyInfo Codeetab = new PropertyInfo();
        Codeetab.setNamespace(URL);
        Codeetab.setName("codeetab");
        Codeetab.setValue(codeetab);
        request.addProperty(Codeetab);
        PropertyInfo Eleve_Id = new PropertyInfo();
        Eleve_Id.setNamespace(URL);
        Eleve_Id.setName("elev");
        Eleve_Id.setValue(elevId);
        request.addProperty(Eleve_Id);
        PropertyInfo Login = new PropertyInfo();
        Login.setNamespace(URL);
        Login.setName("login");
        Login.setValue("SERVICE_LOGIN");
        request.addProperty(Login);
        PropertyInfo Mdp = new PropertyInfo();
        Mdp.setNamespace(URL);
        Mdp.setName("pass");
        Mdp.setValue("SERVICE_PASSWORD");
        request.addProperty(Mdp);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        try {
            // debug has to be on before call, because ksoap2 keeps the raw reply in responseDump
            // only in debug mode, and that text is what gets parsed.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(URL, envelope);
            String reponse = androidHttpTransport.responseDump;
            annualAvg = parseXML(reponse);
        } catch (SoapFault sf) {
        } catch (Exception e) {
        }
        return annualAvg;
    }

    /**
     * The result is non-null even when no matching tags appear, so a reply without moy_annuelle
     * still counts as success; null comes back only when the pull parser throws
     * XmlPullParserException while reading.
     */
    public AnnualAvg parseXML(String reponse) throws XmlPullParserException, IOException {
        AnnualAvg annualAvg = new AnnualAvg();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(reponse));

        int eventType = xpp.getEventType();

        try {
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tag = xpp.getName();
                    // Each return element starts a fresh object, so if a reply held several, the
                    // values from the last one would win.
                    if (tag.equalsIgnoreCase("return")) {
                        annualAvg = new AnnualAvg();
                    }
                    try {
                        if (tag.equalsIgnoreCase("moy_annuelle")) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves past that
                            // element.
                            String annualMoy = xpp.nextText();
                            annualAvg.setAnnualAvg(annualMoy);
                        } else if (tag.equalsIgnoreCase("rang_annuelle")) {
                            String annualAvgRank = xpp.nextText();
                            annualAvg.setAnnualRank(annualAvgRank);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xpp.getName().equalsIgnoreCase("return")) {
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            annualAvg = null;
        }
        return annualAvg;
    }
}
