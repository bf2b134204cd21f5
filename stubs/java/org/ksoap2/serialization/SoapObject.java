// Small stand-in for ksoap2 (org.ksoap2), written for this project: no registry serves the original.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An XML element with child elements: the request's method element, or a part of the response. Each
 * property is a child element: a SoapObject, or a SoapPrimitive when the child holds only text.
 */
public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> propertyNames = new ArrayList<String>();
    private final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    void addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
    }

    /** name{property=value; ...} */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
