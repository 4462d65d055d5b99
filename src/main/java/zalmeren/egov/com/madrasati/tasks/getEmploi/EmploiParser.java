/*
 * Calls the get_emploi_elv_week SOAP operation with codeetab, elev, login and pass fields, and
 * turns each item element of the raw response into a Seance filled from its matching child tags.
 * parse delegates to parseFromHttp, which builds and sends the request and passes the raw response
 * text to parseXML. Unlike ListEcoleParser, malformed XML here is rethrown, so the caller gets
 * null and the whole request counts as failed rather than yielding a partial list.
 */
package zalmeren.egov.com.madrasati.tasks.getEmploi;

import android.app.Activity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.Seance;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EmploiParser extends Activity {
    private static final String METHOD_NAME = "get_emploi_elv_week";
    private String codeetab;
    private String elev;

    public EmploiParser(String codeetab,String elev)
    {
        this.codeetab = codeetab;
        this.elev = elev;
    }

    public List<Seance> parse() {
        return parseFromHttp();
    }
    private List<Seance> parseFromHttp()
    {
        List<Seance> list = null;
        String NAMESPACE = "http://ws.school.example/WSmobile/serverV3.php?";
        String URL = "http://ws.school.example/WSmobile/serverV3.php?";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo p_codeetab =new PropertyInfo();
        p_codeetab.setNamespace(NAMESPACE) ;
        p_codeetab.setName("codeetab") ;
        p_codeetab.setValue(this.codeetab);
        request.addProperty(p_codeetab);
        PropertyInfo p_elev =new PropertyInfo();
        p_elev.setNamespace(NAMESPACE) ;
        p_elev.setName("elev") ;
        p_elev.setValue(this.elev);
        request.addProperty(p_elev);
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
            // debug must be on before call so the transport keeps the raw response text in
            // responseDump, which parseXML reads instead of the envelope body.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(NAMESPACE, envelope);
            list = parseXML(androidHttpTransport.responseDump);
        } catch (SoapFault e1) {
        } catch (Exception e1) {
        }
        // Null whenever call or parseXML throws, including the rethrown parse error, and
        // EmploiAsyncTask turns that into receiveEmploiFailed.
        return list;
    }
    public List<Seance> parseXML(String response) throws XmlPullParserException, IOException
    {
        List<Seance> entries=new ArrayList<>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput( new StringReader(response));
        int eventType = xpp.getEventType();
        // Starting object so child tags seen before the first item start tag write into an object
        // instead of null.
        Seance seance=new Seance();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            try {
                if(eventType == XmlPullParser.START_TAG) {
                    String item = xpp.getName();
                    // Each item start tag begins a fresh Seance, so an item holding journee L,
                    // debut_heure 08:00 and salle 12 yields one Seance with those three set and
                    // its other fields untouched since construction.
                    if(item.equalsIgnoreCase("item")) {
                        seance = new Seance();
                    }
                    try {
                        // Tag names match case-insensitively, so ID_PROF also fills id_prof, while
                        // child tags not listed here are ignored and stepped over by next.
                        if(item.equalsIgnoreCase("id_prof")) {
                            // nextText returns the text and leaves the parser on this element's
                            // end tag, so the end tag branch below only ever acts on item end
                            // tags.
                            String id_prof = xpp.nextText();
                            seance.setId_prof(id_prof);
                        }
                        else if(item.equalsIgnoreCase("debut_heure")) {
                            String debut_heure = xpp.nextText();
                            seance.setDebut_heure(debut_heure);
                        }
                        else if(item.equalsIgnoreCase("nom")) {
                            String nom = xpp.nextText();
                            seance.setNom(nom);
                        }
                        else if(item.equalsIgnoreCase("prenom")) {
                            String prenom = xpp.nextText();
                            seance.setPrenom(prenom);
                        }
                        else if(item.equalsIgnoreCase("salle")) {
                            String salle = xpp.nextText();
                            seance.setSalle(salle);
                        }
                        else if(item.equalsIgnoreCase("classe")) {
                            String classe = xpp.nextText();
                            seance.setClasse(classe);
                        }
                        else if(item.equalsIgnoreCase("section")) {
                            String section = xpp.nextText();
                            seance.setSection(section);
                        }
                        else if(item.equalsIgnoreCase("duree")) {
                            String duree = xpp.nextText();
                            seance.setDuree(duree);
                        }
                        else if(item.equalsIgnoreCase("journee")) {
                            String journee = xpp.nextText();
                            seance.setJournee(journee);
                        }
                    } catch(java.io.IOException ex) {
                        // An I/O error on one value skips just that field, and the loop carries
                        // on.
                        ex.printStackTrace();
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                    if(xpp.getName().equalsIgnoreCase("item")) {
                        entries.add(seance);
                    }
                }
                eventType = xpp.next();
            } catch (XmlPullParserException ex) {
                // Malformed XML: the caller reports the failure
                ex.printStackTrace();
                // Rethrowing escapes parseXML, so parseFromHttp's catch leaves its list null and
                // every entry parsed so far is discarded.
                throw ex;
            }
        }
        return entries;
    }

}
