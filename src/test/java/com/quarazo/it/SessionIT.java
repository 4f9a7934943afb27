package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Job 10, Session Management: the mart's sessions under their users, a session's and a user's
 * locks, ending a session. A second user, the Windows user CORP\Bob (whom the stand-in lets in
 * without a password, as a Windows login), works in a second browser.
 */
public class SessionIT extends BrowserTestSupport {

	private static final String BOB = "CORP\\Bob";
	private static boolean initialized = false;

	@Before
	public void initialize() throws Exception {
		if (!initialized) {
			initializeMart();
			String cookie = post("authenticate/login", "username=" + ADMIN + "&password=" + ADMIN_PASSWORD, null)
					.getHeaderField("Set-Cookie").split(";")[0];
			post("user/createUser", "userType=1&eMailId=bob%40example.com&username=" + URLEncoder.encode(BOB, "UTF-8"), cookie);
			post("authenticate/logout", "", cookie);
			initialized = true;
		}
	}

	@Test
	public void listSessionsAndLocksAndEndASession() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		WebDriver admin = driver;
		WebDriver bob = newBrowser();
		try {
			use(bob);
			login(BOB, "any");
			use(admin);

			// The administrator locks a model in the catalog manager.
			openItem("Catalog Management");
			expand("Mart");
			expand("Finance");
			waitForNode("General Ledger").click();
			clickTool("Exclusive Lock");
			waitForRow("Exclusive Lock");

			openItem("Session Management");
			expand(ADMIN);
			expand(BOB);
			assertEquals(2, driver.findElements(By.xpath(sessionsOf(ADMIN, "Active") + "|" + sessionsOf(BOB, "Active"))).size());

			// The administrator's session and user hold the lock and the existence locks on its
			// containers; Bob's session holds none.
			String locks = "General Ledger Exclusive Lock C Mart/Finance/General Ledger|Finance Existence Lock C Mart/Finance"
					+ "|Mart Existence Lock C Mart";
			selectSession(ADMIN, "Active");
			waitForRows(locks);
			selectSession(BOB, "Active");
			waitForRows("");
			waitForNode(ADMIN).click();
			waitForRows(locks);

			// A right-click selects the session, and its menu ends it as the toolbar's Delete Session does.
			new Actions(driver).contextClick(driver.findElement(By.xpath("(" + sessionsOf(BOB, "Active") + ")[last()]"))).perform();
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath(menuItem("not")))).click();
			clickButton("Yes");
			waitForNoWaitBox();
			expand(BOB);
			driver.findElement(By.xpath(sessionsOf(BOB, "Disconnect")));
			WebElement filter = driver.findElement(By.cssSelector(".x-toolbar input.x-form-text"));
			filter.sendKeys("Active");
			wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(node(BOB))));
			assertEquals(1, driver.findElements(By.xpath(sessionsOf(ADMIN, "Active"))).size());
			filter.clear();
			filter.sendKeys("Disconnect");
			wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(node(ADMIN))));
			waitForNode(BOB);

			// Bob's next action finds his session gone and goes back to login.
			use(bob);
			openItem("User Management");
			assertEquals("Access denied: your session has expired or you are not logged in.", messageBoxText());
			clickButton("OK");
			waitForText("Forgot Password");
		} finally {
			use(admin);
			bob.quit();
		}

		// The lock is released from the catalog manager's locks, and the session holds none.
		openItem("Catalog Management");
		expand("Mart");
		expand("Finance");
		waitForNode("General Ledger").click();
		waitForRow("Exclusive Lock").findElement(By.cssSelector(".x-grid3-row-checker")).click();
		clickTool("Unlock");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(row("Exclusive Lock"))));
		openItem("Session Management");
		expand(ADMIN);
		selectSession(ADMIN, "Active");
		waitForRows("");
	}

	@Test
	public void theConsolesOwnSessionCannotBeEnded() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		openItem("Session Management");
		expand(ADMIN);
		// The console's session is the administrator's latest.
		selectSession(ADMIN, "Active");
		waitForText("Status: Active");
		WebElement delete = driver.findElement(By.xpath("//table[contains(@class,'x-btn')][.//button[normalize-space(.)='Delete Session']]"));
		assertTrue(delete.getAttribute("class").contains("x-item-disabled"));
		new Actions(driver).contextClick(driver.findElement(By.xpath("(" + sessionsOf(ADMIN, "Active") + ")[last()]"))).perform();
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(menuItem(""))));
		waitForText("Logout").click();
		waitForText("Forgot Password");
	}

	private static HttpURLConnection post(String service, String form, String cookie) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(stubUrl + service).openConnection();
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes("UTF-8"));
		assertEquals(200, connection.getResponseCode());
		return connection;
	}

	private static void openItem(String item) {
		waitForText(item).click();
		waitForNoWaitBox();
	}

	/** The user's session nodes with the status: their text is the start time and (status). */
	private static String sessionsOf(String user, String status) {
		return node(user) + "/ancestor::div[@role='presentation'][1]/div[@role='group']"
				+ "//span[contains(@class,'x-tree3-node-text')][contains(., '(" + status + ")')]";
	}

	/** Selects the user's latest session with the status, and waits until its details and locks show. */
	private static void selectSession(String user, String status) {
		List<WebElement> sessions = driver.findElements(By.xpath(sessionsOf(user, status)));
		WebElement session = sessions.get(sessions.size() - 1);
		String start = session.getText().replace('\u00a0', ' ');
		session.click();
		waitForText("Session Start Time: " + start.substring(0, start.indexOf(" (")));
		waitForNoWaitBox();
	}

	private static void clickTool(String text) {
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//table[contains(@class,'x-btn')][not(contains(@class,'x-item-disabled'))]//button[normalize-space(.)="
				+ literal(text) + "]"))).click();
	}

	/** The context menu's Delete Session item, enabled ("not") or disabled (""). */
	private static String menuItem(String enabled) {
		return "//div[contains(@class,'x-menu-list-item')][" + enabled + "(contains(@class,'x-item-disabled'))]"
				+ "/*[normalize-space(.)='Delete Session']";
	}

	private static String row(String text) {
		return "//div[contains(@class,'x-grid3-row')][.//text()[normalize-space(.)=" + literal(text) + "]]";
	}

	private static WebElement waitForRow(String text) {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(row(text))));
	}

	/** Waits until the lock grid's rows, each as its cells' text, joined by |, are the text. */
	private static void waitForRows(String text) {
		wait.until(browser -> String.join("|", browser.findElements(By.cssSelector(".x-grid3-row")).stream()
				.map(row -> row.getText().replaceAll("\\s+", " ").trim()).toArray(String[]::new)).equals(text));
	}

	private static void waitForNoWaitBox() {
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.cssSelector(".x-window-dlg .x-progress-wrap")));
	}
}
