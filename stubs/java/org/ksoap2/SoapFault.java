// Small stand-in for ksoap2 (org.ksoap2), written for this project: no registry serves the original.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault the service answered with. */
public class SoapFault extends IOException {

    /** The fault code, e.g. "soap:Receiver". */
    public String faultcode;
    /** The fault reason text. */
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }
}
