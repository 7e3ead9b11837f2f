/*
 * Represents the supported protocol versions as fixed shared instances, each holding its full
 * label such as "SyncML/1.2", and turns a received label back into the matching instance.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.ds.protocol.ProtocolException;

public class VerProto {

    public static final VerProto VERSION_1_0 = new VerProto("SyncML/1.0");
    public static final VerProto VERSION_1_1 = new VerProto("SyncML/1.1");
    public static final VerProto VERSION_1_2 = new VerProto("SyncML/1.2");

    public static final VerProto[] VER_PROTOS = { VERSION_1_0, VERSION_1_1, VERSION_1_2 };

    private String versionString;

    private VerProto (String versionString) {
        this.versionString = versionString;
    }

    /**
     * Trims the input before an exact, case-sensitive match. So " SyncML/1.1 " gives VERSION_1_1,
     * while "syncml/1.1" or "1.1" throws ProtocolException.
     */
    public static VerProto forRepString (String repString) throws ProtocolException {
        for (int i = 0; i < VER_PROTOS.length; i++) {
            VerProto verProto = VER_PROTOS[i];
            if (repString.trim().equals(verProto.toString())) {
                return verProto;
            }
        }
        throw new ProtocolException("Unknown representation sting := [" + repString + "]");
    }

    public String toString() {
        return versionString;
    }

}
