// Stand-in for the school portal's SOAP web service (WSmobile/serverV3.php), which can't be had
// here. It answers every method that the app's parsers call from the records in ../school.xml,
// reading the parameters they send; an unknown method gets a SOAP Fault.
// Start: java stubs/school-server/schoolserver/SchoolServer.java [port] [data file]
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class SchoolServer {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Element data;

    SchoolServer(Element data) {
        this.data = data;
    }

    /** Starts the service on 127.0.0.1 (port 0: a free one) with the records of dataFile. */
    public static HttpServer start(int port, Path dataFile) throws Exception {
        SchoolServer school = new SchoolServer(newBuilder().parse(dataFile.toFile()).getDocumentElement());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/WSmobile/serverV3.php", school::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/school-server/school.xml");
        HttpServer server = start(port, dataFile);
        System.out.println("School web service stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static DocumentBuilder newBuilder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            Element body = (Element) newBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
            Element method = children(body, null).get(0);
            Map<String, String> params = new HashMap<>();
            for (Element param : children(method, null)) {
                params.put(param.getLocalName(), param.getTextContent());
            }
            String name = method.getLocalName();
            reply = "<ns1:" + name + "Response xmlns:ns1=\"urn:serverV3\"><return>" + answer(name, params)
                    + "</return></ns1:" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            reply = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>" + escape(e.getMessage())
                    + "</faultstring></SOAP-ENV:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
                + "\"><SOAP-ENV:Body>" + reply + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The content of the method's return element. */
    String answer(String method, Map<String, String> p) {
        StringBuilder out = new StringBuilder();
        switch (method) {
            case "get_gouv":
                for (Element gov : children(data, "gov")) {
                    out.append(item("gov", gov.getAttribute("id"), "lib_gov", gov.getAttribute("label")));
                }
                break;
            case "get_ecole":
                for (Element school : children(find(data, "gov", "id", p.get("gov")), "school")) {
                    out.append(item("codeetab", school.getAttribute("code"), "lib_etab", school.getAttribute("label")));
                }
                break;
            case "get_auth": {
                String profile = p.get("typrofil"), nom = fix(p.get("nom")), prenom = fix(p.get("prenom"));
                String password = fix(p.get("password"));
                for (Element cl : children(school(p), "class")) {
                    for (Element pupil : children(cl, "pupil")) {
                        if (pupil.getAttribute("nom").equals(nom) && pupil.getAttribute("prenom").equals(prenom)
                                && pupil.hasAttribute(profile) && pupil.getAttribute(profile).equals(password)) {
                            out.append(fields("elv", pupil.getAttribute("id"), "cl", cl.getAttribute("id"),
                                    "nomcl", cl.getAttribute("label"), "niv", cl.getAttribute("level"),
                                    "nomelv", nom, "prenomelv", prenom));
                        }
                    }
                }
                break;
            }
            case "get_emploi_elv_week": {
                Element cl = (Element) pupil(p).getParentNode();
                for (Element s : children(cl, "session")) {
                    out.append(item("id_prof", s.getAttribute("prof"), "debut_heure", s.getAttribute("start"),
                            "nom", s.getAttribute("nom"), "prenom", s.getAttribute("prenom"), "salle", s.getAttribute("room"),
                            "classe", cl.getAttribute("label"), "section", s.getAttribute("subject"),
                            "duree", s.getAttribute("duration"), "journee", s.getAttribute("day")));
                }
                break;
            }
            case "get_actu": {
                List<Element> news = new ArrayList<>();
                for (Element n : children(school(p), "news")) {
                    if (n.getAttribute("date").compareTo(p.get("date")) <= 0) {
                        news.add(n);
                    }
                }
                news.sort((a, b) -> (b.getAttribute("date") + b.getAttribute("hour")).compareTo(a.getAttribute("date") + a.getAttribute("hour")));
                for (Element n : news) {
                    out.append(item("titre", n.getAttribute("title"), "news", n.getTextContent(),
                            "date", n.getAttribute("date"), "heure", n.getAttribute("hour")));
                }
                break;
            }
            case "get_homework":
                for (Element h : children(find(school(p), "class", "id", p.get("cl")), "homework")) {
                    out.append(item("matiere", h.getAttribute("subject"), "titre", h.getAttribute("title"),
                            "date", h.getAttribute("date"), "travail", h.getTextContent()));
                }
                break;
            case "get_absence": {
                Element pupil = pupil(p);
                for (Element a : children(pupil, "absence")) {
                    out.append(item("elev", pupil.getAttribute("id"), "duree", a.getAttribute("duration"),
                            "date_absence", a.getAttribute("date")));
                }
                break;
            }
            case "get_section_moy": {
                Element pupil = pupil(p);
                String kind = kind(p.get("type"));
                for (String section : sections(pupil, p.get("trimestre"))) {
                    out.append(item("id_section", section, "libelle", find(data, "section", "id", section).getAttribute("label"),
                            "moyenne", format(mean(marks(pupil, p.get("trimestre"), section, kind)))));
                }
                break;
            }
            case "get_note_section": {
                String kind = kind(p.get("type"));
                for (Element m : children(pupil(p), "mark")) {
                    if (m.getAttribute("trimester").equals(p.get("trimestre")) && m.getAttribute("section").equals(p.get("Id_section"))) {
                        out.append(item("sous_matiere", m.getAttribute("sub"), "note", m.getAttribute(kind)));
                    }
                }
                break;
            }
            case "get_moy_trim": {
                String trimestre = p.get("trimestre");
                Function<Element, Double> avg = pupil -> trimesterAvg(pupil, trimestre);
                Element pupil = pupil(p);
                out.append(fields("moy_trim", format(avg.apply(pupil)), "rang", rank(pupil, avg)));
                break;
            }
            case "get_res_annuelle": {
                Function<Element, Double> avg = this::annualAvg;
                Element pupil = pupil(p);
                out.append(fields("moy_annuelle", format(avg.apply(pupil)), "rang_annuelle", rank(pupil, avg)));
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
        return out.toString();
    }

    // ---- records ----

    private Element school(Map<String, String> p) {
        for (Element gov : children(data, "gov")) {
            for (Element school : children(gov, "school")) {
                if (school.getAttribute("code").equals(p.get("codeetab"))) {
                    return school;
                }
            }
        }
        throw new IllegalArgumentException("No school " + p.get("codeetab"));
    }

    private Element pupil(Map<String, String> p) {
        for (Element cl : children(school(p), "class")) {
            for (Element pupil : children(cl, "pupil")) {
                if (pupil.getAttribute("id").equals(p.get("elev"))) {
                    return pupil;
                }
            }
        }
        throw new IllegalArgumentException("No pupil " + p.get("elev"));
    }

    /** The section ids in which the pupil has marks that trimester, in the order of the records. */
    private static Set<String> sections(Element pupil, String trimestre) {
        Set<String> ids = new LinkedHashSet<>();
        for (Element m : children(pupil, "mark")) {
            if (m.getAttribute("trimester").equals(trimestre)) {
                ids.add(m.getAttribute("section"));
            }
        }
        return ids;
    }

    private static List<Double> marks(Element pupil, String trimestre, String section, String kind) {
        List<Double> values = new ArrayList<>();
        for (Element m : children(pupil, "mark")) {
            if (m.getAttribute("trimester").equals(trimestre) && m.getAttribute("section").equals(section)) {
                values.add(Double.parseDouble(m.getAttribute(kind)));
            }
        }
        return values;
    }

    /** The mean of the trimester's section averages, each the mean of the section's exam marks. */
    private static Double trimesterAvg(Element pupil, String trimestre) {
        List<Double> averages = new ArrayList<>();
        for (String section : sections(pupil, trimestre)) {
            averages.add(mean(marks(pupil, trimestre, section, "exam")));
        }
        return mean(averages);
    }

    private Double annualAvg(Element pupil) {
        List<Double> averages = new ArrayList<>();
        for (int t = 1; t <= 3; t++) {
            Double avg = trimesterAvg(pupil, String.valueOf(t));
            if (avg != null) {
                averages.add(avg);
            }
        }
        return mean(averages);
    }

    /** 1 + the number of the pupil's classmates with a higher average; "" without an average. */
    private static String rank(Element pupil, Function<Element, Double> average) {
        Double mine = average.apply(pupil);
        if (mine == null) {
            return "";
        }
        int rank = 1;
        for (Element other : children((Element) pupil.getParentNode(), "pupil")) {
            Double theirs = average.apply(other);
            if (theirs != null && theirs > mine) {
                rank++;
            }
        }
        return String.valueOf(rank);
    }

    /** "تقييم" asks for the control marks, any other type for the exam marks. */
    private static String kind(String type) {
        return "تقييم".equals(fix(type)) ? "control" : "exam";
    }

    private static Double mean(List<Double> values) {
        if (values.isEmpty()) {
            return null;
        }
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return sum / values.size();
    }

    private static String format(Double value) {
        return value == null ? "" : String.format(Locale.ROOT, "%.2f", value);
    }

    /** The app sends some texts as their UTF-8 bytes read as ISO-8859-1 characters: turned back here. */
    private static String fix(String text) {
        return text == null ? "" : new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    // ---- XML ----

    private static Element find(Element parent, String tag, String attribute, String value) {
        for (Element e : children(parent, tag)) {
            if (e.getAttribute(attribute).equals(value)) {
                return e;
            }
        }
        throw new IllegalArgumentException("No " + tag + " " + value);
    }

    /** The child elements of parent with that local name (any name for null). */
    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || tag.equals(n.getLocalName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String item(String... namesAndValues) {
        return "<item>" + fields(namesAndValues) + "</item>";
    }

    private static String fields(String... namesAndValues) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            out.append('<').append(namesAndValues[i]).append('>').append(escape(namesAndValues[i + 1]))
                    .append("</").append(namesAndValues[i]).append('>');
        }
        return out.toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
