/*
 * Builds an RSAPublicKey from .NET-style XML by cutting out the Modulus and Exponent texts,
 * Base64-decoding them and passing them to KeyFactory.
 */
package cn.valririo.network.util;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * Reads an RSA public key given in the .NET XML form
 * &lt;RSAKeyValue&gt;&lt;Modulus&gt;..&lt;/Modulus&gt;&lt;Exponent&gt;..&lt;/Exponent&gt;&lt;/RSAKeyValue&gt;.
 */
public class XmlParseUtil {

    public static RSAPublicKey parse(String xml) throws Exception {
        // Signum 1 reads the bytes as unsigned, so a modulus whose top bit is set stays positive.
        BigInteger modulus = new BigInteger(1, Base64.decode(element(xml, "Modulus"), Base64.DEFAULT));
        BigInteger exponent = new BigInteger(1, Base64.decode(element(xml, "Exponent"), Base64.DEFAULT));
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
    }

    private static String element(String xml, String name) {
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        // Also rejects a closing tag that comes before the opening one.
        if (start < 0 || end < start) {
            throw new IllegalArgumentException("RSA key XML has no " + name);
        }
        // Skips "<name>": for Modulus, 7 + 2 = 9 characters.
        return xml.substring(start + name.length() + 2, end).trim();
    }
}
