/*
 * Logs in as the administrator, clicks Help in the header, switches to the window that opens and
 * waits for the online help's title, then closes that window and returns to the console. It then
 * calls every static method of HelpResource except getHelpBaseURL and treats each returned string
 * as a page under the console's module address. Each page must answer 200 and contain a non-empty
 * title. The mart is initialized once for the class, before the test.
 */
package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

import com.quarazo.client.Utils.HelpResource;

/** Job 17: the help button opens the screen's help page, and every page that HelpResource names is served. */
public class HelpIT extends BrowserTestSupport {

	@BeforeClass
	public static void initialized() throws Exception {
		initializeMart();
	}

	@Test
	public void helpOpensTheScreensPage() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		String console = driver.getWindowHandle();
		driver.findElement(By.xpath("//*[contains(@class,'ca-header')]//*[normalize-space(text())='Help']")).click();
		// Exactly two handles are expected, which holds only if the console was the sole window
		// before the click.
		wait.until(d -> d.getWindowHandles().size() == 2);
		// With two handles, the one that is not the console's is the help window.
		for (String handle : driver.getWindowHandles()) {
			if (!handle.equals(console)) {
				driver.switchTo().window(handle);
			}
		}
		wait.until(d -> d.getTitle().equals("Mart Administrator Online Help"));
		// close shuts only the help window, so the driver must switch back before its next
		// command.
		driver.close();
		driver.switchTo().window(console);

		String moduleBase = "http://localhost:" + CONSOLE_PORT + "/MartAdminConsole/";
		List<String> pages = new ArrayList<>();
		for (Method method : HelpResource.class.getDeclaredMethods()) {
			// Each remaining static method is invoked with no arguments and its result cast to
			// String, so every such method must take none and return a String.
			if (Modifier.isStatic(method.getModifiers()) && !method.getName().equals("getHelpBaseURL")) {
				pages.add((String) method.invoke(null));
			}
		}
		// Adding or removing a static method in HelpResource fails this count until it is updated.
		assertEquals(11, pages.size());
		for (String page : pages) {
			HttpURLConnection connection = (HttpURLConnection) new URL(moduleBase + page).openConnection();
			assertEquals(page, 200, connection.getResponseCode());
			try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
				// The \A delimiter reads the whole body as one token, (?s) lets .* cross line
				// breaks, and [^<]+ requires a non-empty title.
				assertTrue(page, in.useDelimiter("\\A").next().matches("(?s).*<title>[^<]+</title>.*"));
			}
		}
	}
}
