/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. encrypt turns the string into bytes in the platform default charset, encrypts
 * them and Base64-encodes the result. decrypt reverses these steps, so both ends must share the
 * key and the charset. Null or empty input gives "", and a null key returns the input unchanged.
 */
package cn.jj.sdkcomtools.utils;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 简单加密/解密算法实现
 */
public class SimpleCrypto {
	private static final String Algo = "AES";
	
	
	public static String decrypt(byte[] keyBytes, String base64Str){
		if(base64Str==null || base64Str.equals("")){
			return "";
		}else if(keyBytes == null){
			return base64Str;
		}
		byte[] enryptBytes = Base64.decode(base64Str);
		if(enryptBytes == null){
			return "";
		}
		byte[] decryptBytes = decrypt(keyBytes, enryptBytes);
		if(decryptBytes == null){
			return "";
		}
		String result = new String(decryptBytes);
		return result;
	}
	
	public static String encrypt(byte[] keyBytes, String plainStr){
		if(plainStr==null || plainStr.equals("")){
			return "";
		}else if(keyBytes==null){
			return plainStr;
		}
		byte[] plainBytes = plainStr.getBytes();
		byte[] enryptBytes = encrypt(keyBytes, plainBytes);
		if(enryptBytes == null){
			return "";
		}
		String base64Str = Base64.encode(enryptBytes);
		return base64Str;
	}
	
	public static byte[] generateKey(){
		byte[] keyBytes = null;
		try{
			 KeyGenerator kgen = KeyGenerator.getInstance(Algo);
			 // 128 bits gives a 16-byte key; the fallback of 16 random letters keeps the same
			 // length, which AES accepts.
			 kgen.init(128);
			 SecretKey skey = kgen.generateKey();
			 keyBytes = skey.getEncoded();
		}catch(Exception e){
			e.printStackTrace();
			String keyString = RandomUtils.getRandomLetters(16);
			keyBytes = keyString.getBytes();
		}
		return keyBytes;
	}
	
	private static byte[] encrypt(byte[] keyBytes, byte[] srcBytes){
		byte[] encryptBytes = null;
		try{
			SecretKey skey =  new SecretKeySpec(keyBytes, Algo);
			Cipher cipher = Cipher.getInstance(Algo + "/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skey);
			// PKCS5 pads to whole 16-byte blocks, so 5 plaintext bytes give 16 bytes of ciphertext
			// and 16 give 32. A key that is not 16, 24 or 32 bytes long makes init throw, leaving
			// null here, so the string encrypt returns "".
			encryptBytes = cipher.doFinal(srcBytes);
		}catch(Exception e){
			e.printStackTrace();
		}
		return encryptBytes;
	}
	
	private static byte[] decrypt(byte[] keyBytes, byte[] encryptBytes){
		byte[] srcBytes = encryptBytes;
		try{
			SecretKey skey =  new SecretKeySpec(keyBytes, Algo);
			Cipher cipher = Cipher.getInstance(Algo + "/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skey);
			srcBytes = cipher.doFinal(encryptBytes);
		}catch(Exception e){
			e.printStackTrace();
		}
		return srcBytes;
	}
}
