/*
 * Fetches news items for one school code and date from a SOAP service and turns the raw response
 * XML into Actualite objects. parse delegates to parseFromHttp, which builds a get_actu request
 * with four string parameters, sends it over HTTP and hands the dumped response text to parseXML.
 * Any exception in the call or the parsing is swallowed there and yields null, which the task
 * treats as failure.
 */
package zalmeren.egov.com.madrasati.tasks.getActualite;

import android.app.Activity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Actualite;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ListActualiteParser extends Activity {


    private static final String METHOD_NAME = "get_actu";
    private String codeetab;
    private String date;

    public ListActualiteParser(String codeetab,String date){
        this.codeetab = codeetab;
        this.date = date;
    }



    /**
     * Returns null when the request or the parsing failed, otherwise a possibly empty list.
     */
    public List<Actualite> parse(){


            return parseFromHttp();

    }


    private List<Actualite> parseFromHttp(){


        // Stays null unless parseXML completes, so every exception caught below turns into a null
        // result.
        List<Actualite> r = null;
        SoapObject request = new SoapObject(
                "http://webservice.example/WSmobile/serverV3.php?",
                METHOD_NAME);

        // Each parameter gets the same namespace as the request; ksoap2 serializes properties in
        // the order they are added, so the body lists codeetab, date, login, pass.
        PropertyInfo codeetabPI = new PropertyInfo();
        codeetabPI.setNamespace("http://webservice.example/WSmobile/serverV3.php?");
        codeetabPI.setName("codeetab");
        codeetabPI.setValue(codeetab);
        request.addProperty(codeetabPI);

        PropertyInfo datePI = new PropertyInfo();
        datePI.setNamespace("http://webservice.example/WSmobile/serverV3.php?");
        datePI.setName("date");
        datePI.setValue(date);
        request.addProperty(datePI);

        PropertyInfo loginPI = new PropertyInfo();
        loginPI.setNamespace("http://webservice.example/WSmobile/serverV3.php?");
        loginPI.setName("login");
        loginPI.setValue("YOUR_LOGIN");
        request.addProperty(loginPI);

        PropertyInfo passPI = new PropertyInfo();
        passPI.setNamespace("http://webservice.example/WSmobile/serverV3.php?");
        passPI.setName("pass");
        passPI.setValue("YOUR_PASSWORD");
        request.addProperty(passPI);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                "http://webservice.example/WSmobile/serverV3.php?");
        androidHttpTransport
                .setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        String resultRequestSOAP = null;
        try {
            // debug must be on before call, because ksoap2 fills responseDump only in debug mode;
            // without it parseXML would receive null, fail, and the method would return null.
            androidHttpTransport.debug = true;
            androidHttpTransport
                    .call("http://webservice.example/WSmobile/serverV3.php?",
                            envelope);
            // The raw response text is parsed by hand rather than read through
            // envelope.getResponse().
            resultRequestSOAP = androidHttpTransport.responseDump;
            r = parseXML(resultRequestSOAP);
        } catch (SoapFault fault) {

        } catch (Exception e) {

        }


        // Reaches here with r still null after a SoapFault, a network error or a parse exception,
        // since both catch blocks drop the exception.
        return r  ;
    }


    /**
     * Treats each item element as one news entry: an item start tag begins a fresh Actualite, the
     * news, titre, date and heure tags fill its fields from their text, and the item end tag keeps
     * it only when its title is non-empty. For example,
     * <item><titre>A</titre></item><item><titre></titre></item> yields a single entry.
     */
    public List<Actualite> parseXML(String result) throws XmlPullParserException, IOException {


        List<Actualite> entries = new ArrayList<>();

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace awareness makes getName return the local name, so prefixed SOAP elements still
        // match the plain tag names below.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();



        xpp.setInput(new StringReader(result));


        int eventType = xpp.getEventType();
        // Starts non-null so field tags met before any item element are written into a throwaway
        // object that is never added.
        Actualite act = new Actualite();

        try {

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tag = xpp.getName();
                    // Tag names are compared case-insensitively, so ITEM or Titre match as well.
                    if (tag.equalsIgnoreCase("item")) {
                        act = new Actualite();
                    } else
                        try {
                            if (tag.equalsIgnoreCase("news")) {

                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the next() call below moves past it; an element with
                                // child elements makes it throw XmlPullParserException.
                                String value = xpp.nextText();
                                act.setNews(value);

                            } else if (tag.equalsIgnoreCase("titre")) {

                                String value = xpp.nextText();
                                act.setTitre(value);

                            } else if (tag.equalsIgnoreCase("date")) {

                                String value = xpp.nextText();
                                act.setDate(value);

                            }
                            else if (tag.equalsIgnoreCase("heure")) {

                                String value = xpp.nextText();
                                act.setHeure(value);

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")) {

                    // An item with empty titre text is dropped; the next item still gets a fresh
                    // object from its own start tag.
                    if (!act.getTitre().isEmpty()){
                        entries.add(act);

                    }
                }

                eventType = xpp.next();

            }


        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Rethrown after logging, so parseFromHttp catches it and returns null.
            throw e;
        }




        // Empty when the response has no item elements, which the task still reports as success.
        return entries;

    }


}
