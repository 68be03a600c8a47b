/*
 * Encrypts and decrypts strings in two ways. The first uses an RSA key pair kept in the Android
 * keystore (encryption and decryption). The second uses a password-based DES key salted with the
 * device's ANDROID_ID (encryptionDoc and decryptionDoc). getEncryptDecrypt returns the one shared
 * instance, and init must run on it first to load the keystore, create the key pair if it is
 * absent, and keep the ContentResolver used to read ANDROID_ID. Each of the four string methods
 * catches its own exceptions, logs them and returns the input unchanged, and null input comes back
 * as null.
 */
package com.zoho.show.renderer.security;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.zoho.show.renderer.slideshow.SlideShowExceptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.security.auth.x500.X500Principal;

public class EncryptDecrypt {

    private static EncryptDecrypt encryptDecrypt;

    private KeyStore keyStore;

    /**
     * The alias names the keystore entry and is also the password for the DES key in encryptionDoc
     * and decryptionDoc.
     */
    private String alias = "show";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each RSA block, so the UTF-8 text given to encryption
     * must fit in the key's byte length minus 11.
     */
    private String algorithm = "RSA/ECB/PKCS1Padding";
    private String keyProvider = "AndroidKeyStore";

    private ContentResolver contentResolver;

    public void init(Context context, ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        try {
            // If this fails, the later keystore calls throw inside their own try blocks, which log
            // the error and return the input.
            keyStore = KeyStore.getInstance(keyProvider);
            keyStore.load(null);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
        createNewKeys(context);
    }
    /**
     * Creates the instance lazily on first call; it has no keystore or ContentResolver until init
     * runs.
     */
    public static EncryptDecrypt getEncryptDecrypt() {
        if (encryptDecrypt == null) {
            encryptDecrypt = new EncryptDecrypt();
        }
        return encryptDecrypt;
    }

    private void createNewKeys(Context context) {
        try {
            // Create new key if needed
            if (!keyStore.containsAlias(alias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 1);
                KeyPairGenerator keyPairGenerator;
                // Above API 22 the key is declared with KeyGenParameterSpec for decryption with
                // PKCS#1 padding. Earlier versions use KeyPairGeneratorSpec, which needs a Context
                // and a self-signed certificate with subject, serial number and a validity of one
                // year from now.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, keyProvider);
                    keyPairGenerator.initialize(
                            new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT)
                                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                    .build());
                } else {
                    keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, keyProvider);
                    keyPairGenerator.initialize(
                            new KeyPairGeneratorSpec.Builder(context)
                                    .setAlias(alias)
                                    .setSubject(new X500Principal("CN=" + alias))
                                    .setSerialNumber(BigInteger.ONE)
                                    .setStartDate(start.getTime())
                                    .setEndDate(end.getTime())
                                    .build());
                }
                // The returned pair is not kept, because the keystore stores it under the alias
                // and both cipher methods fetch their keys by alias.
                keyPairGenerator.generateKeyPair();
            }
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    public String encryption(String initialText) {
        if (initialText != null) {
            try {
                // getCertificate returns null for an unknown alias, so a missing entry throws here
                // and falls into the catch.
                PublicKey publicKey = keyStore.getCertificate(alias).getPublicKey();
                Cipher inputCipher = Cipher.getInstance(algorithm);
                inputCipher.init(Cipher.ENCRYPT_MODE, publicKey);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, inputCipher);
                cipherOutputStream.write(initialText.getBytes("UTF-8"));
                cipherOutputStream.close();
                byte[] vals = outputStream.toByteArray();
                // Base64.DEFAULT inserts line breaks, which Base64.decode in decryption accepts.
                return Base64.encodeToString(vals, Base64.DEFAULT);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
        return initialText;
    }

    public String decryption(String initialText) {
        if (initialText != null) {
            try {
                // The Android keystore takes no key password, so null is passed.
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
                Cipher output = Cipher.getInstance(algorithm);
                output.init(Cipher.DECRYPT_MODE, privateKey);

                CipherInputStream cipherInputStream = new CipherInputStream(
                        new ByteArrayInputStream(Base64.decode(initialText, Base64.DEFAULT)), output);
                // Decrypted bytes are read one at a time into a list, copied into an array and
                // then into a byte stream, only to be decoded as UTF-8.
                ArrayList<Byte> values = new ArrayList<>();
                int nextByte;
                while ((nextByte = cipherInputStream.read()) != -1) {
                    values.add((byte) nextByte);
                }

                byte[] bytes = new byte[values.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = values.get(i);
                }

                // return a String object
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                for (int i = 0; i < bytes.length; i++) {
                    byteArrayOutputStream.write(bytes[i]);
                }
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toString("UTF-8");
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
        return initialText;
    }

    public String encryptionDoc(String code) {
        byte[] keyBytesToEncrypt = null;
        String keyStringEncoded = "";
        if (code != null) {
            try {
                keyBytesToEncrypt = code.getBytes("utf-8");
                SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
                SecretKey key = factory.generateSecret(new PBEKeySpec(alias.toCharArray()));
                Cipher pbeCipherEncrypter = Cipher.getInstance("PBEWithMD5AndDES");
                PBEParameterSpec pbeParameterSpec;
                // The password is the alias characters, the salt is the UTF-8 bytes of ANDROID_ID,
                // and the iteration count is 20. Because the salt is per device, decryptionDoc
                // recovers the text only with the same ANDROID_ID.
                pbeParameterSpec = new PBEParameterSpec(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).getBytes("utf-8"), 20);
                pbeCipherEncrypter.init(Cipher.ENCRYPT_MODE, key, pbeParameterSpec);
                // NO_WRAP keeps the output on one line, and decryptionDoc decodes it with DEFAULT,
                // which accepts that.
                byte[] keyBytesEncoded = Base64.encode(pbeCipherEncrypter.doFinal(keyBytesToEncrypt), Base64.NO_WRAP);
                keyStringEncoded = new String(keyBytesEncoded, "utf-8");
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
        // The result is still empty only when code was null or encryption threw, and then code
        // itself is returned.
        return keyStringEncoded.equals("") ? code : keyStringEncoded;

    }

    public String decryptionDoc(String code) {
        String keyStringDecoded = "";
        byte[] keyBytesDecoded;
        if (code != null) {
            try {
                keyBytesDecoded = Base64.decode(code, Base64.DEFAULT);
                SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
                SecretKey key = factory.generateSecret(new PBEKeySpec(alias.toCharArray()));
                Cipher pbeCipherDecrypter = Cipher.getInstance("PBEWithMD5AndDES");
                PBEParameterSpec pBEParameterSpec;
                pBEParameterSpec = new PBEParameterSpec(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).getBytes("utf-8"), 20);
                pbeCipherDecrypter.init(Cipher.DECRYPT_MODE, key, pBEParameterSpec);
                // A different salt or altered input makes doFinal throw, and the undecrypted code
                // is then returned as it is.
                byte[] keyBytesDecrypted = pbeCipherDecrypter.doFinal(keyBytesDecoded);
                keyStringDecoded = new String(keyBytesDecrypted, "utf-8");
                return keyStringDecoded;
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
        return code;
    }
}
