package com.zenmebex.android.data;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * utility class used to encrypt and/or decrypt data
 */
public class Encryptor {

	/**
	 * Base64 output never contains ';', so splitting on it recovers exactly the salt, IV and
	 * ciphertext fields.
	 */
	static final String DELIMITER = ";";
	static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
	/**
	 * Decryption derives the key with this same count, so changing it makes previously encrypted
	 * strings undecryptable.
	 */
	static final int ITERATION_COUNT = 1000;
	static final int KEY_LENGTH = 256;
	static SecureRandom random;
	static {
		// USE THE BOUNCY CASTLE PROVIDER
		Security.addProvider(new BouncyCastleProvider());
		random = new SecureRandom();
	}
	/**
	 * 8 random bytes, which encode to 12 Base64 characters in the first field.
	 */
	static int SALT_LENGTH = 8;

	/**
	 * Encrypts the specified string with AES, using a key derived from the
	 * passphrase and a random salt with PBKDF2. The result is formatted as
	 * salt;iv;ciphertext in base 64.
	 */
	public static String encrypt(String plaintext, String passphrase)
			throws EncryptionException {
		try {
			// generate Salt
			byte[] salt = getRandomBytes(SALT_LENGTH);
			Log.d("Encryptor", "Salt: " + toBase64(salt));

			// generate Key from PassPhrase and Salt
			SecretKey key = deriveKey(passphrase, salt);

			// generate Cipher with desired Algorithm
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

			// generate IV
			byte[] iv = getRandomBytes(cipher.getBlockSize());
			Log.d("Encryptor", "IV: " + toHex(iv));
			IvParameterSpec ivParams = new IvParameterSpec(iv);

			// perform Encrypt
			cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
			Log.d("Encryptor", "Cipher IV: "
					+ (cipher.getIV() == null ? null : toHex(cipher.getIV())));
			// Plaintext is encoded as UTF-8; decrypt decodes with the same charset.
			byte[] cipherText = cipher.doFinal(plaintext.getBytes("UTF-8"));

			// compose final result
			return (salt != null) ? String.format("%s%s%s%s%s",
					toBase64(salt), DELIMITER, toBase64(iv), DELIMITER,
					toBase64(cipherText))
					: String.format("%s%s%s", toBase64(iv), DELIMITER,
							toBase64(cipherText));

		} catch (Throwable t) {
			// Every failure, runtime errors included, is wrapped so callers only handle
			// EncryptionException.
			throw new EncryptionException(t);
		}
	}

	/**
	 * converts byte array to base 64 string
	 */
	public static String toBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * converts specified base 64 string to byte array
	 */
	public static byte[] fromBase64(String base64) {
		return Base64.decode(base64, Base64.NO_WRAP);
	}

	/**
	 * Decrypts a string that was encrypted using the encrypt method and the
	 * formatting it uses.
	 *
	 * @throws EncryptionException
	 */
	public static String decrypt(String ciphertext, String passphrase)
			throws EncryptionException {
		try {

			// separate all parts
			String[] fields = ciphertext.split(DELIMITER);
			// encrypt always produces three fields because getRandomBytes never returns a null
			// salt, so any other count is rejected.
			if (fields.length != 3) {
				throw new IllegalArgumentException(
						"Invalid encypted text format");
			}
			byte[] salt = fromBase64(fields[0]);
			byte[] iv = fromBase64(fields[1]);
			byte[] cipherBytes = fromBase64(fields[2]);

			// The key must come from the same salt and passphrase used in encrypt, or doFinal
			// fails or yields garbage.
			SecretKey key = deriveKey(passphrase, salt);

			return decrypt(cipherBytes, key, iv);

		} catch (Throwable t) {
			throw new EncryptionException(t);
		}
	}

	/**
	 * Decrypts the given bytes with the given key and IV and returns the
	 * result as a UTF-8 string.
	 */
	static String decrypt(byte[] cipherBytes, SecretKey key, byte[] iv)
			throws EncryptionException, UnsupportedEncodingException,
			BadPaddingException, IllegalBlockSizeException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchPaddingException, NoSuchAlgorithmException {

		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

		IvParameterSpec ivParams = new IvParameterSpec(iv);

		// perform Decrypt
		cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
		Log.d("Encryptor", "Cipher IV: " + toHex(cipher.getIV()));

		// A wrong passphrase usually shows up here as BadPaddingException, which the public
		// decrypt wraps.
		byte[] plaintext = cipher.doFinal(cipherBytes);

		return new String(plaintext, "UTF-8");
	}

	/**
	 * creates a secret key from the specified password and byte array
	 *
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	static SecretKey deriveKey(String passphrase, byte[] salt)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		long t1 = System.currentTimeMillis();
		PBEParametersGenerator generator = new PKCS5S2ParametersGenerator();
		// PKCS5S2 is PBKDF2; the passphrase is turned into UTF-8 bytes before derivation.
		generator.init(
				PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(passphrase
						.toCharArray()), salt, ITERATION_COUNT);

		// 256 bits gives a 32-byte key, so the cipher runs as AES-256.
		KeyParameter params = (KeyParameter) generator
				.generateDerivedParameters(KEY_LENGTH);

		byte[] keyBytes = params.getKey();
		SecretKey result = new SecretKeySpec(keyBytes, "AES");

		long t2 = System.currentTimeMillis() - t1;

		Log.d("Encryptor",
				String.format("PBKDF2 key derivation took %d [ms].", t2));

		return result;
	}

	/**
	 * Gets a random IV, salt, or key. using a secure random source
	 */
	static byte[] getRandomBytes(int length) {

		byte[] b = new byte[length];
		random.nextBytes(b);

		return b;
	}

	/**
	 * Converts bytes to a hex string.
	 */
	static String toHex(byte[] bytes) {

		StringBuilder buff = new StringBuilder();

		for (byte b : bytes) {
			// Two uppercase hex digits per byte, so a byte of -1 becomes "FF" and 16 bytes give 32
			// characters.
			buff.append(String.format("%02X", b));
		}

		return buff.toString();
	}

	/**
	 * Used for wrapping all Exceptions thrown as a result of using the Encryptor
	 */
	public static final class EncryptionException extends Throwable {
		EncryptionException(Throwable t) {
			super(t);
		}

	}
}
