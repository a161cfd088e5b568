package cn.valririo.network.util;

import java.io.ByteArrayOutputStream;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * RSA encryption of data longer than one block.
 */
public class RSAUtil {

    /**
     * Encrypts with RSA/ECB/PKCS1Padding block by block (key bytes - 11 of data per block) and
     * joins the encrypted blocks.
     */
    public static byte[] encryptWithPublicKeyBlock(byte[] data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding takes 11 bytes per block: a 1024-bit key gives 128 - 11 = 117 data
        // bytes.
        int blockSize = (publicKey.getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Each block encrypts to the full key length, so the output is longer than the input;
        // empty data gives an empty array.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            output.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return output.toByteArray();
    }
}
