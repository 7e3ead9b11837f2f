/*
 * Reads and checks credentials received in a message, choosing the method by the type string in
 * the credential's meta info, which must therefore be present. Only basic authentication is
 * handled. For other types the user name is an empty string and isValid returns false.
 */
package com.syretra.ds.protocol.util;

import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.reppro.Cred;

import org.apache.commons.codec.binary.Base64;

public class CredentialUtil {

    public static String extractUserName(Cred cred) {

        DataType type = cred.getMeta().getType();

        if (type.getTypeString().equals(DataType.SYNC_ML_AUTH_BASIC.getTypeString())) {
            return extractAuthBasicUserName(cred);
        } else if (type.getTypeString().equals(DataType.SYNC_ML_AUTH_MD5.getTypeString())) {
            return extractAuthMd5UserName(cred);
        }

        return "";
    }

    private static String extractAuthMd5UserName(Cred cred) {

        // TODO: implement authentication MD5

        return "";
    }

    private static String extractAuthBasicUserName(Cred cred) {

        // Decodes the Base64 data with the platform default charset. The user name is everything
        // before the first colon, so "user:pa:ss" gives "user", and text with no colon gives an
        // empty string.
        String credString = new String(Base64.decodeBase64(cred.getData().getBytes()));

        int index = credString.indexOf(':');
        if (index >= 0) {
            return credString.substring(0, index);
        }

        return "";
    }

    public static boolean isValid(Cred cred, String username, String password, String nonce) {

        DataType type = cred.getMeta().getType();

        if (type.getTypeString().equals(DataType.SYNC_ML_AUTH_BASIC.getTypeString())) {
            return isAuthBasicValid(cred, username, password);
        } else if (type.getTypeString().equals(DataType.SYNC_ML_AUTH_MD5.getTypeString())) {
            return isAuthMd5Valid(cred, username, password, nonce);
        }

        return false;
    }

    private static boolean isAuthMd5Valid(Cred cred, String username, String password, String nonce) {

        // TODO: implement auth-md5 validation

        return false;
    }

    private static boolean isAuthBasicValid(Cred cred, String username, String password) {

        // Rebuilds "username:password" and compares it exactly with the decoded data. StringBuffer
        // appends a null argument as the four letters "null".
        return (new StringBuffer()).append(username).append(':').append(password).toString().equals(
            new String(Base64.decodeBase64(cred.getData().getBytes()))
        );
    }
}
