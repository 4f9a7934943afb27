/*
 * Works the permission screen's three trees: a catalog entry is chosen, users are selected, a
 * profile is chosen, and the assign arrow queues the change under that profile without sending it.
 * Users are created and deleted by posting forms to the service at stubUrl, under a session cookie
 * that the first such call obtains and later calls reuse. The first test queues two assignments,
 * removes one in the review window, submits, and checks the saved result after reopening. The
 * second deletes the user between queuing and submitting, so the mart refuses the change and the
 * review row gives the reason.
 */
package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Job 8, permissions: profiles assigned to users on a catalog entry are collected, reviewed and
 * submitted together; the mart refuses a change for a user that it no longer has, and the console
 * shows why. The catalog is the one that the stand-in's data file gives the initialized mart
 * (Finance and Sales under the mart).
 */
public class PermissionIT extends BrowserTestSupport {

	/**
	 * These headings are how panelPath and window find each panel or window, so they must match
	 * the console's text exactly.
	 */
	private static final String CATALOGS = "Select Catalog";
	private static final String USERS = "Select User/Group";
	private static final String PROFILES = "Assign User/Group to Profile";
	private static final String REVIEW = "Review Uncommitted Permission Changes";

	/**
	 * The cookie is static and shared by both tests. The first stub call sets it and every later
	 * post sends it.
	 */
	private static String sessionCookie;

	@BeforeClass
	public static void initialized() throws Exception {
		initializeMart();
	}

	@Test
	public void assignReviewAndSubmit() throws Exception {
		// The second argument is sent as userType: john gets 0 and CORP\mary gets 1.
		createUser("john", 0);
		createUser("CORP\\mary", 1);
		openPermissionManagement();
		selectCatalog("Finance");
		node(USERS, "john").click();
		// Holding CONTROL adds mary to the selection instead of replacing john, so one assignment
		// covers both users.
		new Actions(driver).keyDown(Keys.CONTROL).click(node(USERS, "CORP\\mary")).keyUp(Keys.CONTROL).perform();
		node(PROFILES, "Modeler").click();
		assignButton().click();
		// Seeing the last user under Modeler shows the assignment has been queued in the tree,
		// though not yet submitted.
		waitForUnder("Modeler", "CORP\\mary");

		// Refreshing would drop the collected changes, so the console asks first.
		clickButton("Refresh");
		assertEquals("Refresh would remove all the uncommited changes. Press 'Yes' to Confirm.", messageBoxText());
		clickButton("No");

		clickButton("Review Changes");
		// Each row is catalog path, user, action and profile, joined by "|".
		assertEquals(List.of("Mart / Finance|john|Assigned|Modeler", "Mart / Finance|CORP\\mary|Assigned|Modeler"),
				reviewRows());
		// translate turns non-breaking spaces into plain ones before the user name is compared,
		// matching how reviewRows cleans cell text.
		review().findElement(By.xpath(".//div[contains(@class,'x-grid3-row')]"
				+ "[.//text()[normalize-space(translate(., '\u00a0', ' '))='john']]"))
				.click();
		review().findElement(By.xpath(".//button[normalize-space(.)='Remove Selected Change(s)']")).click();
		// The grid is redrawn after a removal, so the row count is polled until it drops to one.
		wait.until(d -> reviewRows().size() == 1);
		assertEquals(List.of("Mart / Finance|CORP\\mary|Assigned|Modeler"), reviewRows());
		review().findElement(By.xpath(".//button[normalize-space(.)='Close']")).click();
		clickButton("Submit");
		waitForText("Permission changes successful.");

		// Reopening reloads from the mart, so these checks see the submitted state. Mary stays
		// under Modeler, and john, whose change was removed, is absent from the profile tree.
		openPermissionManagement();
		selectCatalog("Finance");
		waitForUnder("Modeler", "CORP\\mary");
		assertEquals(0, panel(PROFILES).findElements(nodePath("john")).size());

		node(USERS, "CORP\\mary").click();
		panel(USERS).findElement(By.xpath("(.//button)[1]")).click();
		WebElement all = wait.until(ExpectedConditions.visibilityOfElementLocated(window("All Permissions for")));
		all.findElement(By.xpath(".//button[normalize-space(.)='Expand All']")).click();
		By financeProfiles = By.xpath(".//div[contains(@class,'x-grid3-row')][.//text()[normalize-space(.)='Finance']]"
				+ "//b");
		// Rows fill in after Expand All, so the test waits for a bold profile in the Finance row
		// before reading it.
		wait.until(d -> !all.findElements(financeProfiles).isEmpty());
		assertEquals("Modeler", all.findElement(financeProfiles).getText());
		// Exactly one bold Modeler in the window means the assignment exists on Finance alone.
		assertEquals(1, all.findElements(By.xpath(".//b[normalize-space(.)='Modeler']")).size());
	}

	@Test
	public void refusedChangeShowsItsStatus() throws Exception {
		createUser("bob", 0);
		openPermissionManagement();
		selectCatalog("Sales");
		node(USERS, "bob").click();
		node(PROFILES, "Viewer").click();
		assignButton().click();
		waitForUnder("Viewer", "bob");

		// The user goes before the change is submitted.
		stub("user/deleteUser", "username=bob");
		// The user was deleted after the change was queued, so the submit reaches the mart for a
		// user it no longer has.
		clickButton("Submit");
		assertEquals("Submit failed due to one or more changes. Click 'OK' to review changes.", messageBoxText());
		clickButton("OK");
		wait.until(d -> reviewRows().size() == 1);
		// A refused row carries a fifth cell holding the mart's reason.
		assertEquals(List.of("Mart / Sales|bob|Assigned|Viewer|No user is named bob."), reviewRows());
	}

