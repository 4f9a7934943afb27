/*
 * Checks how extractJSON splits a reply of the form code|text. Code 0 appends the text after the
 * bar to the builder. Any other code throws ERwinException carrying the code and text, and appends
 * nothing. Text without that form, or null, neither appends nor throws.
 */
package com.quarazo.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quarazo.client.exception.ERwinException;

import org.junit.Test;

public class FieldVerifierTest {

	@Test
	public void successGivesThePayload() throws Exception {
		StringBuilder out = new StringBuilder();
		FieldVerifier.extractJSON("0|{\"isMartInitialized\":true}", out);
		assertEquals("{\"isMartInitialized\":true}", out.toString());
	}

	@Test
	public void errorThrowsItsCodeAndMessage() throws Exception {
		StringBuilder out = new StringBuilder();
		try {
			FieldVerifier.extractJSON("10|User already exists", out);
			// fail's AssertionError is not an ERwinException, so the catch below lets it through.
			fail("an error reply must throw");
		} catch (ERwinException e) {
			assertEquals("10", e.getErrorCode());
			assertEquals("User already exists", e.getTranslatedException());
		}
		assertEquals("", out.toString());
	}

	@Test
	public void otherTextIsIgnored() throws Exception {
		StringBuilder out = new StringBuilder();
		FieldVerifier.extractJSON("<html>busy</html>", out);
		FieldVerifier.extractJSON(null, out);
		assertEquals("", out.toString());
	}
}
