/*
 * Drives the console's start screen while the mart is uninitialized. An invalid email address is
 * refused, and the service at stubUrl still reports the mart uninitialized. A valid address then
 * initializes it, and the new administrator logs in. The second test initializes the mart, logs
 * in, deletes the mart by typing YES into the confirmation dialog, and checks that the start
 * screen and the uninitialized flag are back.
 */
package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/** Jobs 2 and 13: initialize the mart from the start screen, and delete it again. */
public class InitializeIT extends BrowserTestSupport {

	@Test
	public void initializeThenLogInAsTheNewAdministrator() throws Exception {
		open();
		waitForText("Initialize Mart");
		type("Username", "boss");
		type("Password", "Passw0rd");
		type("Confirm Password", "Passw0rd");
		type("Email Address", "not-an-address");
		pick("Mart Role", "mart", "mart_admins");
		pick("Table Tablespace", "us", "USERS");
		clickButton("Initialize");
		assertEquals("Please enter valid data.", messageBoxText());
		clickButton("OK");
		// The backend is queried directly, so this proves the refused form changed nothing on the
		// mart, not just on the page.
		assertEquals("{\"isMartInitialized\":false}", stub("mart/isMartInitialized"));

		type("Email Address", "boss@example.com");
		clickButton("Initialize");
		login("boss", "Passw0rd");
		waitForText("boss");
	}

	@Test
	public void deleteTheMartAndStartOver() throws Exception {
		initializeMart();
		login(ADMIN, ADMIN_PASSWORD);
		waitForText("Delete Mart").click();
		WebElement answer = wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector(".x-window-dlg input")));
		answer.sendKeys("YES");
		clickButton("OK");
		waitForText("Initialize Mart");
		assertEquals("{\"isMartInitialized\":false}", stub("mart/isMartInitialized"));
	}

	/** Types the start of a name into the combo box after the label and picks the match shown. */
	private static void pick(String label, String typed, String choice) {
		type(label, typed);
		WebElement item = wait.until(ExpectedConditions.visibilityOfElementLocated(
				By.xpath("//div[contains(@class,'x-combo-list-item') and normalize-space(.)=" + literal(choice) + "]")));
		// Every visible list item must start with the typed text, compared in lower case. For
		// example, the item USERS passes for "us" because "users" starts with "us".
		assertTrue(driver.findElements(By.cssSelector(".x-combo-list-item")).stream()
				.filter(WebElement::isDisplayed).allMatch(e -> e.getText().toLowerCase().startsWith(typed)));
		item.click();
	}

	private static String stub(String service) throws Exception {
		try (InputStream in = new URL(stubUrl + service).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The whole response is read as one string and its first two characters are dropped,
			// leaving text that the tests compare with JSON such as {"isMartInitialized":false}.
			return scanner.useDelimiter("\\A").next().substring(2);
		}
	}
}
