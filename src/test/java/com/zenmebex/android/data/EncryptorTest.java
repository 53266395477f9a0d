/*
 * Checks Encryptor under Robolectric: a string with non-ASCII characters must survive encrypt and
 * decrypt with the same passphrase, and the encrypted text must split on semicolons into exactly
 * three parts.
 */
package com.zenmebex.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptorTest {
	@Test
	public void roundTripsAStringWithItsPassphrase() throws Throwable {
		String encrypted = Encryptor.encrypt("badge 42 – café", "open sesame");

		assertEquals(3, encrypted.split(";").length);
		assertEquals("badge 42 – café", Encryptor.decrypt(encrypted, "open sesame"));
	}

	@Test
	public void refusesAWrongPassphraseAndAMalformedText() throws Throwable {
		String encrypted = Encryptor.encrypt("secret", "right");
		try {
			// A wrong key fails its padding check, save the rare case where the garbage unpads.
			assertNotEquals("secret", Encryptor.decrypt(encrypted, "wrong"));
		} catch (Encryptor.EncryptionException expected) {
		}
		// Text with no semicolons cannot give the salt, iv and ciphertext parts, so decrypt must
		// throw EncryptionException, and any returned value fails the test.
		try {
			Encryptor.decrypt("no delimiters here", "right");
			fail("a text that is not salt;iv;ciphertext must be refused");
		} catch (Encryptor.EncryptionException expected) {
		}
	}
}
