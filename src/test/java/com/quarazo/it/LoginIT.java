package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Jobs 3 and 5: log in to the main screen (the user in the header, the admin panel, the mart
 * server's version on home), log out, and a login that the console or the mart refuses.
 */
public class LoginIT extends BrowserTestSupport {

	@BeforeClass
	public static void initialized() throws Exception {
		initializeMart();
	}

	@Test
	public void logInSeeTheMainScreenAndLogOut() {
		login(ADMIN, ADMIN_PASSWORD);
		wait.until(ExpectedConditions.textToBe(By.cssSelector(".ca-header .user-name"), ADMIN));
		assertEquals(12, driver.findElements(By.cssSelector(".x-accordion-hd")).size());
		// the version that stubs/mart-data.json gives the mart server
		waitForText("9.95");
		driver.findElement(By.xpath("//*[normalize-space(text())='Logout']")).click();
		waitForText("Forgot Password");
		assertTrue(driver.findElements(By.xpath("//*[normalize-space(text())='Logout']")).isEmpty());
	}

	@Test
	public void refusedLogins() {
		open();
		waitForText("Forgot Password");
		type("Username", ADMIN);
		type("Password", "Wrong123");
		clickButton("Log In");
		waitForText("Invalid user name or password.");
		clickButton("OK");
		assertTrue(driver.findElements(By.xpath("//*[normalize-space(text())='Logout']")).isEmpty());

		// an empty user name stops at the form's own check
		type("Username", "");
		type("Password", ADMIN_PASSWORD);
		clickButton("Log In");
		waitForText("Please enter valid data.");
		assertTrue(driver.findElement(By.cssSelector("input.x-form-invalid")).isDisplayed());
	}
}
