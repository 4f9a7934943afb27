package com.quarazo.it;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Job 16, NSM files: upload CSV word lists under a name, see and edit their words, overwrite one
 * under its name in other letters, delete one, apply one to catalogs and see them in the report,
 * and download a file and the report, on the catalog that the stand-in's data file gives the
 * initialized mart (Finance: General Ledger, Accounts Payable; Sales: Customer Orders).
 */
public class NSMFileIT extends BrowserTestSupport {

	private static boolean initialized = false;

	@Before
	public void openNsmFileManagement() throws Exception {
		if (!initialized) {
			initializeMart();
			initialized = true;
		}
		login(ADMIN, ADMIN_PASSWORD);
		driver.findElement(By.xpath("//*[normalize-space(text())='NSM File Management']")).click();
		waitForText("Glossary Manager");
	}

	@Test
	public void uploadEditOverwriteAndDeleteFiles() throws Exception {
		upload(csv("alpha.csv", "ACCOUNT,ACCT,ACC,X, , , ,A ledger account,\nCUSTOMER,CUST,CST,X,X, , ,A buyer,\n"), "Alpha");
		waitForFile("Alpha");
		upload(csv("beta.csv", "AMOUNT,AMT,AM,X, , , ,Money,\n"), "Beta");
		waitForFile("Beta");

		// Opening a file shows its words; an abbreviation changed in the row editor is saved.
		pick("Alpha");
		waitForCell("ACCOUNT");
		waitForCell("CUST").click();
		List<WebElement> editor = wait.until(ExpectedConditions.visibilityOfAllElementsLocatedBy(
				By.cssSelector(".x-row-editor input[type='text']")));
		assertEquals("CUSTOMER", editor.get(0).getAttribute("value"));
		editor.get(1).sendKeys(Keys.chord(Keys.CONTROL, "a"), "CSTMR");
		clickWhenEnabled("//div[contains(@class,'x-row-editor')]//button[normalize-space(.)='Save']");
		waitForCell("CSTMR");

		// A file added under a name that is taken, in other letters, overwrites it when confirmed.
		upload(csv("beta2.csv", "AMOUNT,AMT,AM,X, , , ,Money,\nDATE,DT,D, , ,X, ,A day,\n"), "BETA");
		assertTrue(messageBoxText().startsWith("The nsm file already exists with the given name."));
		clickButton("Yes");
		waitForFile("BETA");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(file("Beta"))));

		pick("BETA");
		waitForCell("DATE");
		clickButton("Delete File");
		assertEquals("Do you want to delete file?", messageBoxText());
		clickButton("Yes");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(file("BETA"))));

		// What the mart holds: Alpha with its edited word, and no BETA.
		openNsmFileManagement();
		pick("Alpha");
		waitForCell("CSTMR");
		assertEquals(0, driver.findElements(By.xpath(file("BETA"))).size());
	}

	@Test
	public void theAddFormWantsACsvFileAndAName() throws Exception {
		clickButton("Add File");
		WebElement name = wait.until(ExpectedConditions.visibilityOfElementLocated(By.name("nsmName")));
		name.sendKeys("Delta");
		// With no file chosen the form cannot be submitted.
		Thread.sleep(1000);
		assertTrue(!enabled(SUBMIT));

		driver.findElement(By.cssSelector("input[type='file']")).sendKeys(csv("delta.txt", "DELTA,DLT\n").toString());
		submit();
		assertEquals("No file selected. Please select one NSM file in the CSV format to upload/add.", messageBoxText());
		clickButton("OK");

		driver.findElement(By.cssSelector("input[type='file']")).sendKeys(csv("delta.csv", "DELTA,DLT\n").toString());
		name.clear();
		name.sendKeys("   ");
		submit();
		assertEquals("Name must not be empty", messageBoxText());
		clickButton("OK");
		clickButton("Cancel");
		assertEquals(0, driver.findElements(By.xpath(file("Delta"))).size());
	}

	@Test
	public void applyAFileToTwoCatalogsAndReportThem() throws Exception {
		upload(csv("gamma.csv", "GROSS,GRS,GR,X, , , ,Before deductions,\n"), "Gamma");
		waitForFile("Gamma");
		pick("Gamma");
		waitForCell("GROSS");
		clickButton("Apply/Remove NSM");
		expand("Mart");
		expand("Finance");
		expand("Sales");
		String unchecked = checkImage("General Ledger");
		checkBox("General Ledger").click();
		wait.until(d -> !checkImage("General Ledger").equals(unchecked));
		String checked = checkImage("General Ledger");
		checkBox("Customer Orders").click();
		wait.until(d -> checkImage("Customer Orders").equals(checked));
		driver.findElement(By.xpath("//div[contains(@class,'x-window')]//button[normalize-space(.)='Save']")).click();
		waitForText("The NSM is applied/removed on the model successfully.");

		clickButton("View Report");
		waitForText("NSM Report");
		reportRow("Gamma", "Mart / Finance / General Ledger");
		reportRow("Gamma", "Mart / Sales / Customer Orders");
		assertEquals(2, driver.findElements(By.xpath(
				"//div[contains(@class,'x-window')]//div[contains(@class,'x-grid3-row')][.//text()[normalize-space(.)='Gamma']]")).size());
		closeWindow("NSM Report");

		// The downloaded report lists the same catalogs.
		recordOpenedWindows();
		clickButton("Download Report");
		String report = new String(fetch(openedUrl()), StandardCharsets.UTF_8);
		assertTrue(report, report.startsWith("NSM File,Catalog Name,Modified By,Modified On\n"));
		assertTrue(report, report.contains("Gamma,Mart / Finance / General Ledger," + ADMIN + ","));
		assertTrue(report, report.contains("Gamma,Mart / Sales / Customer Orders," + ADMIN + ","));

		// The catalog window opens with the file's catalogs checked.
		clickButton("Apply/Remove NSM");
		expand("Mart");
		expand("Finance");
		wait.until(d -> checkImage("General Ledger").equals(checked));
		assertEquals(unchecked, checkImage("Accounts Payable"));
	}

	@Test
	public void downloadAFileGivesItsBytesBack() throws Exception {
		Path epsilon = csv("epsilon.csv", "EMPLOYEE,EMP,EE,X, , , ,A worker,\nSALARY,SAL,SL, ,X, , ,Pay,\n");
		// A plus sign in the name stays one in the download's address.
		upload(epsilon, "Epsilon+Pay");
		waitForFile("Epsilon+Pay");
		pick("Epsilon+Pay");
		waitForCell("SALARY");
		recordOpenedWindows();
		clickButton("Download File");
		assertArrayEquals(Files.readAllBytes(epsilon), fetch(openedUrl()));
	}

	private static Path csv(String name, String content) throws Exception {
		Path path = Paths.get("target", "nsm-it", name).toAbsolutePath();
		Files.createDirectories(path.getParent());
		Files.write(path, content.getBytes(StandardCharsets.UTF_8));
		return path;
	}

	private static void upload(Path csv, String name) throws Exception {
		clickButton("Add File");
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.name("nsmName"))).sendKeys(name);
		driver.findElement(By.cssSelector("input[type='file']")).sendKeys(csv.toString());
		submit();
	}

	private static final String SUBMIT = "//div[contains(@class,'x-window')]//button[normalize-space(.)='Submit']";

	private static boolean enabled(String button) {
		return !driver.findElement(By.xpath(button + "/ancestor::table[contains(@class,'x-btn')][1]")).getAttribute("class")
				.contains("x-item-disabled");
	}

	/** Clicks the button once its form has enabled it (the form checks its fields every 200 ms or so). */
	private static void clickWhenEnabled(String button) {
		wait.until(d -> enabled(button));
		driver.findElement(By.xpath(button)).click();
	}

	private static void submit() {
		clickWhenEnabled(SUBMIT);
	}

	private static String file(String name) {
		return "//div[contains(@class,'x-grid3-row')][.//span[normalize-space(.)=" + literal(name) + "]]";
	}

	private static void waitForFile(String name) {
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(file(name))));
	}

	/** Selects the file in the file list, which opens its words. */
	private static void pick(String name) {
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(file(name))))
				.findElement(By.cssSelector(".x-grid3-row-checker")).click();
	}

	private static WebElement waitForCell(String text) {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(
				"//div[contains(@class,'x-grid3-cell-inner')][normalize-space(.)=" + literal(text) + "]")));
	}

	private static WebElement checkBox(String text) {
		return waitForNode(text).findElement(By.xpath("preceding-sibling::*[contains(@class,'x-tree3-node-check')]"));
	}

	/** How the node's check box is drawn: a checked box differs from an unchecked one. */
	private static String checkImage(String text) {
		return checkBox(text).getAttribute("style");
	}

	private static void reportRow(String file, String catalog) {
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(
				"//div[contains(@class,'x-window')]//div[contains(@class,'x-grid3-row')][.//text()[normalize-space(.)="
						+ literal(file) + "]][.//text()[normalize-space(.)=" + literal(catalog) + "]]")));
	}

	private static void closeWindow(String heading) {
		driver.findElement(By.xpath("//div[contains(@class,'x-window')][.//span[normalize-space(.)=" + literal(heading)
				+ "]]//div[contains(@class,'x-tool-close')]")).click();
	}

	/** Keeps the address of each window that the page opens, instead of opening it. */
	private static void recordOpenedWindows() {
		script("window.openedUrls = []; window.open = function(url) { window.openedUrls.push(url); return null; };");
	}

	private static String openedUrl() {
		wait.until(d -> ((Number) script("return window.openedUrls.length;")).intValue() > 0);
		return (String) script("return window.openedUrls[0];");
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			in.transferTo(out);
		}
		return out.toByteArray();
	}
}
