/*
 * Gathers a student's per-section averages for trimesters 1 to 3 from a SOAP service, with each
 * section's sub-section marks attached. parse sends one request per trimester and passes each
 * reply to parseXML. parseXML builds a Section for each item element and, as each item closes,
 * runs SubSectionMarkParser synchronously for that section's marks, so one reply can trigger
 * several further network calls. The lists are joined in trimester order, and a failure in any
 * trimester or sub-section fetch makes the whole result null.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import android.app.Activity;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Section;
import zalmeren.egov.com.madrasati.models.SubSection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SectionAvgParser extends Activity {
    private String codeetab;
    private String elevId;
    private static final String METHOD_NAME = "get_section_moy";
    /**
     * Two type labels; only the first is ever sent or passed on.
     */
    private ArrayList<String> type = new ArrayList<>();

    public SectionAvgParser(String codeetab, String elevId) {
        this.codeetab = codeetab;
        this.elevId = elevId;
        type.add("امتحان");
        type.add("تقييم");
    }

    public List<Section> parse() {
        List<Section> res = new ArrayList<>();
        // i runs 0, 1, 2, giving trimestre "1", "2" and "3", and the replies are appended in that
        // order, so trimester 1 sections come first.
        for (int i = 0; i < 3; i++) {
            String trimestre = String.valueOf(i + 1);
            final String URL = "http://school-services.example/WSmobile/serverV3.php?";
            SoapObject request = new SoapObject(URL, METHOD_NAME);
            String typen = "";
            try {
                // Takes the first label's bytes in the platform default charset and reads them
                // back as ISO-8859-1, one char per byte; that string goes into the type property.
                // Java requires ISO-8859-1 support, so typen does not stay empty.
                typen = new String(type.get(0).trim().getBytes(), "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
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
            PropertyInfo Trimestre = new PropertyInfo();
            Trimestre.setNamespace(URL);
            Trimestre.setName("trimestre");
            Trimestre.setValue(trimestre);
            request.addProperty(Trimestre);
            PropertyInfo Type = new PropertyInfo();
            Type.setNamespace(URL);
            Type.setName("type");
            Type.setValue(typen);
            request.addProperty(Type);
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
                androidHttpTransport.debug = true;
                androidHttpTransport.call(URL, envelope);
                String responce = androidHttpTransport.responseDump;
                // parseXML receives the original label rather than typen, and that label is what
                // reaches SubSectionMarkParser.
                List<Section> list = parseXML(responce, trimestre, type.get(0));
                // If parseXML returned null after a parser error, addAll(null) throws
                // NullPointerException, which the catch below turns into a null result like any
                // other failure.
                res.addAll(list);

            } catch (SoapFault sa) {
                sa.printStackTrace();
                // Setting res to null and breaking discards trimesters already collected, so
                // callers get either every trimester or nothing.
                res = null;
                break;
            } catch (Exception e) {
                e.printStackTrace();
                res = null;
                break;
            }
        }
        return res;
    }


    /**
     * Returns null on XmlPullParserException. An IOException from a failed sub-section fetch is
     * not caught here and propagates to parse.
     */
    public List<Section> parseXML(String responce, String trimestre, String type) throws XmlPullParserException, IOException {
        List<Section> res = new ArrayList<>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        // This first Section is replaced at the first item start tag, so fields read before any
        // item are dropped, and only objects that reach an item end tag are added.
        Section section = new Section();
        xpp.setInput(new StringReader(responce));
        int eventType = xpp.getEventType();

        try {
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tag = xpp.getName();
                    // A new Section is made for each item, and the id, label and average read
                    // afterwards fill it until the item closes.
                    if (tag.equalsIgnoreCase("item")) {
                        section = new Section();
                    }
                    try {
                        if (tag.equalsIgnoreCase("id_section")) {
                            String id = xpp.nextText();
                            section.setIdSection(id);
                        } else if (tag.equalsIgnoreCase("libelle")) {
                            String libelle = xpp.nextText();
                            section.setLibelleSection(libelle);
                        } else if (tag.equalsIgnoreCase("moyenne")) {
                            String moyenne = xpp.nextText();
                            section.setMoyenneSection(moyenne);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xpp.getName().equalsIgnoreCase("item")) {
                        // Each closing item triggers a blocking sub-section request for this
                        // section's id, with the same trimester and type as the section request.
                        SubSectionMarkParser parser = new SubSectionMarkParser(codeetab, elevId, trimestre, type, section.getIdSection());
                        List<SubSection> subSections = parser.parse();
                        // This exception is outside the inner try, which covers only the text
                        // reads, so it leaves parseXML and makes parse return null.
                        if (subSections == null) throw new IOException("sub-section marks failed");
                        section.setListSubSection(subSections);
                        section.setTrimestre(trimestre);
                        res.add(section);
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }
}
