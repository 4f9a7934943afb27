package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/** Job 6: the User Management item lists, adds, modifies and deletes the mart's users. */
public class UserManagementIT extends BrowserTestSupport {

	@Test
	public void addModifyAndDeleteUsers() throws Exception {
		initializeMart();
		openUserManagement();
		addUser(null, "Alice", "alice@example.com");
		addUser("Windows User", "CORP\\Bob", "bob@example.com");

		// The row editor opens on a click in the e-mail cell; its second field is the e-mail.
		waitForText("alice@example.com").click();
		List<WebElement> editor = driver.findElements(By.cssSelector(".x-row-editor input")).stream()
				.filter(WebElement::isDisplayed).collect(Collectors.toList());
		editor.get(1).clear();
		editor.get(1).sendKeys("alice.smith@example.com");
		clickButton("Save");
		waitForText("alice.smith@example.com");
		waitForNoWaitBox();

		driver.findElement(By.xpath("//div[contains(@class,'x-grid3-row')][.//*[text()='corp\\bob']]"
				+ "//div[contains(@class,'x-grid3-row-checker')]")).click();
		clickButton("Delete User");
		clickButton("Yes");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath("//*[text()='corp\\bob']")));
		waitForNoWaitBox();

		String expected = "martadmin admin@example.com|alice alice.smith@example.com";
		clickButton("Refresh");
		waitForNoWaitBox();
		assertEquals(expected, rows());

		waitForText("Logout").click();
		openUserManagement();
		assertEquals(expected, rows());
	}

	@Test
	public void addingAnExistingNameShowsTheMartError() throws Exception {
		initializeMart();
		openUserManagement();
		addUser(null, "Carol", "carol@example.com");
		addUser(null, "CAROL", "carol2@example.com");
		assertTrue(waitForText("The user carol already exists.").isDisplayed());
		clickButton("OK");
		assertTrue(rows().contains("carol carol@example.com"));
		assertTrue(!rows().contains("carol2@example.com"));
	}

	private static void openUserManagement() {
		login(ADMIN, ADMIN_PASSWORD);
		waitForText("User Management").click();
		waitForText("admin@example.com");
		waitForNoWaitBox();
	}

	/** Fills in the Add User form (type null: the server user it starts with) and submits it. */
	private static void addUser(String type, String name, String email) {
		clickButton("Add User");
		if (type != null) {
			waitForText(type).click();
		}
		typeInForm("Username", name);
		typeInForm("Email Address", email);
		typeInForm("Confirm Email Address", email);
		// The form enables Submit a moment after its fields become valid.
		clickButton("Submit");
		waitForNoWaitBox();
	}

	/** Types into the field of the open form whose label is the text. */
	private static void typeInForm(String label, String value) {
		WebElement field = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("(//label[normalize-space(.)="
				+ literal(label + ":") + "]/following::input[not(@type='hidden')])[1]")));
		field.clear();
		field.sendKeys(value);
	}

	/** Waits until the console's wait box (loading, adding, ...) is gone. */
	private static void waitForNoWaitBox() {
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.cssSelector(".x-window-dlg .x-progress-wrap")));
	}

	/** The grid's rows, each as "name e-mail", joined by |. */
	private static String rows() {
		return driver.findElements(By.cssSelector(".x-grid3-row")).stream()
				.map(row -> row.getText().replaceAll("\\s+", " ").trim()).collect(Collectors.joining("|"));
	}
}
