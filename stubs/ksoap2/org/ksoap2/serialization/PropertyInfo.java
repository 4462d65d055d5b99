// Stand-in for ksoap2-android: one named parameter of a SOAP call.
package org.ksoap2.serialization;

public class PropertyInfo {

    String namespace;
    String name;
    Object value;

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
