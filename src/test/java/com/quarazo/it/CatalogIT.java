package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Job 9, the catalog manager: libraries, moving a model, hiding versions and locks, on the
 * catalog that the stand-in's data file gives the initialized mart (Finance: General Ledger,
 * Accounts Payable; Sales: Customer Orders, Sales Template).
 */
public class CatalogIT extends BrowserTestSupport {

	private static boolean initialized = false;

	@Before
	public void openCatalogManagement() throws Exception {
		if (!initialized) {
			initializeMart();
			initialized = true;
		}
		login(ADMIN, ADMIN_PASSWORD);
		driver.findElement(By.xpath("//*[normalize-space(text())='Catalog Management']")).click();
		expand("Mart");
	}

	@Test
	public void createRenameAndDeleteLibraries() {
		select("Mart");
		clickTool("Create Library");
		waitForNode("New Library");
		select("Mart");
		clickTool("Create Library");
		// A second library under the same parent gets the suffix (1), so the two names differ.
		waitForNode("New Library (1)");

		select("New Library (1)");
		WebElement name = driver.findElement(By.name("C_Name"));
		name.clear();
		name.sendKeys("Archive");
		clickButton("Submit");
		waitForNode("Archive");
		assertEquals(0, driver.findElements(By.xpath(node("New Library (1)"))).size());

		// An empty name is refused in the console, and the library keeps its name.
		select("Archive");
		name = driver.findElement(By.name("C_Name"));
		name.clear();
		clickButton("Submit");
		assertEquals("This field is required", messageBoxText());
		clickButton("OK");
		clickTool("Refresh");
		waitForNode("Archive");

		select("New Library");
		clickTool("Delete Catalog");
		// Deleting needs YES typed into the confirmation box before OK goes on.
		driver.findElement(By.cssSelector(".x-window-dlg input[type='text']")).sendKeys("YES");
		clickButton("OK");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(node("New Library"))));
		clickTool("Refresh");
		waitForNode("Archive");
		assertEquals(0, driver.findElements(By.xpath(node("New Library"))).size());
	}

	@Test
	public void cutAndPasteMovesAModelToAnotherLibrary() throws InterruptedException {
		expand("Finance");
		select("Accounts Payable");
		contextMenu("Accounts Payable", "Cut");
		select("Sales");
		contextMenu("Sales", "Paste");
		// id("Finance") is read at once, while Finance is still shown; the wait ends when no
		// Accounts Payable node is left under Finance's node.
		wait.until(ExpectedConditions.invisibilityOfElementLocated(
				By.xpath(node("Accounts Payable") + "[ancestor::div[@id='TreeStateId_L" + id("Finance") + "']]")));

		clickTool("Refresh");
		expand("Sales");
		waitForNode("Accounts Payable");
		driver.findElement(By.xpath(node("Accounts Payable") + "[ancestor::div[@id='TreeStateId_L" + id("Sales") + "']]"));

		// A search for part of its name finds the model there, and nothing else.
		WebElement filter = driver.findElement(By.xpath("//button[normalize-space(.)='Search']/preceding::input[1]"));
		filter.sendKeys("payab");
		// The field takes in what was typed when it validates, 250 ms after the last key.
		Thread.sleep(500);
		clickButton("Search");
		waitForNode("Accounts Payable");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(node("Finance"))));
		// Every tree node text on the page counts, so nodes above the model are among the three.
		assertEquals(3, driver.findElements(By.cssSelector(".x-tree3-node-text")).size());
	}

	@Test
	public void hideAVersionAndUnhideIt() {
		expand("Sales");
		expand("Customer Orders");
		select("Version 1");
		clickTool("Hide Version");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(node("Version 1"))));

		select("Customer Orders");
		clickTool("Unhide Version");
		WebElement row = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(
				"//div[contains(@class,'x-window')]//div[contains(@class,'x-grid3-row')][.//text()[normalize-space(.)='Version 1']]")));
		// The checker cell picks the version; Submit is then sought inside the window, so the
		// details form's own Submit is not hit.
		row.findElement(By.cssSelector(".x-grid3-row-checker")).click();
		driver.findElement(By.xpath("//div[contains(@class,'x-window')]//button[normalize-space(.)='Submit']")).click();
		waitForNode("Version 1");

		// Marking a version adds a named version beside it.
		select("Version 1");
		clickTool("Mark Version");
		waitForNode("New Named Version");
	}

	@Test
	public void takeAnExclusiveLockAndReleaseIt() {
		expand("Finance");
		select("General Ledger");
		clickTool("Exclusive Lock");
		WebElement lock = wait.until(ExpectedConditions.visibilityOfElementLocated(
				By.xpath("//div[contains(@class,'x-grid3-row')][.//text()[normalize-space(.)='Exclusive Lock']]")));
		// The Session cell starts with the user who took the lock, then " - ".
		assertTrue(lock.findElement(By.cssSelector(".x-grid3-col-Session")).getText().startsWith(ADMIN + " - "));

		lock.findElement(By.cssSelector(".x-grid3-row-checker")).click();
		clickTool("Unlock");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(
				"//div[contains(@class,'x-grid3-row')][.//text()[normalize-space(.)='Exclusive Lock']]")));
		// Selecting Finance first changes C_Name, so selecting General Ledger waits for its
		// details to load again and the lock grid is read afresh.
		select("Finance");
		select("General Ledger");
		assertEquals(0, driver.findElements(By.cssSelector(".x-grid3-row")).size());
	}

	/** Selects the node, and waits until the details show it. */
	private static void select(String text) {
		waitForNode(text).click();
		// C_Name shows the selected node's name, so the wait ends once the details belong to this
		// node.
		wait.until(ExpectedConditions.attributeToBe(By.name("C_Name"), "value", text));
	}

	private static String id(String text) {
		String nodeId = driver.findElement(By.xpath(node(text) + "/ancestor::div[@role='presentation'][1]"))
				.getAttribute("id");
		// Skips the last underscore and the one character after it: an id ending in "_L7" gives
		// "7", which callers put after TreeStateId_L.
		return nodeId.substring(nodeId.lastIndexOf('_') + 2);
	}

	private static void contextMenu(String text, String item) {
		new Actions(driver).contextClick(waitForNode(text)).perform();
		// Menus whose style holds hidden are left out, so the item is taken from the menu just
		// opened.
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath(
				"//div[contains(@class,'x-menu') and not(contains(@style,'hidden'))]//*[normalize-space(text())="
						+ literal(item) + "]"))).click();
	}

	/** Clicks a catalog toolbar button once it is enabled. */
	private static void clickTool(String text) {
		// Unlike clickButton, a disabled toolbar button is recognized by the x-item-disabled class
		// on its table.
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//table[contains(@class,'x-btn')][not(contains(@class,'x-item-disabled'))]//button[normalize-space(.)="
				+ literal(text) + "]"))).click();
	}
}
