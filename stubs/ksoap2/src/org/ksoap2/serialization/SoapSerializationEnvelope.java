// Stand-in for the ksoap2 SOAP client: the envelope the app fills and reads its answer from.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The result of the call: a SoapPrimitive, or null when the answer holds none. */
    public Object getResponse() {
        return bodyIn;
    }
}
