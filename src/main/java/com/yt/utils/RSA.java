/*
 * RSA helpers on the JCE Cipher and KeyFactory APIs, split into two groups. encode/decode run the
 * plain "RSA" transformation over inputs of any length by cutting them into fixed-size blocks, and
 * they log and return null on any failure. The Base64 helpers turn a Base64 X.509 public key into
 * a PublicKey with generatePublicKey. They then call encrypt/decrypt, which use
 * "RSA/ECB/PKCS1Padding" in a single doFinal and let exceptions reach the caller.
 */
package com.yt.utils;

import android.util.Base64;

import com.yt.util.Logs;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA工具类
 */
public class RSA {
	
	/** 指定加密算法为RSA */
    private static final String ALGORITHM = "RSA";
	
    /**
     * 117 = 128 − 11, the largest plaintext one PKCS#1 v1.5 block can hold with a 128-byte
     * (1024-bit) modulus; 128 is the ciphertext size of one block for that modulus. Both values
     * assume a 1024-bit key.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * Base64 of an X.509 SubjectPublicKeyInfo. encryptForBase64 decodes it on each call, so
     * reassigning it changes the key used from the next call on.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDvA8oLd2Vcta4BuoZTQr+AkipG01hyDrgl1shzk0T0nV7Jy/LtaTnjid2tlSa2uHtC0ZSnqYwZIvYEWndIAx+kKElSbhgGQI4/eDbLXtx6IZDaSCLuugPz2XPqivu2b4iY0o3hkBWPcMeywtkt1stPaqEmN9RYxaekmCfiROI6CwIDAQAB";

	/**
	 * The key size is left to the provider's default.
	 */
	public static KeyPair generateKeyPair() throws NoSuchAlgorithmException {
        final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
        return keyPairGenerator.generateKeyPair();
    }

    /**
     * 加密
     * @param key 秘钥
     * @param content 明文
     * @return 密文
     */
    public static byte[] encode(Key key, byte[] content) {
        try {
            final Cipher cipher = Cipher.getInstance(ALGORITHM);

            cipher.init(Cipher.ENCRYPT_MODE, key);

            // The input is encrypted in 117-byte slices and the encrypted blocks are joined.
            // Example: 300 bytes gives slices of 117, 117 and 66, so three doFinal calls run, and
            // with a 1024-bit key the result is 3 × 128 = 384 bytes.
            int length = content.length;
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            int i = 0;
            while(length - i* MAX_ENCRYPT_BLOCK > 0){
                byte[] doFinal;

                // Every slice but the last is a full block; the last one takes whatever remains.
                if(length - i* MAX_ENCRYPT_BLOCK > MAX_ENCRYPT_BLOCK){
                    doFinal = cipher.doFinal(content, i* MAX_ENCRYPT_BLOCK, MAX_ENCRYPT_BLOCK);
                } else {
                    doFinal = cipher.doFinal(content, i* MAX_ENCRYPT_BLOCK, length - i* MAX_ENCRYPT_BLOCK);
                }
                bOut.write(doFinal,0, doFinal.length);
                i++;
            }
            byte[] bytes = bOut.toByteArray();
            bOut.close();
            return bytes;
        } catch(Exception e) {
            // Every exception is swallowed, so callers must handle a null result.
            Logs.e("encode() e="+e);
            return null;
        }
    }

    /**
     * 解密
     * @param key 秘钥
     * @param content 密文
     * @return 明文
     */
    public static byte[] decode(Key key, byte[] content) {
        try {
            final Cipher cipher = Cipher.getInstance(ALGORITHM);

            cipher.init(Cipher.DECRYPT_MODE, key);


            int length = content.length;
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            int i = 0;
            // The ciphertext is read in 128-byte blocks, e.g. 256 bytes gives two doFinal calls. A
            // tail shorter than 128 bytes is still passed on as a final short block.
            while(length - i* MAX_DECRYPT_BLOCK > 0){
                byte[] doFinal;

                if(length - i* MAX_DECRYPT_BLOCK > MAX_DECRYPT_BLOCK){
                    doFinal = cipher.doFinal(content, i* MAX_DECRYPT_BLOCK, MAX_DECRYPT_BLOCK);
                } else {
                    doFinal = cipher.doFinal(content, i* MAX_DECRYPT_BLOCK, length - i* MAX_DECRYPT_BLOCK);
                }
                bOut.write(doFinal,0, doFinal.length);
                i++;
            }
            byte[] bytes = bOut.toByteArray();
            bOut.close();

            return bytes;
        } catch(Exception e) {
            Logs.e("decode() e="+e);
            return null;
        }
    }

    /**
     * 生成公钥
     * @param encodeKey 公钥密钥
     * @return 获得的key
     */
    public static PublicKey generatePublicKey(byte[] encodeKey) throws InvalidKeySpecException,NoSuchAlgorithmException {
        final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodeKey);

        final KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

        return keyFactory.generatePublic(keySpec);
    }


    public static String decryptWithBase64(final String result, final PublicKey key) throws Exception {

        // The Base64 text is decoded, decrypted with the public key in one block, and turned into
        // a String with the platform default charset.
        byte[] bytes = decrypt(key, Base64.decode(result.getBytes(), Base64.DEFAULT));
        return new String(bytes);
    }

    public static String encryptWithBase64(String content, String key) throws Exception {

        // The key string must be Base64 X.509 public-key bytes. Because encrypt runs a single
        // doFinal, the content is limited to one RSA block; with DEFAULT flags the Base64 output
        // contains line breaks.
        byte[] encode = encrypt(generatePublicKey(Base64.decode(key, Base64.DEFAULT)), content.getBytes());
        return new String(Base64.encode(encode, Base64.DEFAULT));
    }

    /**
     * 公钥加密
     * @param content 明文
     * @return 密文
     */
    public static String encryptForBase64(String content) throws Exception {

        // Same as encryptWithBase64, but it uses the built-in publicKey field.
        byte[] encode = encrypt(generatePublicKey(Base64.decode(publicKey, Base64.DEFAULT)), content.getBytes());
        return new String(Base64.encode(encode, Base64.DEFAULT));
    }

    public static byte[] encrypt(PublicKey key, byte[] plainTextData) throws Exception {

        // Explicit PKCS#1 v1.5 padding; the whole input must fit in one block, otherwise doFinal
        // throws to the caller.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, key);

        return cipher.doFinal(plainTextData);
    }

    public static byte[] decrypt(PublicKey key, byte[] encrypt) throws Exception {

        Cipher cipher = null;

        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.DECRYPT_MODE, key);

        return cipher.doFinal(encrypt);
    }

}
