/*
 * Before each test, opens the Log Management screen as the administrator, initializing the mart
 * only on the first run. One test submits a range whose end precedes its start and then one with
 * no end date, expecting the same refusal each time, and then a valid range. The other test
 * selects Clear All Logs. A valid deletion must be confirmed by typing YES into a dialog before
 * Logs Deleted appears.
 */
package com.quarazo.it;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Job 12: the log screen deletes the logs between two dates, stopping a range that ends before
 * it starts or lacks a date, and clears all logs; the console reports each deletion as done.
 */
public class LogManagementIT extends BrowserTestSupport {

	private static final String INVALID_RANGE = "Date Fields are null or order of Start Date & End Date are invalid";

	/**
	 * The field is static because JUnit creates a new instance for each test, so an instance field
	 * would reinitialize the mart every time.
	 */
	private static boolean initialized = false;

	@Before
	public void openLogManagement() throws Exception {
		if (!initialized) {
			initializeMart();
			initialized = true;
		}
		login(ADMIN, ADMIN_PASSWORD);
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//*[normalize-space(text())='Log Management']")))
				.click();
		waitForText("Clear All Logs");
	}

	@Test
	public void deletesLogsBetweenTwoDates() {
		LocalDate today = LocalDate.now();
		// Start is today and End is the day before, so the range runs backwards and must be
		// refused.
		type("Start", today.toString() + Keys.TAB);
		type("End", today.minusDays(1).toString() + Keys.TAB);
		clickButton("Submit");
		assertEquals(INVALID_RANGE, messageBoxText());
		clickDialogButton("OK");

		type("Start", today.minusDays(1).toString() + Keys.TAB);
		// Only a TAB is sent to End, so it gets no date, and the same message as for the reversed
		// range is expected.
		type("End", Keys.TAB.toString());
		clickButton("Submit");
		assertEquals(INVALID_RANGE, messageBoxText());
		clickDialogButton("OK");

		// Start still holds yesterday from the previous step, so yesterday to today is a valid
		// range.
		type("End", today.toString() + Keys.TAB);
		clickButton("Submit");
		confirmWithYes();
		waitForText("Logs Deleted");
	}

	@Test
	public void clearsAllLogs() {
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//label[normalize-space(.)='Clear All Logs']")))
				.click();
		clickButton("Submit");
		confirmWithYes();
		waitForText("Logs Deleted");
	}

	private static void confirmWithYes() {
		// Typing YES into the dialog's text field is the confirmation that the deletion requires.
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector(".x-window-dlg input.x-form-text")))
				.sendKeys("YES");
		clickDialogButton("OK");
	}

	private static void clickDialogButton(String text) {
		// findElements may also return buttons of hidden dialogs, so only a displayed and enabled
		// one is clicked. Returning false makes wait poll again.
		wait.until(d -> {
			for (WebElement button : d.findElements(By.xpath("//div[contains(@class,'x-window-dlg')]//button[normalize-space(.)="
					+ literal(text) + "]"))) {
				if (button.isDisplayed() && button.isEnabled()) {
					button.click();
					return true;
				}
			}
			return false;
		});
	}
}
