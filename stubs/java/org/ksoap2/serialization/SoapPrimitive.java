// Small stand-in for ksoap2 (org.ksoap2), written for this project: no registry serves the original.
package org.ksoap2.serialization;

/** An element of a response that holds only text; toString() is the text. */
public class SoapPrimitive {

    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
