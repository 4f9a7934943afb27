package com.quarazo.it;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

/** Job 1: on a mart that is not initialized, the start page shows the mart initialization screen. */
public class StartIT extends BrowserTestSupport {

	@Test
	public void freshMartShowsTheInitializationScreen() {
		open();
		waitForText("Initialize Mart");
		waitForText("Mart Role");
		assertTrue(driver.findElements(By.cssSelector(".x-window-dlg")).stream().noneMatch(d -> d.isDisplayed()));
	}
}