	private static void openPermissionManagement() {
		login(ADMIN, ADMIN_PASSWORD);
		waitForText("Permission Management").click();
	}

	/** Expands the mart in the catalog tree and selects the library, and waits for its profiles. */
	private static void selectCatalog(String library) {
		// Clicking the joint image beside Mart expands it, which makes the library nodes available
		// to click.
		node(CATALOGS, "Mart").findElement(By.xpath("preceding-sibling::img[contains(@class,'x-tree3-node-joint')]"))
				.click();
		node(CATALOGS, library).click();
		// Viewer appearing in the profile tree is the sign that the library's profiles have
		// loaded.
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(panelPath(PROFILES)
				+ "//span[contains(@class,'x-tree3-node-text')][normalize-space(.)='Viewer']")));
	}

	/** The arrow that assigns the selected profile to the selected users. */
	private static WebElement assignButton() {
		// This depends on button order in the users panel: the first button opens All Permissions
		// and the second is this arrow.
		return panel(USERS).findElement(By.xpath("(.//button)[2]"));
	}

	private static void waitForUnder(String profile, String user) {
		// The user is searched only inside the group under that profile's own node, so the same
		// user listed under another profile does not satisfy the wait.
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(panelPath(PROFILES)
				+ "//span[contains(@class,'x-tree3-node-text')][normalize-space(.)=" + literal(profile)
				+ "]/ancestor::div[@role='presentation'][1]/div[@role='group']"
				+ "//span[contains(@class,'x-tree3-node-text')][normalize-space(.)=" + literal(user) + "]")));
	}

	private static String panelPath(String heading) {
		// The match is the header's nearest ancestor whose class list holds the whole word
		// x-panel. Padding with spaces keeps classes such as x-panel-body from matching.
		return "//span[contains(@class,'x-panel-header-text')][normalize-space(.)=" + literal(heading)
				+ "]/ancestor::div[contains(concat(' ', normalize-space(@class), ' '), ' x-panel ')][1]";
	}

	private static WebElement panel(String heading) {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(panelPath(heading))));
	}

	private static By nodePath(String text) {
		return By.xpath(".//span[contains(@class,'x-tree3-node-text')][normalize-space(.)=" + literal(text) + "]");
	}

	private static WebElement node(String heading, String text) {
		return wait.until(ExpectedConditions.elementToBeClickable(By.xpath(panelPath(heading)
				+ "//span[contains(@class,'x-tree3-node-text')][normalize-space(.)=" + literal(text) + "]")));
	}

	private static By window(String heading) {
		// starts-with lets a heading match by its opening text, so "All Permissions for" finds a
		// window whose heading goes on past it.
		return By.xpath("//div[contains(concat(' ', normalize-space(@class), ' '), ' x-window ')]"
				+ "[.//span[contains(@class,'x-window-header-text')][starts-with(normalize-space(.), " + literal(heading)
				+ ")]]");
	}

	private static WebElement review() {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(window(REVIEW)));
	}

	/** The rows of the review window, each its cells' texts joined by "|". */
	private static List<String> reviewRows() {
		// Every cell adds a field even when empty, so the expected strings also fix how many cells
		// each row has.
		return review().findElements(By.cssSelector(".x-grid3-row")).stream()
				.map(row -> row.findElements(By.cssSelector(".x-grid3-cell")).stream()
						.map(cell -> cell.getText().replace('\u00a0', ' ').trim()).collect(Collectors.joining("|")))
				.collect(Collectors.toList());
	}

	private static void createUser(String name, int type) throws Exception {
		String reply = stub("user/createUser",
				"username=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&userType=" + type);
		// Creation counts only when the reply starts with "0|". Otherwise the whole reply is shown
		// as the failure message.
		assertTrue(reply, reply.startsWith("0|"));
	}

	/** Calls the stand-in as the administrator, with a session of its own. */
	private static String stub(String service, String form) throws Exception {
		// Logs in once per class run. This post goes out with no cookie because sessionCookie is
		// still null.
		if (sessionCookie == null) {
			HttpURLConnection login = post("authenticate/login", "username=" + ADMIN + "&password=" + ADMIN_PASSWORD);
			// Reading the response code sends the request and receives the headers, so Set-Cookie
			// can be read on the next line.
			login.getResponseCode();
			// Only the part before the first ";" is kept, so "a=1; Path=/" becomes "a=1".
			sessionCookie = login.getHeaderField("Set-Cookie").split(";")[0];
		}
		HttpURLConnection connection = post(service, form);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		connection.getInputStream().transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static HttpURLConnection post(String service, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(stubUrl + service).openConnection();
		// With setDoOutput, HttpURLConnection sends a POST whose body is the form written below.
		connection.setDoOutput(true);
		if (sessionCookie != null) {
			connection.setRequestProperty("Cookie", sessionCookie);
		}
		connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return connection;
	}
}
