package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Job 11: the settings screen saves the mart's options, shows them again after logging out and
 * in, saves a change of letter case only, and keeps a malformed e-mail address from being saved. Saving leaves alone the DI
 * settings that the DI configuration screen keeps in the same options.
 */
public class SettingsIT extends BrowserTestSupport {

	private static final String DI_SSL_ON = "{\"O_Key\":\"AMH_ENABLE_SSL\",\"O_Value\":\"true\"}";
	private static String martSession;

	@Test
	public void savedSettingsShowAfterLoggingInAgain() throws Exception {
		initializeMart();
		callMart("authenticate/login", "username=" + ADMIN + "&password=" + ADMIN_PASSWORD);
		callMart("mart/setoptions", "updateJSON=" + URLEncoder.encode("{\"setMartOptions\":[" + DI_SSL_ON + "]}", "UTF-8"));
		login(ADMIN, ADMIN_PASSWORD);
		openSettings();
		clickLabel("Use SMTP Settings");
		type("SMTP host name", "smtp.example.com");
		type("Port number", "25");
		clickLabel("Authenticate");
		type("User name", "mailer");
		type("Password", "MailPass1");
		type("Administrator email", "admin@example.com");
		type("No-reply email from", "noreply@example.com");
		// The test clicks the button labelled Save*, then waits until one labelled exactly Save
		// shows, and only then reads the stored options.
		clickButton("Save*");
		waitForButton("Save");
		// The DI option seeded over HTTP is still stored after the screen's save.
		assertTrue(callMart("mart/getoptions", "").contains(DI_SSL_ON));

		clickText("Log Management");
		waitForText("Clear All Logs");
		clickText("Logout");
		login(ADMIN, ADMIN_PASSWORD);
		openSettings();
		// The value is waited for rather than read once, because the form may fill after its label
		// shows.
		wait.until(ExpectedConditions.attributeToBe(field("SMTP host name:"), "value", "smtp.example.com"));
		assertTrue(checkBox("Authenticate").isSelected());

		type("Password", "mailpass1");
		clickButton("Save*");
		waitForButton("Save");
		// The check needs the exact lower-case value, so a save skipped as unchanged under a
		// case-blind compare fails here.
		assertTrue(callMart("mart/getoptions", "").contains("{\"O_Key\":\"SMTP_PASSWORD\",\"O_Value\":\"mailpass1\"}"));

		type("Administrator email", "not-an-email");
		clickButton("Save*");
		// No wait follows this Save*: the field is checked for its invalid mark right away.
		assertTrue(field("Administrator email:").getAttribute("class").contains("x-form-invalid"));
		clickButton("Refresh");
		// Refresh reloads the stored options, so the field shows the last saved address again.
		wait.until(ExpectedConditions.attributeToBe(field("Administrator email:"), "value", "admin@example.com"));
		assertEquals("smtp.example.com", field("SMTP host name:").getAttribute("value"));
	}

	/** Calls the mart server stand-in directly, as another of its clients does. */
	private static String callMart(String service, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(stubUrl + service).openConnection();
		if (martSession != null) {
			connection.setRequestProperty("Cookie", martSession);
		}
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// Asking for a header sends the request and reads the reply; a reply without Set-Cookie
		// keeps the earlier session.
		if (connection.getHeaderField("Set-Cookie") != null) {
			martSession = connection.getHeaderField("Set-Cookie").split(";")[0];
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void openSettings() {
		clickText("Settings");
		waitForText("SMTP host name:");
	}

	private static void clickText(String text) {
		// normalize-space(text()) reads only the element's first own text node, so text nested in
		// a child element does not match.
		wait.until(ExpectedConditions.elementToBeClickable(
				By.xpath("//*[normalize-space(text())=" + literal(text) + "]"))).click();
	}

	private static void clickLabel(String label) {
		wait.until(ExpectedConditions.elementToBeClickable(
				By.xpath("//label[normalize-space(.)=" + literal(label) + "]"))).click();
	}

	private static void waitForButton(String text) {
		wait.until(ExpectedConditions.visibilityOfElementLocated(
				By.xpath("//button[normalize-space(.)=" + literal(text) + "]")));
	}

	private static WebElement checkBox(String label) {
		return driver.findElement(By.xpath("//label[normalize-space(.)=" + literal(label) + "]/preceding-sibling::input"));
	}

	private static WebElement field(String label) {
		// Takes the first non-hidden input after the label text in page order; the labels passed
		// here end with a colon.
		return driver.findElement(By.xpath("(//*[normalize-space(text())=" + literal(label)
				+ "]/following::input[not(@type='hidden')])[1]"));
	}
}
