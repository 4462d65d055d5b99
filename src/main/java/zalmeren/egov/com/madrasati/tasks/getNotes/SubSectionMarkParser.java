/*
 * Fetches a pupil's marks for one section and trimester from a SOAP web service and turns the XML
 * reply into SubSection objects. parse sends a get_note_section request built from the five
 * constructor values, then hands the raw reply text to parseXML. For every item element it reads,
 * parseXML calls getNoteControle. That method sends a second request with the same values but a
 * fixed control type, and parseControleXML picks that sub-subject's note out of the reply. Every
 * request blocks the calling thread, so the whole chain must run off the UI thread, and a reply
 * with N items costs N + 1 network calls.
 */
package zalmeren.egov.com.madrasati.tasks.getNotes;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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

public class SubSectionMarkParser {

    /**
     * SOAP operation name used by both parse and getNoteControle; their two requests differ only
     * in the type property.
     */
    private static final String METHOD_NAME = "get_note_section";
    /**
     * Request values fixed at construction and reused unchanged by every request this instance
     * sends, including the one made for each parsed item.
     */
    private String codeetab;
    private String elevId;
    private String trimestre;
    private String type;
    private String idSection;

    public SubSectionMarkParser(String codeetab, String elevId, String trimestre, String type, String idSection) {
        this.codeetab = codeetab;
        this.elevId = elevId;
        this.trimestre = trimestre;
        this.type = type;
        this.idSection = idSection;
    }

    /**
     * Returns the parsed sub-sections, an empty list when the reply holds no item element, or null
     * when the call or the parsing throws. A failed control-mark lookup does not make this null;
     * it only leaves that item's control mark null.
     */
    public List<SubSection> parse() {

        List<SubSection> subSections = null;

        SoapObject request = new SoapObject("http://ws.school.example/WSmobile/serverV3.php?",
                METHOD_NAME);

        String typeMoy = "";
        try {
            // Encodes the trimmed type with the platform default charset and decodes those bytes
            // as ISO-8859-1, so each byte becomes one char. An ASCII type such as exam comes out
            // unchanged, while each non-ASCII letter that takes two bytes in UTF-8 becomes two
            // chars. A null type throws a NullPointerException here, before any request is sent,
            // and it is not caught by this try.
            typeMoy = new String(type.trim().getBytes(),"ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Properties are added in the order codeetab, elev, trimestre, type, Id_section, login,
        // pass, each qualified with the service namespace; getNoteControle builds the same list in
        // the same order.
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
        propertyInfo.setName("Id_section");
        propertyInfo.setValue(idSection);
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

        // SOAP 1.1 envelope with ksoap2's dotNet flag set, carrying the request built above.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);


        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://ws.school.example/WSmobile/serverV3.php?");
        // Replaces the XML declaration that ksoap2 writes before the envelope.
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        try {
            // Debug must be on before call, because the raw reply text read next is only kept in
            // responseDump in debug mode. The deserialized envelope body is never used.
            androidHttpTransport.debug = true;
            androidHttpTransport.call("http://ws.school.example/WSmobile/serverV3.php?", envelope);


            String result = androidHttpTransport.responseDump;

                // Any exception thrown from here, parsing included, lands in the generic catch
                // below and turns the result into null.
                subSections = parseXML(result);

        } catch (SoapFault e) {
            // A SOAP fault and any other failure, such as a network or parse error, end the same
            // way: the stack trace is printed and null is returned.
            e.printStackTrace();
            subSections = null;
        } catch (Exception e) {
            e.printStackTrace();
            subSections = null;
        }
        return subSections;
    }


    /**
     * Walks the reply with a pull parser and builds one SubSection per item element. Tags are
     * matched by local name, case-insensitively, so namespace prefixes and letter case in the
     * reply do not matter.
     */
    public List<SubSection> parseXML(String xmlToParse) throws XmlPullParserException, IOException {
// Stays empty if the reply has no item elements; it is set to null on a parse error, and that null
// is what parse returns.
List<SubSection> subSections = new ArrayList<>();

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

        /*
         * Instantiation of the object that will contain the
		 * enti
		 */
        SubSection subSection = new SubSection();
        // The SubSection created before the loop only collects sous_matiere or note tags seen
        // before the first item. It is replaced at each item start and is added to the list only
        // at an item end.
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
                    if (tag.equalsIgnoreCase("item")) {
                        // Each item start replaces the current holder, so field values never carry
                        // over from one item to the next.
                        subSection =new SubSection();
                    } else {
                        try {
                            if (tag.equalsIgnoreCase("sous_matiere")) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the next call moves past it. An element with child
                                // elements makes nextText throw, which the outer catch turns into
                                // a null result.
                                String sousMatiere = xpp.nextText();
                                subSection.setSousMatiere(sousMatiere);
                            }
                            else if (tag.equalsIgnoreCase("note")) {
                                String note = xpp.nextText();
                                subSection.setNote(note);
                            }

                        } catch (IOException eText) {
                            // An IOException while reading one value is printed and skipped; the
                            // item keeps that field unset and parsing continues.
                            eText.printStackTrace();

                        }

                    }
                } catch (XmlPullParserException e) {
                    // A malformed tag stops the walk and discards everything parsed so far.
                    e.printStackTrace();
                    subSections = null;
                    break;
                }


            } else if (eventType == XmlPullParser.END_TAG) {
                if (xpp.getName().equalsIgnoreCase("item")) {
                    // The control mark is fetched only once the item is complete, because the
                    // lookup needs the sous_matiere read inside it. Each call is a separate
                    // blocking request, and a failed lookup stores null. Example: a reply with
                    // three items triggers three getNoteControle calls, one per item end tag.
                    subSection.setNoteControle(getNoteControle(subSection.getSousMatiere()));
                    subSections.add(subSection);
                }

            }

