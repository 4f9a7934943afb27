/*
 * Runs one scenario on a newly initialized mart: a DI configuration with a wrong password is
 * refused, the right one is saved, and after logging out and in again the form shows each stored
 * value.
 */
package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Job 15: the DI configuration screen checks the user it names against the DI server before it
 * saves the settings; a wrong password is refused, and saved settings show after logging in
 * again.
 */
public class DIConfigurationIT extends BrowserTestSupport {

	@Test
	public void savesSettingsOfAValidUserAndRefusesAWrongPassword() throws Exception {
		initializeMart();
		login(ADMIN, ADMIN_PASSWORD);
		openConfiguration();
		type("Server Name", "di.example.com");
		type("Port", "8080");
		type("Application Name", "DIS");
		type("Username", ADMIN);
		type("Password", "NotThePassword1");
		type("Session Timeout", "30");
		clickButton("Save*");
		assertTrue(messageBoxText().startsWith("Authentication Failed."));
		clickButton("OK");

		type("Password", ADMIN_PASSWORD);
		clickButton("Save*");
		assertTrue(messageBoxText().startsWith("Configuration Successful."));
		clickButton("OK");
		// After a successful save the button reads Save without the asterisk; waiting for it keeps
		// the logout from coming too early.
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//button[normalize-space(.)='Save']")));

		waitForText("Logout").click();
		login(ADMIN, ADMIN_PASSWORD);
		openConfiguration();
		// The fields fill only after the settings load, so the first one is awaited and the rest
		// are read at once.
		wait.until(ExpectedConditions.attributeToBe(field("Server Name"), "value", "di.example.com"));
		assertEquals("8080", field("Port").getAttribute("value"));
		assertEquals("DIS", field("Application Name").getAttribute("value"));
		assertEquals(ADMIN, field("Username").getAttribute("value"));
		assertEquals(ADMIN_PASSWORD, field("Password").getAttribute("value"));
		assertEquals("30", field("Session Timeout").getAttribute("value"));
	}

	private static void openConfiguration() {
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//*[normalize-space(text())='DI Configuration']")))
				.click();
		waitForText("Session Timeout");
		// The form is used only once its progress box is gone.
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.cssSelector(".x-window-dlg .x-progress-wrap")));
	}

	private static WebElement field(String label) {
		// Unlike type, it does not wait, and takes the first input after the label whose type is
		// not hidden.
		return driver.findElement(By.xpath("(//*[normalize-space(text())=" + literal(label)
				+ "]/following::input[not(@type='hidden')])[1]"));
	}
}
