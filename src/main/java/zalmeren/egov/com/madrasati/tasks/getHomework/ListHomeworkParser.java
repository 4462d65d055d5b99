/*
 * Fetches homework from the same SOAP service and converts the reply into Homework objects. The
 * constructor stores codeetab, elev and cl. parseFromHttp sends these, together with login and
 * pass, in a get_homework request, and the raw response text then goes to parseXML. parseXML
 * builds one Homework per item element from its matiere, titre, date and travail children. It
 * keeps the item only if its title is non-empty. Any exception in the call or in parsing yields
 * null, which ListHomeworkAsyncTask reports as failure.
 */
package zalmeren.egov.com.madrasati.tasks.getHomework;

import android.app.Activity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Homework;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ListHomeworkParser extends Activity {

    ////////////////// SOAP UNSECURED REQUEST DETAILS /////////////
    private static final String METHOD_NAME = "get_homework";
    /**
     * Set once by the constructor and read by parseFromHttp, so a given parser instance always
     * queries the same codeetab, elev and cl.
     */
    private String codeetab, date, elev, cl;

    public ListHomeworkParser (String codeetab, String elev, String cl ) {

        this.codeetab = codeetab;
        this.elev = elev;
        this.cl = cl;
    }

    /////////////////// PARSE //////////////////////////
    public List<Homework> parse () {

        return parseFromHttp ();

    }

    ////////////////////////// PARSE FROM HTTP //////////////////////////
    private List<Homework> parseFromHttp() {

        // Left null on any exception, which is the failure signal for ListHomeworkAsyncTask. A
        // reply with no kept items gives an empty list instead.
        List<Homework> homeworkList = null;

        SoapObject Request = new SoapObject("http://www.ws.example/WSmobile/serverV3.php?", METHOD_NAME);

        // 01 : codeetab
        PropertyInfo Info1 = new PropertyInfo();
        Info1.setNamespace("http://www.ws.example/WSmobile/serverV3.php?");
        Info1.setName("codeetab");
        Info1.setValue(codeetab);
        // SoapObject keeps properties in insertion order, so the request carries codeetab, elev,
        // cl, login and pass in that sequence.
        Request.addProperty(Info1);

        // 02 : elev
        PropertyInfo Info2 = new PropertyInfo();
        Info2.setNamespace("http://www.ws.example/WSmobile/serverV3.php?");
        Info2.setName("elev");
        Info2.setValue(elev);
        Request.addProperty(Info2);

        // 03 : cl
        PropertyInfo Info3 = new PropertyInfo();
        Info3.setNamespace("http://www.ws.example/WSmobile/serverV3.php?");
        Info3.setName("cl");
        Info3.setValue(cl);
        Request.addProperty(Info3);

        // 04 : login
        PropertyInfo Info4 = new PropertyInfo();
        Info4.setNamespace("http://www.ws.example/WSmobile/serverV3.php?");
        Info4.setName("login");
        Info4.setValue("YOUR_LOGIN");
        Request.addProperty(Info4);

        // 05 : pass
        PropertyInfo Info5 = new PropertyInfo();
        Info5.setNamespace("http://www.ws.example/WSmobile/serverV3.php?");
        Info5.setName("pass");
        Info5.setValue("YOUR_PASSWORD");
        Request.addProperty(Info5);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.ws.example/WSmobile/serverV3.php?");
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        try{

            // Must be set before call, because responseDump, the raw XML passed to parseXML, is
            // recorded only in debug mode.
            androidHttpTransport.debug = true;
            androidHttpTransport.call("http://www.ws.example/WSmobile/serverV3.php?", envelope);
            String s = androidHttpTransport.responseDump;

            homeworkList = parseXML(s);


        }catch (SoapFault Fault)
        {

        }
        catch(Exception E)
        {

        }

        return homeworkList;
    }


    //////////////////// PARSE XML ////////////////////
    public List<Homework> parseXML (String xml) throws XmlPullParserException, IOException {

        List<Homework> entries = new ArrayList<Homework>();

        // Create a pull parser factory
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);

        // Create a pull parser
        XmlPullParser xpp = factory.newPullParser();

        // Point parser to the input buffer
        xpp.setInput(new StringReader( xml ) );

        // Get initial event
        int eventType = xpp.getEventType();

        // Initial instance so that field tags appearing before the first item tag have an object
        // to write into. It is replaced at each item start.
        Homework hom = new Homework();

        // Loop while end of document
        while (eventType != XmlPullParser.END_DOCUMENT) {

            try {

                if(eventType == XmlPullParser.START_DOCUMENT) {

                    System.out.println("Start document listHomeworkParser");

                } else if(eventType == XmlPullParser.START_TAG) {

                    try {

                        String tag = xpp.getName();

                        if (tag.equalsIgnoreCase("item")) {

                            hom = new Homework();

                        }

                        // Each nextText consumes the element's text and stops on its end tag. The
                        // loop's next() then skips that end tag, so only item end tags matter in
                        // the END_TAG branch.
                        if (tag.equalsIgnoreCase("matiere")) {
                            String matiere = xpp.nextText();
                            hom.setMatiere(matiere);
                        }
                        else if (tag.equalsIgnoreCase("titre")) {
                            String titre = xpp.nextText();
                            hom.setTitre(titre);
                        }
                        else if (tag.equalsIgnoreCase("date")) {
                            String date = xpp.nextText();
                            hom.setDate(date);
                        }
                        else if (tag.equalsIgnoreCase("travail")) {
                            String travail = xpp.nextText();
                            hom.setTravail(travail);
                        }

                    } catch (IOException e) {
                        // The IOException is printed and the loop continues, so that field keeps
                        // whatever value it had before.
                        e.printStackTrace();
                    }

                } else if(eventType == XmlPullParser.END_TAG) {

                    // Items are kept only when titre is non-empty. Example: for
                    // <item><titre></titre><travail>X</travail></item>, nextText returns the empty
                    // string, so the item is skipped. An item with titre Y is added.
                    if ((xpp.getName().equalsIgnoreCase("item")) && !hom.getTitre().isEmpty() ) {

                        entries.add(hom);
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

        // May be empty if no item was present or every item had an empty title.
        return entries;

    }//end parse-xml

}
