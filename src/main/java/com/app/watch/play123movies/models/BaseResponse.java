/*
 * The base of the server responses: it holds the common status fields plus an encrypted payload,
 * encData. decodeData runs a chain: Base64-decode encData, decrypt it with a key and IV taken from
 * native methods, then map the resulting text to the requested class through Json.GSON. The cipher
 * pieces are built lazily, once per instance, and are never parcelled. After a parcel round trip
 * they are rebuilt the next time initCipher runs.
 */
package com.app.watch.play123movies.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;


import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import decoder.StringDecoder;
import json.Json;
import json.JsonField;

public class BaseResponse implements Parcelable {


    /**
     * Both are native; each returns Base64 text, which initCipher decodes into the key bytes (m1)
     * and the IV bytes (m2).
     */
    public static native String m1();
    public static native String m2();

    static {
        // Runs once when the class is initialised, which must happen before m1 or m2 can be
        // called.
        System.loadLibrary(StringDecoder.decode(-1394465626026137779L));
    }
    @JsonField( "msg")
    public String msg;

    @JsonField( "message")
    public String message;

    @JsonField( "status_code")
    public int statusCode;

    /**
     * Base64 ciphertext; decodeData is its only reader here.
     */
    @JsonField( "encdata")
    public String encData;

    @JsonField( "user_status_code")
    public int userStatusCode;

    @JsonField( "url")
    public String url;

    @JsonField( "is_premium")
    public boolean isPremium;

    public BaseResponse() {

    }

    /**
     * These three are null until initCipher fills them, and each is then reused by later calls on
     * the same instance.
     */
    private SecretKeySpec keySpec;
    private IvParameterSpec ivSpec;
    private Cipher cipher;

    /**
     * Each piece is created only when it is still null. If the transformation is unavailable, the
     * exception is printed and cipher stays null.
     */
    private void initCipher() {

        if (keySpec == null) {
            keySpec = new SecretKeySpec(Base64.decode(BaseResponse.m1(), Base64.DEFAULT), StringDecoder.decode(-1394465445637511347L));
        }
        if (ivSpec == null) {
            ivSpec = new IvParameterSpec(Base64.decode(BaseResponse.m2(), Base64.DEFAULT));
        }

        try {
            if (cipher == null) cipher = Cipher.getInstance(StringDecoder.decode(-1394465462817380531L));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    // Pads the value with spaces to a multiple of 16 characters
    private static String padString(String source) {
        // Always pads by 1 to 16 characters. Example: 5 characters get 11 spaces to reach 16, and
        // 16 characters get a full 16 more to reach 32.
        int padLength = 16 - source.length() % 16;
        for (int i = 0; i < padLength; i++) {
            source += " ";
        }
        return source;
    }

    /**
     * Uses keySpec, ivSpec and cipher as they stand, so initCipher must have run first; decodeData
     * calls it before decrypting.
     */
    public byte[] decrypt(byte[] buffer) throws Exception {

        // A null buffer fails at once with its own exception rather than inside the cipher.
        if (buffer == null) throw new Exception(StringDecoder.decode(-1394465553011693747L));

        try {
            byte[] clean = new byte[16];
            SecureRandom random = new SecureRandom();
            random.nextBytes(clean);

            // Calling init on every call resets the cipher, so one instance can decrypt again and
            // again and can switch between decrypt and encrypt.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(buffer);
        } catch (Exception ex) {
            // Any cipher failure is rethrown with the original message appended, so callers handle
            // a single exception type.
            throw new Exception(StringDecoder.decode(-1394465578781497523L) + ex.getMessage());
        }
    }

    public byte[] encrypt(String value) {
        initCipher();
        byte[] encrypted = null;

        // A null or empty value skips encryption, and the method returns null.
        if (value != null && value.length() != 0) {
            try {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

                // Padding counts characters, then getBytes converts them with the platform default
                // charset; a failure is printed and yields null.
                encrypted = cipher.doFinal(padString(value).getBytes());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return encrypted;
    }

    /**
     * Every step of the chain sits inside one try, so any exception, from the Base64 step, the
     * cipher or the JSON mapping, is printed and null is returned.
     */
    public <T> T decodeData(Class<T> tClass) {

        try {
            initCipher();
            byte[] decoded = Base64.decode(encData, Base64.DEFAULT);
            byte[] decryptedPdu = decrypt(decoded);
            String json = new String(decryptedPdu);

            return Json.GSON.fromJson(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a subclass must call this
     * first and then read its own fields.
     */
    protected BaseResponse(Parcel in) {
        msg = in.readString();
        message = in.readString();
        statusCode = in.readInt();
        userStatusCode = in.readInt();
        encData = in.readString();
        url = in.readString();
        // The boolean travels as one byte: 1 for true and 0 for false.
        isPremium = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(message);
        dest.writeInt(statusCode);
        dest.writeInt(userStatusCode);
        dest.writeString(encData);
        dest.writeString(url);
        dest.writeByte((byte) (isPremium ? 1 : 0));
    }

    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel in) {
            return new BaseResponse(in);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };
}
