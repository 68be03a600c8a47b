/*
 * Computes MD5 digests as lowercase 32-character hex strings in two ways. An instance holds one
 * string and its own MessageDigest; `compute` turns each char into one byte by dropping its high
 * bits, then hashes and hex-encodes the result. The static `getEncryptedString` feeds the
 * ISO-8859-1 bytes of a value, plus a second value unless that one is "0", into the single static
 * digest `md`. It then converts the 16-byte result through the HEX table. Its `digest()` call
 * resets `md`, so each call starts from an empty state.
 */
package com.zoho.sheet.util;

import java.security.MessageDigest;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MD5{
    public static Logger logger = Logger.getLogger(MD5.class.getName());
    private MessageDigest md5;
    private String inStr;
	/**
	 * Lowercase hex digits, indexed by a 4-bit nibble value from 0 to 15.
	 */
	private final static char[] HEX = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	private static MessageDigest md = null;
	static {
		try{
			md = MessageDigest.getInstance("MD5");
			logger.info("MessageDigest instance obtained for MD5 is : {0}"+md);
		}catch(Exception e){
			logger.log(Level.WARNING,"Exception caught while getting instance from MessageDigest for algorithm MD5 : {0} ",e);
		}
	}
    /**
     * Prepares an MD5 digest of a string.
	 * @param inStr the string to hash.
     */
    public MD5(String inStr) {
        this.inStr = inStr;
        try{
            this.md5 = MessageDigest.getInstance("MD5");
        }catch (Exception e){
            logger.log(Level.WARNING,null,e);
        }
    }

    /**
     * Takes the string passed and computes the 32-character
     * hexadecimal MD5 value.
     * <br><br>
     * <b>Example:</b><br>
     * <br>
     * <code>public void test()<br>
     * {<br>
     * &nbsp; &nbsp; MD5 md5 = new MD5("password");<br>
     * &nbsp; &nbsp; System.out.println(md5.compute());<br>
     * }<br></code>
     * <br><b>Output:</b><br>
     * <code>&nbsp; &nbsp; 5f4dcc3b5aa765d61d8327deb882cf99<br></code>
     * <br>
     * @return a 32-character hexadecimal digest string.
     */
    public String compute(){
        
        char charArray[] = inStr.toCharArray();
        byte byteArray[] = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++){
            // The cast keeps only the low eight bits. 'é' (U+00E9) becomes 0xE9; chars above
            // U+00FF lose their high byte.
            byteArray[i] = (byte) charArray[i];
        }

        // `digest(byte[])` also resets the digest, so calling `compute` again yields the same
        // string.
        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++){
            // Masking turns the signed byte into 0 to 255; byte -1 becomes 255, which prints as
            // "ff".
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values, so 10 prints as "0a" and the result stays 32 characters
            // long.
            if (val < 16){
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }
    
    public static String getEncryptedString(String pwd, String l) {
        byte[] pwdDigest = getBytes(pwd);
        byte[] longBytes = getBytes(l);
       md.update(pwdDigest);
       // With `l` equal to "0", only `pwd` is hashed. The result then matches `new
       // MD5(pwd).compute()` for chars up to U+00FF.
       if(!l.equals("0")) {
           md.update(longBytes);
       }
       byte[] digestion = md.digest();
       return convertToString(digestion);
    }
    
    private static String convertToString(byte[] digestion){
        // An MD5 digest is always 16 bytes; any other length returns null.
        if(digestion.length != 16){
		logger.info("Wrong input to convert to string; input length is {0}:"+digestion.length);
		return null;
        }
        char out[] = new char[32];
        for(int i = 0; i<16; i++){
                byte b = digestion[i];
                // Writes the high nibble, then the low one. For byte -1, `b & 0xF0` is 240, and
                // shifting right by four gives 15, which is 'f'.
                out[2*i] = HEX[(b &0xF0)>>4];
                out[(2*i)+1] = HEX[b & 0x0F];
        }
        return new String(out);
    }

    public static byte[] getBytes(String input) {
        try{
                // ISO-8859-1 maps each char up to U+00FF to one byte. If this call throws, the
                // exception is logged and the platform default charset is used instead.
                return input.getBytes("ISO-8859-1");
        }catch(Exception e){
                logger.log(Level.WARNING,"Exception thrown while trying to getBytes from string : ",e);
        }
        return input.getBytes();
}
}
