/*
 * Runs two tests in name order, which NAME_ASCENDING guarantees. a_ first has a wrong current
 * password refused, then changes the administrator's password. It then shows the new password logs
 * in and, after logout, that the old one is refused. b_ requests a recovered password, first with
 * an unknown user name and then with the administrator's, and ends back on the login form.
 */
package com.quarazo.it;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.openqa.selenium.By;

/**
 * Job 4: change the password from the header, and forgot password on the login screen. The
 * change runs first: a recovered password is a new one that only the mail knows.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PasswordIT extends BrowserTestSupport {

	private static final String NEW_PASSWORD = "Changed456";

	@BeforeClass
	public static void initialized() throws Exception {
		initializeMart();
	}

	@Test
	public void a_changePasswordFromTheHeader() {
		login(ADMIN, ADMIN_PASSWORD);
		// This opens the header menu, after which the Change Password entry is waited for and
		// clicked.
		driver.findElement(By.cssSelector(".ca-header .helpPopup-arrowCursor")).click();
		waitForText("Change Password").click();
		type("Current Password", "Wrong123");
		type("New Password", NEW_PASSWORD);
		type("Confirm Password", NEW_PASSWORD);
		clickButton("Submit");
		waitForText("The current password is incorrect.");
		clickButton("OK");

		// Only Current Password is retyped, because New and Confirm still hold NEW_PASSWORD from
		// the refused attempt.
		type("Current Password", ADMIN_PASSWORD);
		clickButton("Submit");
		waitForText("Password changed successfully.");
		clickButton("OK");

		login(ADMIN, NEW_PASSWORD);
		driver.findElement(By.xpath("//*[normalize-space(text())='Logout']")).click();
		waitForText("Forgot Password");
		// The old password must now fail, which shows the change reached the mart and not just the
		// form.
		type("Username", ADMIN);
		type("Password", ADMIN_PASSWORD);
		clickButton("Log In");
		waitForText("Invalid user name or password.");
		clickButton("OK");
	}

	@Test
	public void b_forgotPassword() {
		open();
		waitForText("Forgot Password").click();
		type("Username", "nobody");
		type("Email Address", "admin@example.com");
		clickButton("Submit");
		waitForText("The user name and e-mail address do not match a mart user.");
		clickButton("OK");

		// The email address stays filled from the refused request, so only the user name differs
		// between the two submits.
		type("Username", ADMIN);
		clickButton("Submit");
		waitForText("Your new password is sent to your email id.");
		clickButton("OK");
		waitForText("Log In");
		// With no Email Address label left, the forgot-password form has closed and the plain
		// login form is showing.
		assertTrue(driver.findElements(By.xpath("//*[normalize-space(text())='Email Address']")).isEmpty());
	}
}
