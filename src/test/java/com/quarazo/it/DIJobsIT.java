package com.quarazo.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/**
 * Job 14: the DM Connect for DI screen adds jobs that export catalogs to a DI system at a time of
 * day from the time box, modifies, deletes, runs and cancels them, and shows and downloads a
 * job's log; the add form stops a job without a name or with a malformed notification e-mail.
 */
public class DIJobsIT extends BrowserTestSupport {

	private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
	/** The job form that is open (the forms are windows; message boxes are windows too). */
	private static final String FORM = "//div[contains(@class,'x-window ')][not(contains(@class,'x-window-dlg'))]"
			+ "[not(contains(@style,'hidden'))]";

	private static boolean initialized = false;

	@Before
	public void openJobs() throws Exception {
		if (!initialized) {
			initializeMart();
			initialized = true;
		}
		login(ADMIN, ADMIN_PASSWORD);
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//*[normalize-space(text())='DM Connect for DI']")))
				.click();
		waitForText("Last Run Job Status");
		waitForNoWaitBox();
	}

	@Test
	public void addsModifiesAndDeletesJobs() {
		clickButton("Add Job");
		chooseModel("Finance", "General Ledger");
		formButton("Selected Models").click();
		waitForText("Mart/Finance");
		closeWindow("Selected Models");
		// Choosing again replaces the choice: a model unchecked then stays unchosen when the
		// catalog window is opened and saved once more.
		formButton("Select Models").click();
		expand("Mart");
		expand("Finance");
		checkBox("General Ledger").click();
		checkBox("Accounts Payable").click();
		clickButton("Save");
		formButton("Select Models").click();
		expand("Mart");
		expand("Finance");
		clickButton("Save");
		formButton("Selected Models").click();
		waitForText("Accounts Payable");
		assertEquals(0, driver.findElements(By.xpath("//*[normalize-space(text())='General Ledger']")).stream()
				.filter(WebElement::isDisplayed).count());
		closeWindow("Selected Models");
		chooseSystem("Finance Data Warehouse");
		openJobInformation();
		schedule(TOMORROW, "09:30");
		wait.until(d -> !submitEnabled());
		typeInForm("Job Name", "Ledger export");
		formInput("Notify Me", "@type='checkbox'").click();
		typeInForm("Notification Email", "ops-at-example" + Keys.TAB);
		assertTrue(formInput("Notification Email", "1=1").getAttribute("class").contains("x-form-invalid"));
		wait.until(d -> !submitEnabled());
		typeInForm("Notification Email", "ops@example.com" + Keys.TAB);
		submit();
		waitForText("Ledger export");

		addJob("Sales", "Customer Orders", "Sales Reporting", "Orders export", "18:05");
		assertEquals(TOMORROW + " 09:30:00", cell("Ledger export", "nextRunTime"));
		assertEquals(TOMORROW + " 18:05:00", cell("Orders export", "nextRunTime"));

		selectJob("Orders export");
		clickButton("Manage Job");
		openJobInformation();
		String later = LocalDate.now().plusDays(2).toString();
		schedule(later, "21:40");
		submit();
		wait.until(d -> cell("Orders export", "nextRunTime").equals(later + " 21:40:00"));
		selectJob("Orders export");
		clickButton("Manage Job");
		openJobInformation();
		assertEquals(later, formInput("Scheduled Job On", "1=1").getAttribute("value"));
		assertEquals("21:40", driver.findElement(By.xpath("(" + FORM
				+ "//*[normalize-space(text())='Scheduled Job On']/following::input[not(@type='hidden')])[2]"))
				.getAttribute("value"));
		clickButton("Cancel");

		selectJob("Ledger export");
		clickButton("Delete Job");
		clickButton("Yes");
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(row("Ledger export"))));
		waitForNoWaitBox();
		clickButton("Refresh Job");
		waitForNoWaitBox();
		waitForText("Orders export");
		assertEquals(0, driver.findElements(By.xpath(row("Ledger export"))).size());
	}

	@Test
	public void runsAJobReadsAndDownloadsItsLogAndCancelsAJob() throws Exception {
		addJob("Finance", "Accounts Payable", "Customer 360", "Payables export", "06:00");
		addJob("Sales", "Customer Orders", "Enterprise Data Lake", "Lake export", "07:00");

		selectJob("Payables export");
		clickButton("Run Job");
		clickButton("Yes");
		wait.until(d -> cell("Payables export", "lastRunJobStatus").equals("Completed"));
		waitForNoWaitBox();

		selectJob("Payables export");
		clickButton("View Log");
		WebElement log = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(
				"//div[contains(@class,'x-window')][.//*[normalize-space(text())='Logs']]//textarea")));
		String text = log.getAttribute("value");
		assertTrue(text, text.contains("Job 'Payables export' started: system 'Customer 360'"));
		assertTrue(text, text.contains("Exported model Mart/Finance/Accounts Payable."));
		assertTrue(text, text.contains("Job 'Payables export' completed: 1 model(s) exported."));

		// The console opens the download in a new window; the test reads the address it opens.
		script("window.__opened = null; window.open = function(url) { window.__opened = url; };");
		clickButton("Download");
		String url = (String) wait.until(d -> script("return window.__opened;"));
		try (InputStream in = new URL(url).openStream()) {
			assertEquals(text, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		closeWindow("Logs");

		selectJob("Lake export");
		clickButton("Cancel Job");
		wait.until(d -> cell("Lake export", "jobState").equals("Cancelled"));
		assertEquals("Scheduled", cell("Payables export", "jobState"));
		assertEquals("", cell("Lake export", "nextRunTime"));
	}

	/** Adds a job for one model on the add form, scheduled for tomorrow at the time. */
	private static void addJob(String library, String model, String system, String name, String time) {
		clickButton("Add Job");
		chooseModel(library, model);
		chooseSystem(system);
		openJobInformation();
		typeInForm("Job Name", name);
		schedule(TOMORROW, time);
		submit();
		waitForText(name);
	}

	/** Checks the model in the catalog window that the form opens, and applies the choice. */
	private static void chooseModel(String library, String model) {
		formButton("Select Models").click();
		expand("Mart");
		expand(library);
		checkBox(model).click();
		clickButton("Save");
	}

	private static WebElement checkBox(String node) {
		return waitForNode(node).findElement(By.xpath("preceding-sibling::*[contains(@class,'x-tree3-node-check')]"));
	}

	private static void chooseSystem(String system) {
		driver.findElement(By.xpath("(" + FORM
				+ "//*[normalize-space(text())='System Name']/following::*[contains(@class,'x-form-trigger')])[1]")).click();
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath(
				"//div[contains(@class,'x-combo-list-item')][normalize-space(.)=" + literal(system) + "]"))).click();
		typeInForm("Environment Name", "Production");
	}

	private static void openJobInformation() {
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath(FORM
				+ "//legend[.//*[normalize-space(text())='Job Information']]//*[contains(@class,'x-tool')]"))).click();
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(FORM
				+ "//*[normalize-space(text())='Notification Email']")));
	}

	/** Types the day into the date box and the time of day into the time box beside it. */
	private static void schedule(String day, String time) {
		WebElement date = formInput("Scheduled Job On", "1=1");
		date.clear();
		date.sendKeys(day + Keys.TAB);
		WebElement timeBox = driver.findElement(By.xpath("(" + FORM
				+ "//*[normalize-space(text())='Scheduled Job On']/following::input[not(@type='hidden')])[2]"));
		timeBox.clear();
		timeBox.sendKeys(time + Keys.TAB);
	}

	private static void submit() {
		wait.until(d -> submitEnabled());
		clickButton("Submit");
		waitForNoWaitBox();
	}

	private static boolean submitEnabled() {
		return !"true".equals(driver.findElement(By.xpath(FORM + "//button[normalize-space(.)='Submit']"))
				.getAttribute("aria-disabled"));
	}

	private static void typeInForm(String label, String value) {
		WebElement field = formInput(label, "1=1");
		field.clear();
		field.sendKeys(value);
	}

	/** The first input after the label in the open form that meets the condition. */
	private static WebElement formInput(String label, String condition) {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("(" + FORM + "//*[normalize-space(text())="
				+ literal(label) + "]/following::input[not(@type='hidden')][" + condition + "])[1]")));
	}

	/** The image button after the label in the open form (the images are blank placeholders). */
	private static WebElement formButton(String label) {
		return wait.until(ExpectedConditions.elementToBeClickable(By.xpath("(" + FORM + "//*[normalize-space(text())="
				+ literal(label) + "]/following::div[contains(@class,'gwt-PushButton')])[1]")));
	}

	private static void closeWindow(String heading) {
		String header = "//span[contains(@class,'header-text')][normalize-space(text())=" + literal(heading) + "]";
		driver.findElement(By.xpath(header + "/ancestor::div[contains(@class,'x-window-header')]"
				+ "//div[contains(@class,'x-tool-close')]")).click();
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(header)));
	}

	private static String row(String job) {
		return "//div[contains(@class,'x-grid3-row')][.//div[normalize-space(text())=" + literal(job) + "]]";
	}

	/** Selects the job alone, with a click on its name. */
	private static void selectJob(String job) {
		wait.until(ExpectedConditions.elementToBeClickable(By.xpath(row(job)
				+ "//td[contains(@class,'x-grid3-td-jobName')]"))).click();
	}

	/** The text of the job's cell in the column that shows the field. */
	private static String cell(String job, String field) {
		return driver.findElement(By.xpath(row(job) + "//td[contains(@class,'x-grid3-td-" + field + "')]")).getText()
				.trim();
	}

	/** Waits until the console's wait box (loading, adding, ...) is gone. */
	private static void waitForNoWaitBox() {
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.cssSelector(".x-window-dlg .x-progress-wrap")));
	}
}
