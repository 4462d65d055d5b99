/*
 * Fetches absence records for one codeetab and elev pair from a SOAP service and turns the raw
 * response into Absence objects. parse hands off to parseFromHttp, which sends a get_absence
 * request with ksoap2 and passes the raw response text to parseXML, which collects one Absence per
 * item element into the entries field. Any failure ends in a null return instead of an exception.
 */
package zalmeren.egov.com.madrasati.tasks.getAbsence;

import android.app.Activity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Absence;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ListAbsenceParser extends Activity {

    private static final String METHOD_NAME = "get_absence";
    /**
     * Returned as is by parseXML, so items from earlier calls on the same instance remain; the
     * task builds one parser per run.
     */
    List<Absence> entries = new ArrayList<Absence>();
    private String codeetab,elev;

    public ListAbsenceParser(String codeetab,String elev) {
        this.codeetab = codeetab;
        this.elev = elev;
    }

    public List<Absence> parse( ) {

        return parseFromHttp();
    }

    private List<Absence> parseFromHttp()  {

        // Stays null unless both the call and parseXML succeed; ListAbsenceAsyncTask treats null
        // as failure.
        List<Absence> listAbsence = null;
        String NAMESPACE = "http://ws.madrasati.example/WSmobile/serverV3.php?";
        String URL = "http://ws.madrasati.example/WSmobile/serverV3.php?";


        // Parameters go in as codeetab, elev, login, pass, all under the request's namespace.
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo unProp = new PropertyInfo();
        unProp.setNamespace(NAMESPACE);
        unProp.setName("codeetab");
        unProp.setValue(codeetab);

        Request.addProperty(unProp);
        PropertyInfo deuxProp = new PropertyInfo();
        deuxProp.setNamespace(NAMESPACE);
        deuxProp.setName("elev");
        deuxProp.setValue(elev);

        Request.addProperty(deuxProp);
        PropertyInfo troisProp = new PropertyInfo();
        troisProp.setNamespace(NAMESPACE);
        troisProp.setName("login");
        troisProp.setValue("YOUR_LOGIN");

        Request.addProperty(troisProp);
        PropertyInfo quatreProp = new PropertyInfo();
        quatreProp.setNamespace(NAMESPACE);
        quatreProp.setName("pass");
        quatreProp.setValue("YOUR_PASSWORD");

        Request.addProperty(quatreProp);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport .setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        try {


            // Set before call because ksoap2 keeps the raw response in responseDump only in debug
            // mode, and parseXML reads that text rather than the envelope body.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(NAMESPACE, envelope);
            String XML = androidHttpTransport.responseDump;

            listAbsence = parseXML(XML);


        }catch (SoapFault fault){



        } catch (Exception e) {



        }
        // After a SoapFault, a transport error or an exception rethrown by parseXML, this is still
        // null.
        return listAbsence;
    }

    /**
     * Trace: <item><elev>7</elev><duree>2</duree><date_absence>d</date_absence></item> makes a new
     * Absence at item, fills three fields and appends it at the item end tag, giving one element.
     * With no item tags, entries comes back without new items, never null.
     */
    public List<Absence> parseXML(String XML) throws XmlPullParserException, IOException {

        XmlPullParserFactory pullParserFactory;

        pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser parser = pullParserFactory.newPullParser();

        parser.setInput(new StringReader(XML));

        int eventType;

        eventType = parser.getEventType();

        // Gives field tags met before any item a target; it reaches entries only if an item end
        // tag follows.
        Absence absenceEleve= new Absence();

        while (eventType != XmlPullParser.END_DOCUMENT ) {

            try {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                }
                if(eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();

                    if(name.equalsIgnoreCase("item")){

                        absenceEleve = new Absence();
                    }
                    try{
                        // nextText leaves the parser on the field's end tag, so next() below skips
                        // past it; a field repeated within one item keeps its last value.
                        if(name.equalsIgnoreCase("elev")){
                            String eleveId = parser.nextText();
                            absenceEleve.setElevId(eleveId);

                        }
                        else if(name.equalsIgnoreCase("duree")){
                            String duree  = parser.nextText();
                            absenceEleve.setDuree(duree);

                        }
                        else if (name.equalsIgnoreCase("date_absence")){
                            String dateAbs  = parser.nextText();
                            absenceEleve.setDateAbsence(dateAbs);

                        }
                    } catch (IOException e) {
                        // Only printed, so the loop goes on and that field stays unset.
                        e.printStackTrace();
                    }

                }else if (eventType == XmlPullParser.END_TAG) {

                    String name = parser.getName();
                    if (name.equalsIgnoreCase("item")) {
                        entries.add(absenceEleve);

                    }

                }
                // An IOException here is not caught in this method and ends in parseFromHttp's
                // catch.
                eventType = parser.next();

            } catch (XmlPullParserException e) {
                e.printStackTrace();
                // Rethrown so a malformed document stops parsing and parseFromHttp returns null.
                throw e;
            }
        }


        return entries;
    }

}
