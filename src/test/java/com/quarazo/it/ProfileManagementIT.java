package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Job 7: profile management. A profile made by the user keeps the privileges ticked for it and
 * its description as typed, a clone of it has them too, and a name that is empty or in use is
 * refused.
 */
public class ProfileManagementIT extends BrowserTestSupport {

	@BeforeClass
	public static void initialized() throws Exception {
		initializeMart();
	}

	@Test
	public void createTickSaveCloneAndDelete() {
		openProfileManagement();
		addProfile("Auditor", null);
		waitForEditedProfile("Auditor");
		clickButton("Expand All");
		uncheckedLook = (String) script(LEAF_CHECKS + " return checks[0].getAttribute('style');");
		assertEquals(List.of(), ticked());
		tick("Mart", "Clear Logs");
		tick("Naming Standards", "Read");
		description().sendKeys("C:\\new", Keys.TAB);
		clickVisible(By.xpath("//button[normalize-space(.)='Submit']"));
		waitForNoWaitBox();

		selectProfile("Viewer");
		waitForEditedProfile("Viewer");
		selectProfile("Auditor");
		waitForEditedProfile("Auditor");
		clickButton("Expand All");
		waitForTicked(List.of("Mart/Clear Logs", "Naming Standards/Read"));
		assertEquals("C:\\new", description().getAttribute("value"));

		addProfile("Auditor Copy", "Auditor");
		waitForEditedProfile("Auditor Copy");
		clickButton("Expand All");
		waitForTicked(List.of("Mart/Clear Logs", "Naming Standards/Read"));

		clickButton("Delete Profile");
		clickButton("Yes");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(profileRow("Auditor Copy")));
		assertEquals(List.of("Admin", "Auditor", "Modeler", "Viewer"), profileNames());
	}

	@Test
	public void emptyOrUsedNameIsRefused() {
		openProfileManagement();
		clickButton("Add Profile");
		WebElement name = dialogElement(By.xpath(".//input[@type='text']"));
		name.sendKeys(Keys.ENTER);
		wait.until(ExpectedConditions.attributeContains(name, "class", "x-form-invalid"));
		assertTrue(dialogSubmit().findElement(By.xpath("ancestor::table[1]")).getAttribute("class")
				.contains("x-item-disabled"));

		name.sendKeys("Modeler");
		submitDialog();
		assertEquals("A profile named Modeler already exists.", messageBoxText());
		clickButton("OK");
		assertEquals(1, profileNames().stream().filter("Modeler"::equals).count());
	}

	/** The style of an unticked privilege's check box: a ticked one shows another part of the image. */
	private static String uncheckedLook;

	private static void openProfileManagement() {
		login(ADMIN, ADMIN_PASSWORD);
		waitForText("Profile Management").click();
		waitForEditedProfile("Admin");
	}

	/** Adds a profile through the Add Profile dialog, cloned from another when one is named. */
	private static void addProfile(String name, String cloneOf) {
		clickButton("Add Profile");
		dialogElement(By.xpath(".//input[@type='text']")).sendKeys(name);
		if (cloneOf != null) {
			dialogElement(By.xpath(".//legend//input[@type='checkbox']")).click();
			dialogElement(By.xpath(".//*[contains(@class,'x-form-trigger')]")).click();
			clickVisible(By.xpath("//div[contains(@class,'x-combo-list-item') and normalize-space(.)=" + literal(cloneOf)
					+ "]"));
		}
		submitDialog();
	}

	private static WebElement description() {
		return driver.findElement(By.cssSelector("textarea[name='P_Desc']"));
	}

	/** An element of the dialog window that is open (not a message box). */
	private static WebElement dialogElement(By inDialog) {
		return wait.until(d -> d.findElements(By.xpath("//div[contains(concat(' ', normalize-space(@class), ' '),"
				+ " ' x-window ') and not(contains(@class, 'x-window-dlg'))]")).stream().filter(WebElement::isDisplayed)
				.flatMap(w -> w.findElements(inDialog).stream()).filter(WebElement::isDisplayed).findFirst()
				.orElse(null));
	}

	private static WebElement dialogSubmit() {
		return dialogElement(By.xpath(".//button[normalize-space(.)='Submit']"));
	}

	/** Clicks the dialog's Submit once the form has enabled it (it checks the form every moment). */
	private static void submitDialog() {
		WebElement submit = dialogSubmit();
		wait.until(d -> !submit.findElement(By.xpath("ancestor::table[1]")).getAttribute("class").contains("x-item-disabled"));
		submit.click();
	}

	private static void clickVisible(By by) {
		wait.until(d -> d.findElements(by).stream().filter(WebElement::isDisplayed).findFirst().orElse(null)).click();
	}

	private static By profileRow(String name) {
		return By.xpath("//div[contains(@class,'x-grid3-col-P_Name') and normalize-space(.)=" + literal(name) + "]");
	}

	/** Clicks the profile's row, again if the grid was drawn anew under the click. */
	private static void selectProfile(String name) {
		wait.until(d -> {
			try {
				d.findElement(profileRow(name)).click();
				return true;
			} catch (StaleElementReferenceException redrawn) {
				return false;
			}
		});
	}

	private static List<String> profileNames() {
		return driver.findElements(By.cssSelector(".x-grid3-col-P_Name")).stream().map(WebElement::getText).sorted()
				.collect(Collectors.toList());
	}

	/** Waits until the edit form shows the profile and no wait box is left. */
	private static void waitForEditedProfile(String name) {
		wait.until(d -> name.equals(script("var i = document.querySelector(\"input[name='P_Name']\");"
				+ " return i && i.offsetParent ? i.value : null;")));
		waitForNoWaitBox();
	}

	private static void waitForNoWaitBox() {
		wait.until(d -> Boolean.FALSE.equals(script("return Array.prototype.some.call("
				+ " document.querySelectorAll('.x-window-dlg'), function (box) { return box.offsetParent !== null"
				+ " && getComputedStyle(box).visibility !== 'hidden'; });")));
	}

	/** Ticks the privilege's check box in the folder's own rows (not in a sub-folder's). */
	private static void tick(String folder, String privilege) {
		String node = "contains(concat(' ', normalize-space(@class), ' '), ' x-tree3-node ')";
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("(//div[" + node + "][./div/span[normalize-space(.)="
				+ literal(folder) + "]]/div/div[" + node + "][./div/span[normalize-space(.)=" + literal(privilege)
				+ "]])[1]/div/img[contains(@class,'x-tree3-node-check')]"))).click();
	}

	private static void waitForTicked(List<String> expected) {
		try {
			wait.until(d -> expected.equals(ticked()));
		} catch (TimeoutException e) {
			assertEquals(expected, ticked());
		}
	}

	/** The check boxes of the privileges (the tree's leaves), in a variable named checks. */
	private static final String LEAF_CHECKS = "var checks = Array.prototype.filter.call("
			+ " document.querySelectorAll('img.x-tree3-node-check'),"
			+ " function (check) { return !check.closest('.x-tree3-node').querySelector('.x-tree3-node'); });";

	/** The ticked privileges, as folder/privilege, sorted. */
	@SuppressWarnings("unchecked")
	private static List<String> ticked() {
		List<String> ticked = (List<String>) script(LEAF_CHECKS + " var unchecked = arguments[0];"
				+ " return checks.filter(function (check) { return check.getAttribute('style') !== unchecked; })"
				+ "   .map(function (check) {"
				+ "     var node = check.closest('.x-tree3-node');"
				+ "     var folder = node.parentElement.closest('.x-tree3-node');"
				+ "     return folder.querySelector('.x-tree3-node-text').textContent + '/'"
				+ "         + node.querySelector('.x-tree3-node-text').textContent; });", uncheckedLook);
		return ticked.stream().sorted().collect(Collectors.toList());
	}
}
