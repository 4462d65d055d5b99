/*
 * Calls the get_ecole SOAP operation with gov, login and pass fields, and turns the codeetab and
 * lib_etab values in the raw response XML into Ecole objects. parse delegates to parseFromHttp,
 * which builds and sends the request and hands the raw response text to parseXML. Any exception
 * during the call leaves the result null, but malformed XML part way through still yields the
 * entries read so far.
 */
package zalmeren.egov.com.madrasati.tasks.getEcole;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Ecole;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ListEcoleParser extends Activity {
    private static final String METHOD_NAME = "get_ecole";
    private String code_gov;

    public ListEcoleParser(String codegov)
    {
        this.code_gov = codegov;
    }

    public List<Ecole> parse() {
        return parseFromHttp();
    }
    private List<Ecole> parseFromHttp()
    {
        List<Ecole> list = null;
        String NAMESPACE = "http://ws.school.example/WSmobile/serverV3.php?";
        String URL = "http://ws.school.example/WSmobile/serverV3.php?";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo pi=new PropertyInfo();
        pi .setNamespace(NAMESPACE) ;
        pi .setName("gov") ;
        pi .setValue(this.code_gov);
        request.addProperty(pi);
        PropertyInfo piLogin=new PropertyInfo();
        piLogin .setNamespace(NAMESPACE) ;
        piLogin .setName("login") ;
        piLogin .setValue("YOUR_LOGIN");
        request.addProperty(piLogin);
        PropertyInfo piPass=new PropertyInfo();
        piPass .setNamespace(NAMESPACE) ;
        piPass .setName("pass") ;
        piPass .setValue("YOUR_PASSWORD");
        request.addProperty(piPass);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        try {
            // debug must be set before call so the transport keeps the raw response text in
            // responseDump, which is what gets parsed instead of the envelope body.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(NAMESPACE, envelope);
            Log.i("response", androidHttpTransport.responseDump);
             list = parseXML(androidHttpTransport.responseDump);
        } catch (SoapFault e1) {
        } catch (Exception e1) {
        }
        // Stays null when call or parseXML throws, which ListEcoleAsyncTask reports through
        // receiveListEcoleFailed.
        return list;
    }
    public List<Ecole> parseXML(String response) throws XmlPullParserException, IOException
    {
        List<Ecole> entries=new ArrayList<>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader(response));
        int eventType = xpp.getEventType();
        // Starting object so codeetab or lib_etab tags seen before the first item start tag write
        // into an object instead of null.
        Ecole ecole=new Ecole();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                } else if(eventType == XmlPullParser.START_TAG) {
                    String item = xpp.getName();
                    // Each item start tag begins a fresh Ecole that the matching end tag adds, so
                    // an item holding codeetab A1 and lib_etab X yields one Ecole with code A1 and
                    // label X.
                    if(item.equalsIgnoreCase("item")) {
                        ecole = new Ecole();
                    }
                    try {
                        if(item.equalsIgnoreCase("codeetab")) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the following next call steps past the whole element.
                            String codeetab = xpp.nextText();
                            ecole.setEtabCode(codeetab);
                        } else if(item.equalsIgnoreCase("lib_etab")) {
                            String label = xpp.nextText();
                            ecole.setEtabLabel(label);
                        }
                    } catch(java.io.IOException ex) {
                        // An I/O error while reading one value skips only that value, and the loop
                        // carries on.
                        ex.printStackTrace();
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                    if(xpp.getName().equalsIgnoreCase("item")) {
                        entries.add(ecole);
                    }
                }
                eventType = xpp.next();
            } catch (XmlPullParserException ex) {
                // Malformed XML: keep what was parsed so far
                ex.printStackTrace();
                // Leaving the loop still returns the entries collected so far, so a truncated
                // response counts as success with a partial list.
                break;
            }
        }
        return entries;
    }

}
