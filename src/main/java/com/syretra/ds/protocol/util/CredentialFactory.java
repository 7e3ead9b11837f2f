/*
 * Builds a Cred for the authentication type passed in. The type is written into the credential's
 * meta info first, then the type string chooses how the data is filled. Basic authentication
 * stores the Base64 form of "username:password". Every other type yields null, so callers must
 * check the result.
 */
package com.syretra.ds.protocol.util;

import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.Cred;

import org.apache.commons.codec.binary.Base64;

public class CredentialFactory {

    /**
     * Builds a credential based on the input.
     *
     * "auth-basic" uses the username and password.<br>
     *
     * "auth-md5" is not supported yet and yields null.
     *
     */

    public static Cred buildCredential(String username, String password, String nonce, DataType type) {

        Cred result = new Cred();

        MetInf meta = new MetInf();
        meta.setType(type);
        result.setMeta(meta);

        // Types are compared by their type strings rather than by identity, so an equal DataType
        // built elsewhere still matches.
        if (type.getTypeString().equals(DataType.SYNC_ML_AUTH_BASIC.getTypeString())) {
            return buildBase64Credential(username, password, result);
        } else if (type.getTypeString().equals(DataType.SYNC_ML_AUTH_MD5.getTypeString())) {
            return buildAuthMd5Credential(username, password, nonce, result);
        }

        return null;
    }

    private static Cred buildBase64Credential(String username, String password, Cred result) {

        // The colon is always written and a null part becomes empty. For example, username "user"
        // with a null password encodes "user:" to "dXNlcjo=".
        StringBuffer credString = new StringBuffer();
        if (username != null) {
            credString.append(username);
        }
        credString.append(':');
        if (password != null) {
            credString.append(password);
        }

        // getBytes and new String use the platform default charset, so how non-ASCII names are
        // encoded depends on it.
        result.setData(new String(Base64.encodeBase64(credString.toString().getBytes())).trim());

        return result;
    }

    private static Cred buildAuthMd5Credential(String username, String password, String nonce, Cred result) {

        // TODO: implement auth-md5

        return null;
    }

}
