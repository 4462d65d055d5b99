/*
 * Fetches a pupil's trimester averages and ranks from a SOAP web service, one get_moy_trim request
 * per trimester. parse delegates to parseFromHttp, which sends the requests for trimesters 1, 2
 * and 3 in order and feeds each raw reply to parseXML. The results are all-or-nothing: one failed
 * request or unparsable reply discards the averages already collected. Every request blocks the
 * calling thread, so callers run it in the background, as TrimesterAvgTask does.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import android.app.Activity;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.TrimesterAvg;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TrimestreAvgParser extends Activity {

    /**
     * Operation name sent with every trimester request.
     */
    private static final String METHOD_NAME = "get_moy_trim";
    private String codeetab;
    private String elevId;
    private String type;

    public TrimestreAvgParser(String codeetab, String eleveId) {
        this.codeetab = codeetab;
        this.elevId = eleveId;
        // No constructor argument or setter changes this value, so every request asks for the exam
        // average.
        this.type = "exam"; // We set the type to exam by default.
    }

    public List<TrimesterAvg> parse() {

        return parseFromHttp();

    }

    private List<TrimesterAvg> parseFromHttp() {

        // Holds the averages in trimester order, with index 0 for trimester 1; it is replaced by
        // null on the first failure.
        List<TrimesterAvg> trimestersAvg = new ArrayList<>();

        String typeMoy = "";
        try {
            // Same byte re-decoding as in SubSectionMarkParser; for the ASCII value exam the text
            // comes out unchanged. It is done once, outside the loop, because the value is the
            // same for all three requests.
            typeMoy = new String(type.trim().getBytes(),"ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // index values 0, 1 and 2 give the trimestre strings 1, 2 and 3.
        for (int index=0;index<3;index++) {
            String trimestre = String.valueOf(index + 1);

            // A fresh request, envelope and transport are built on each pass, so no state carries
            // over between trimesters.
            SoapObject request = new SoapObject("http://ws.school.example/WSmobile/serverV3.php?",
                    METHOD_NAME);

            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setNamespace("http://ws.school.example/WSmobile/serverV3.php?");
            propertyInfo.setName("codeetab");
            propertyInfo.setValue(codeetab);
            request.addProperty(propertyInfo);

            propertyInfo = new PropertyInfo();
            propertyInfo.setNamespace("http://ws.school.example/WSmobile/serverV3.php?");
            propertyInfo.setName("elev");
            propertyInfo.setValue(elevId);
            request.addProperty(propertyInfo);

            propertyInfo = new PropertyInfo();
            propertyInfo.setNamespace("http://ws.school.example/WSmobile/serverV3.php?");
            propertyInfo.setName("trimestre");
            propertyInfo.setValue(trimestre);
            request.addProperty(propertyInfo);


            propertyInfo = new PropertyInfo();
            propertyInfo.setNamespace("http://ws.school.example/WSmobile/serverV3.php?");
            propertyInfo.setName("type");
            propertyInfo.setValue(typeMoy);
            request.addProperty(propertyInfo);

            propertyInfo = new PropertyInfo();
            propertyInfo.setNamespace("http://ws.school.example/WSmobile/serverV3.php?");
            propertyInfo.setName("login");
            propertyInfo.setValue("YOUR_LOGIN");
            request.addProperty(propertyInfo);

            propertyInfo = new PropertyInfo();
            propertyInfo.setNamespace("http://ws.school.example/WSmobile/serverV3.php?");
            propertyInfo.setName("pass");
            propertyInfo.setValue("YOUR_PASSWORD");
            request.addProperty(propertyInfo);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://ws.school.example/WSmobile/serverV3.php?");
            androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            try {
                // Debug mode must be on before call, so that responseDump holds the raw reply
                // parsed below.
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://ws.school.example/WSmobile/serverV3.php?", envelope);


                String result = androidHttpTransport.responseDump;


                TrimesterAvg trimesterAvg = parseXML(result);
                // parseXML reports malformed XML as null rather than throwing. Turning that null
                // into an exception sends it to the same catch as network failures.
                if (trimesterAvg == null) throw new XmlPullParserException("malformed trimester average");

                trimestersAvg.add(trimesterAvg);

            } catch (SoapFault e) {
                // Any failure abandons the remaining trimesters and drops those already fetched.
                // Example: if trimesters 1 and 2 succeed and trimester 3 fails, the method returns
                // null, not a two-element list.
                trimestersAvg = null;
                break;
            } catch (Exception e) {
                trimestersAvg = null;
                break;
            }
        }
        return trimestersAvg;
    }


    /**
     * Returns the average and rank read from the reply, or null if the pull parser reports
     * malformed XML. A reply with no return element still yields the object created first, filled
     * from any moy_trim or rang tags in the document. With several return elements, only the last
     * one's values are kept.
     */
    public TrimesterAvg parseXML(String xmlToParse) throws XmlPullParserException, IOException {
        TrimesterAvg trimesterAvg = new TrimesterAvg();


        /*
         * We initialize the factory
		*/

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        /*
         * This allows you to read the namespace.
		 */
        factory.setNamespaceAware(true);

        /*
         * Calling the factory to create the parser
		 */
        XmlPullParser xpp = factory.newPullParser();


        xpp.setInput(new StringReader(xmlToParse));
        int eventType = xpp.getEventType();

        /*
         * While we are not at the end of the document
		 */
        while (eventType != xpp.END_DOCUMENT) {

            /*
             * We displays the beginning of the document
			 */
            if (eventType == xpp.START_DOCUMENT) {
                System.out.println("Start document");

                /*
                 * We handle the start of a tag
				 */
            } else if (eventType == xpp.START_TAG) {
                try {
                    String tag = xpp.getName(); // We get the name of the current tag
                    if (tag.equalsIgnoreCase("return")) {
                        trimesterAvg = new TrimesterAvg();
                    } else {
                        try {
                            if (tag.equalsIgnoreCase("moy_trim")) {
                                // nextText reads the element's text and stops on its end tag; an
                                // IOException here is printed and leaves the field unset.
                                String moyTrim = xpp.nextText();
                                trimesterAvg.setTrimesterAvg(moyTrim);
                            }
                            else if (tag.equalsIgnoreCase("rang")) {
                                String rankTrim = xpp.nextText();
                                trimesterAvg.setTrimesterRank(rankTrim);
                            }

                        } catch (IOException eText) {
                            eText.printStackTrace();

                        }

                    }
                } catch (XmlPullParserException e) {
                    // A parse error discards the partial object, so the caller sees null and fails
                    // the whole batch.
                    e.printStackTrace();
                    trimesterAvg = null;
                    break;
                }


            } else if (eventType == XmlPullParser.END_TAG) {
                // Nothing is done at the end of a return element; the object keeps its values
                // until the next return start or the end of the document.
                if (xpp.getName().equalsIgnoreCase("return")) {

                }
            }

            /*
             * We pass the element of the XML (need to call the function
			 * next) (to view the end of the document on the last item if not this
			 * is an infinite loop)
			 */

            try {
                // Advancing on every event is what lets the loop reach END_DOCUMENT.
                eventType = xpp.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                trimesterAvg = null;
                break;
            }
        }


        return trimesterAvg;
    }


}
