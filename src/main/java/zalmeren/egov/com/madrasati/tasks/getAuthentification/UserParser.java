/*
 * Authenticates against a SOAP service and builds a User from the response. parse delegates to
 * parseFromHttp, which sends a get_auth request carrying the school code, typrofil, the re-encoded
 * nom, prenom and password, plus fixed login and pass values. It then feeds the dumped response
 * text to parseXML. Exceptions from the call or the parsing are logged and turn into a null
 * result.
 */
package zalmeren.egov.com.madrasati.tasks.getAuthentification;

import android.app.Activity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import zalmeren.egov.com.madrasati.models.User;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserParser extends Activity {


    private static final String METHOD_NAME = "get_auth";
    /**
     * Collects every User closed by a return end tag during parseXML and is never cleared, so it
     * grows across repeated parses on the same instance; the method's return value does not come
     * from it.
     */
    List<User> entries = new ArrayList<User>();
    private String codeetab;
    private String nom;
    private String prenom;
    private String password;
    private String typrofil;

    public UserParser(String codeetab, String typrofil, String nom, String prenom, String password) {
        this.codeetab = codeetab;
        this.nom = nom;
        this.prenom = prenom;
        this.password = password;
        this.typrofil = typrofil;
    }


    public User parse() {


        return parseFromHttp();

    }


    private User parseFromHttp() {


        SoapObject request = new SoapObject(
                "http://webservice.example/WSmobile/serverV3.php?",
                METHOD_NAME);

        PropertyInfo codeetabPI = new PropertyInfo();
        codeetabPI.setNamespace("http://webservice.example/WSmobile/serverV3.php?");
        codeetabPI.setName("codeetab");
        codeetabPI.setValue(this.codeetab);
        request.addProperty(codeetabPI);

        PropertyInfo typrofilPI = new PropertyInfo();
        typrofilPI.setNamespace("http://webservice.example/WSmobile/serverV3.php?");
        typrofilPI.setName("typrofil");
        typrofilPI.setValue(typrofil);
        request.addProperty(typrofilPI);

        // Start empty so that a failure in the conversion below sends empty strings for every
        // value not yet converted.
        String utf_nom = "";
        String utf_prenom = "";
        String utf_pass = "";
        try {

            // getBytes uses the platform default charset, and the bytes are read back as
            // ISO-8859-1, one character per byte: with a UTF-8 default, é (two bytes) becomes two
            // characters, while plain ASCII is unchanged. nom and prenom are trimmed first; the
            // password is not.
            utf_nom = new String(this.nom.trim().getBytes(), "ISO-8859-1");
            utf_prenom = new String(this.prenom.trim().getBytes(), "ISO-8859-1");
            utf_pass = new String(this.password.getBytes(), "ISO-8859-1");

        } catch (Exception e) {
            // A null nom, prenom or password lands here, leaving that value and any later one as
            // an empty string.
            e.printStackTrace();
        }

        PropertyInfo nomPI = new PropertyInfo();
        nomPI.setNamespace("http://webservice.example/WSmobile/serverV3.php?");
        nomPI.setName("nom");
        nomPI.setValue(utf_nom);
        request.addProperty(nomPI);

        PropertyInfo prenomPI = new PropertyInfo();
        prenomPI.setNamespace("http://webservice.example/WSmobile/serverV3.php?");
        prenomPI.setName("prenom");
        prenomPI.setValue(utf_prenom);
        request.addProperty(prenomPI);

        // Parameters are serialized in the order added, so the body lists codeetab, typrofil, nom,
        // prenom, password, login, pass.
        PropertyInfo passwordPP = new PropertyInfo();
        passwordPP.setNamespace("http://webservice.example/WSmobile/serverV3.php?");
        passwordPP.setName("password");
        passwordPP.setValue(utf_pass);
        request.addProperty(passwordPP);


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

        User r = null;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                "http://webservice.example/WSmobile/serverV3.php?");
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        String resultRequestSOAP = null;
        try {
            // debug must be true before call so ksoap2 keeps the raw response in responseDump;
            // otherwise parseXML would receive null and throw.
            androidHttpTransport.debug = true;
            androidHttpTransport
                    .call("http://webservice.example/WSmobile/serverV3.php?",
                            envelope);
            resultRequestSOAP = androidHttpTransport.responseDump;

            r = parseXML(resultRequestSOAP);

        } catch (SoapFault fault) {

            fault.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Null after any caught exception; otherwise the User from parseXML, which is never null.
        return r;
    }

    /**
     * Each return start tag replaces auth with a fresh User, the elv, cl, nomcl, niv, nomelv and
     * prenomelv tags fill its fields from their text, and each return end tag appends it to
     * entries. Only the last User is returned, so with two return elements the first stays in
     * entries but is not returned. With no return element, matching tags still fill the initial
     * User, which is returned.
     */
    public User parseXML(String result) throws XmlPullParserException, IOException {


        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();


        xpp.setInput(new StringReader(result));


        int eventType = xpp.getEventType();
        // Never null, so this method returns a User even for a response with no matching tags.
        User auth = new User();

        try {

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tag = xpp.getName();
                    if (tag.equalsIgnoreCase("return")) {
                        auth = new User();
                    } else
                        try {
                            if (tag.equalsIgnoreCase("elv")) {

                                // nextText leaves the parser on the end tag, so the next() below
                                // advances past the element; nested child elements make it throw.
                                String value = xpp.nextText();
                                auth.setIdUser(value);

                            } else if (tag.equalsIgnoreCase("cl")) {

                                String value = xpp.nextText();
                                auth.setIdClasse(value);

                            } else if (tag.equalsIgnoreCase("nomcl")) {

                                String value = xpp.nextText();
                                auth.setNomClasse(value);

                            } else if (tag.equalsIgnoreCase("niv")) {

                                String value = xpp.nextText();
                                auth.setNiveau(value);

                            } else if (tag.equalsIgnoreCase("nomelv")) {

                                String value = xpp.nextText();
                                auth.setNomelv(value);

                            } else if (tag.equalsIgnoreCase("prenomelv")) {

                                String value = xpp.nextText();
                                auth.setPrenomelv(value);

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("return")) {

                    // The same object stays referenced in auth until the next return start tag
                    // replaces it, so it is also what gets returned if no later return follows.
                    entries.add(auth);
                }

                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Rethrown after logging so parseFromHttp logs it again and returns null.
            throw e;
        }
        return auth;
    }


}
