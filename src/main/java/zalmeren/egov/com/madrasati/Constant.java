/*
 * Holds the endpoint, SOAP action and namespace strings for the web service as shared constants;
 * all three hold the same value.
 */
package zalmeren.egov.com.madrasati;

public class Constant {

    public static final String URL = "http://www.school-portal.example/WSmobile/serverV3.php?";
    public static final String SOAP_ACTION = "http://www.school-portal.example/WSmobile/serverV3.php?";
    public static final String NAMESPACE = "http://www.school-portal.example/WSmobile/serverV3.php?";

}
