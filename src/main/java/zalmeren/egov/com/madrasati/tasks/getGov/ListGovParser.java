/*
 * Fetches the list of governorates from a SOAP web service and turns the raw XML reply into
 * Gouvernerat objects. parse delegates to parseFromHttp, which builds a get_gouv request carrying
 * login and pass, sends it through ksoap2 and passes the response text to parseXML. parseXML walks
 * the document with a pull parser. It starts a new Gouvernerat at each item tag and appends it at
 * the matching end tag. Any exception during the call or the parsing ends in a null return, which
 * ListGovAsyncTask reports as failure.
 */
package zalmeren.egov.com.madrasati.tasks.getGov;

import android.app.Activity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Gouvernerat;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ListGovParser extends Activity {

    ////////////////// SOAP UNSECURED REQUEST DETAILS /////////////
    private static final String METHOD_NAME = "get_gouv";

    /////////////////// PARSE //////////////////////////
    public List<Gouvernerat> parse () {

        return parseFromHttp ();

    }

    ////////////////////////// PARSE FROM HTTP //////////////////////////
    private List<Gouvernerat> parseFromHttp() {

        // Stays null unless parseXML completes. Callers treat null as failure and an empty list as
        // a reply without items.
        List<Gouvernerat> govList = null;

        SoapObject Request = new SoapObject("http://www.ws.example/WSmobile/serverV3.php?", METHOD_NAME);

        // 01 : login
        PropertyInfo Info1 = new PropertyInfo();
        Info1.setNamespace("http://www.ws.example/WSmobile/serverV3.php?");
        Info1.setName("login");
        Info1.setValue("YOUR_LOGIN");
        Request.addProperty(Info1);

        // 02 : pass
        PropertyInfo Info2 = new PropertyInfo();
        Info2.setNamespace("http://www.ws.example/WSmobile/serverV3.php?");
        Info2.setName("pass");
        Info2.setValue("YOUR_PASSWORD");
        Request.addProperty(Info2);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.ws.example/WSmobile/serverV3.php?");
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        try{

            // debug must be on before call, because ksoap2 records the raw response in
            // responseDump only in debug mode. That raw text, not the deserialized envelope body,
            // is what parseXML reads.
            androidHttpTransport.debug = true;
            androidHttpTransport.call("http://www.ws.example/WSmobile/serverV3.php?", envelope);
            String s = androidHttpTransport.responseDump;

            govList = parseXML(s);



        }catch (SoapFault Fault)
        {

        }
        catch(Exception E)
        {

        }

        return govList;
    }


    //////////////////// PARSE XML ////////////////////
    public List<Gouvernerat> parseXML (String xml) throws XmlPullParserException, IOException {

        List<Gouvernerat> entries = new ArrayList<Gouvernerat>();

        // Create a pull parser factory
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);

        // Create a pull parser
        XmlPullParser xpp = factory.newPullParser();

        // Point parser to the input buffer

        xpp.setInput(new StringReader( xml ) );

        // Get initial event
        int eventType = xpp.getEventType();

        // Created up front so that a gov or lib_gov tag met before any item tag writes into an
        // object rather than a null reference. This object is replaced at the next item start.
        Gouvernerat gov = new Gouvernerat();

        // Loop while end of document
        while (eventType != XmlPullParser.END_DOCUMENT) {

            try {

                if(eventType == XmlPullParser.START_DOCUMENT) {

                    System.out.println("Start document");

                } else if(eventType == XmlPullParser.START_TAG) {

                    try {

                        String tag = xpp.getName();

                        if (tag.equalsIgnoreCase("item")) {

                            gov = new Gouvernerat();

                        }

                        // nextText reads the element's text and leaves the parser on that
                        // element's end tag, so the following next() moves past it and the END_TAG
                        // branch never sees it. Example:
                        // <item><gov>3</gov><lib_gov>X</lib_gov></item> yields one object with
                        // govNum 3 and label X.
                        if (tag.equalsIgnoreCase("gov"))
                            gov.setGovNum(xpp.nextText());

                        else if (tag.equalsIgnoreCase("lib_gov"))
                            gov.setGovLabel(xpp.nextText());

                    } catch (IOException e) {
                        // An IOException from nextText is printed, and the loop carries on with
                        // the next event, leaving that field unset.
                        e.printStackTrace();
                    }

                } else if(eventType == XmlPullParser.END_TAG) {

                    // Only the closing item tag commits the object. Because the next item's start
                    // tag replaces gov, each added entry is a distinct instance.
                    if (xpp.getName().equalsIgnoreCase("item")) {

                        entries.add(gov);
                    }
                }

                // Get next event
                eventType = xpp.next();

            } catch (XmlPullParserException e) {
                // Malformed XML: the caller reports the failure
                e.printStackTrace();
                throw e;
            }
        } // end while

        // Empty, not null, when the reply contains no item elements.
        return entries;

    }//end parse-xml

}