            /*
             * We pass the element of the XML (need to call the function
			 * next) (to view the end of the document on the last item if not this
			 * is an infinite loop)
			 */

            try {
                // Advancing on every event, including right after nextText, is what moves the loop
                // on toward END_DOCUMENT.
                eventType = xpp.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                subSections = null;
                break;
            }
        }


        return subSections;
    }


    /** The control mark of the sub-subject sousMatiere, in this section that trimester. */
    public String getNoteControle(String sousMatiere) {

        // Ends as the control mark text, or null when the request fails or when no item in the
        // reply has a sous_matiere equal to the argument.
        String noteControle = null;

        SoapObject request = new SoapObject("http://ws.school.example/WSmobile/serverV3.php?",
                METHOD_NAME);

        // Fixed type value sent instead of the constructor's type. It goes through the same byte
        // re-decoding as in parse, so with a UTF-8 default charset its five letters become ten
        // chars.
        String typeControle = "تقييم";
        String typeMoy = "";
        try {
            typeMoy = new String(typeControle.trim().getBytes(),"ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Apart from type, this request is identical to the one in parse. The wanted sub-subject
        // is not sent to the server; it is picked out of the reply locally.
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
        propertyInfo.setName("Id_section");
        propertyInfo.setValue(idSection);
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
            androidHttpTransport.debug = true;
            androidHttpTransport.call("http://ws.school.example/WSmobile/serverV3.php?", envelope);


            String result = androidHttpTransport.responseDump;

                // Runs inside parseXML's item loop, so this whole exchange happens once per item.
                noteControle = parseControleXML(result, sousMatiere);

        } catch (SoapFault e) {
            e.printStackTrace();
            noteControle = null;
        } catch (Exception e) {
            e.printStackTrace();
            noteControle = null;
        }
        return noteControle;
    }

    /**
     * Returns the note of the first item whose sous_matiere equals wantedSousMatiere exactly,
     * which is case-sensitive unlike the tag matching, and stops the walk there. It returns null
     * if no item matches or the XML is malformed. Example: with items (A, 12) then (B, 15) and B
     * wanted, it returns 15 at the second item's end tag, and any later items are not read.
     */
    public String parseControleXML(String xmlToParse, String wantedSousMatiere) throws XmlPullParserException, IOException {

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

        /*
         * Instantiation of the object that will contain the
		 * enti
		 */
        SubSection subSection = new SubSection();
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
                    if (tag.equalsIgnoreCase("item")) {
                        subSection =new SubSection();
                    } else {
                        try {
                            if (tag.equalsIgnoreCase("sous_matiere")) {
                                String sousMatiere = xpp.nextText();
                                subSection.setSousMatiere(sousMatiere);
                            }
                            else if (tag.equalsIgnoreCase("note")) {
                                String note = xpp.nextText();
                                subSection.setNote(note);
                            }

                        } catch (IOException eText) {
                            eText.printStackTrace();

                        }

                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    return null;
                }


            } else if (eventType == XmlPullParser.END_TAG) {
                // The match is checked only at the item end tag, so both the sous_matiere and the
                // note of that item have been read, whatever their order inside it.
                if (xpp.getName().equalsIgnoreCase("item") && wantedSousMatiere.equals(subSection.getSousMatiere())) {
                    return subSection.getNote();
                }
            }

            /*
             * We pass the element of the XML (need to call the function
			 * next) (to view the end of the document on the last item if not this
			 * is an infinite loop)
			 */

            try {
                eventType = xpp.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return null;
            }
        }


        // Reached when the document ends without a matching item.
        return null;
    }

}
