// Stand-in for ksoap2-android: the method element of a SOAP call and its parameters, in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    /** Writes this method element, one child element per property, text escaped. */
    public void write(StringBuilder out) {
        out.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (PropertyInfo p : properties) {
            out.append('<').append(p.name).append(" xmlns=\"").append(escape(p.namespace)).append("\">")
                    .append(escape(p.value)).append("</").append(p.name).append('>');
        }
        out.append("</").append(name).append('>');
    }

    static String escape(Object value) {
        // A null value becomes empty text here, where ksoap2 marks it with a null attribute.
        return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }
}
