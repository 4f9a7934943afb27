package com.quarazo.it;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Runs the built console in Jetty and the mart server stand-in from stubs/ (a fresh one for each
 * test class, so each class starts with a mart that is not initialized), and drives the page in
 * headless Chromium as a user does.
 */
public abstract class BrowserTestSupport {

	protected static final int CONSOLE_PORT = Integer.getInteger("console.port", 18080);
	protected static final String ADMIN = "martadmin";
	protected static final String ADMIN_PASSWORD = "Secret123";

	private static Server jetty;
	private static Process stub;
	private static boolean stubCompiled = false;
	/** The stand-in's service address, ending in a slash. */
	protected static String stubUrl;
	protected static WebDriver driver;
	protected static WebDriverWait wait;

	@BeforeClass
	public static void startServers() throws Exception {
		startStub();
		if (jetty == null) {
			jetty = new Server(CONSOLE_PORT);
			WebAppContext webapp = new WebAppContext();
			webapp.setContextPath("/");
			webapp.setWar("target/MartAdminConsole");
			jetty.setHandler(webapp);
			jetty.start();
		}
		use(newBrowser());
	}

	@AfterClass
	public static void stopServers() throws Exception {
		if (driver != null) {
			driver.quit();
			driver = null;
		}
		if (stub != null) {
			stub.destroy();
			stub.waitFor();
			stub = null;
		}
	}

	private static void startStub() throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("target/classes/ServerProperties.properties")) {
			settings.load(in);
		}
		String port = settings.getProperty("ADMIN_PORTNO").trim();
		Path classes = Paths.get("target/stub");
		if (!stubCompiled) {
			List<String> javac = new ArrayList<>();
			javac.add("javac");
			javac.add("-d");
			javac.add(classes.toString());
			try (Stream<Path> sources = Files.list(Paths.get("stubs"))) {
				javac.addAll(sources.map(Path::toString).filter(p -> p.endsWith(".java")).collect(Collectors.toList()));
			}
			if (new ProcessBuilder(javac).inheritIO().start().waitFor() != 0) {
				throw new IllegalStateException("The mart server stand-in does not compile");
			}
			stubCompiled = true;
		}
		stub = new ProcessBuilder("java", "-cp", classes.toString(), "MartServer", port, "stubs/mart-data.json")
				.redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
		stubUrl = "http://localhost:" + port + "/Martserver/service/";
		URL probe = new URL(stubUrl + "mart/isMartInitialized");
		for (int i = 0; i < 100; i++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) probe.openConnection();
				if (connection.getResponseCode() == 200) {
					return;
				}
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("The mart server stand-in did not start");
	}

	/** Opens the console's start page. */
	protected static void open() {
		driver.get("http://localhost:" + CONSOLE_PORT + "/MartAdminConsole.html");
	}

	/** Waits until the page shows the text, and returns the element that holds it. */
	protected static WebElement waitForText(String text) {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(
				By.xpath("//*[text()[contains(normalize-space(.), " + literal(text) + ")]]")));
	}

	/** The text of the message box that the console shows. */
	protected static String messageBoxText() {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector(".x-window-dlg .ext-mb-text")))
				.getText();
	}

	/** Clicks the button once it is enabled: GXT marks a disabled button only by aria-disabled. */
	protected static void clickButton(String text) {
		wait.until(ExpectedConditions.elementToBeClickable(
				By.xpath("//button[normalize-space(.)=" + literal(text) + "][not(@aria-disabled='true')]"))).click();
	}

	/** Types into the first input field that follows the label, as a user fills in a form. */
	protected static void type(String label, String value) {
		WebElement field = wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("(//*[normalize-space(text())="
				+ literal(label) + " or normalize-space(text())=" + literal(label + ":")
				+ "]/following::*[self::input or self::textarea][not(@type='hidden')])[1]")));
		field.clear();
		field.sendKeys(value);
	}

	/** Initializes the stand-in's mart directly, with ADMIN as its first administrator. */
	protected static void initializeMart() throws Exception {
		String form = "username=" + ADMIN + "&password=" + ADMIN_PASSWORD
				+ "&userType=0&eMailId=admin%40example.com&martRole=MART_ADMINS&tableTablespace=USERS&indexTablespace=USERS";
		HttpURLConnection connection = (HttpURLConnection) new URL(stubUrl + "mart/Initialize").openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes("UTF-8"));
		if (connection.getResponseCode() != 200) {
			throw new IllegalStateException("mart/Initialize answered " + connection.getResponseCode());
		}
	}

	/** Logs in on the login screen, and waits for the main screen to show the user. */
	protected static void login(String user, String password) {
		open();
		waitForText("Forgot Password");
		type("Username", user);
		type("Password", password);
		clickButton("Log In");
		waitForText("Logout");
	}

	protected static Object script(String javascript, Object... args) {
		return ((JavascriptExecutor) driver).executeScript(javascript, args);
	}

	protected static String literal(String text) {
		if (!text.contains("'")) {
			return "'" + text + "'";
		}
		return "concat('" + text.replace("'", "', \"'\", '") + "')";
	}

	/** Starts another browser, with its own cookies (a second user's); quit it when done. */
	protected static WebDriver newBrowser() throws Exception {
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--disable-dev-shm-usage", "--window-size=1400,900",
				"--user-data-dir=" + Files.createTempDirectory("chromium").toString());
		ChromeDriverService service = new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
		return new ChromeDriver(service, options);
	}

	/** Makes the helpers drive the browser. */
	protected static void use(WebDriver browser) {
		driver = browser;
		wait = new WebDriverWait(browser, Duration.ofSeconds(30));
		// GXT draws a grid's or tree's rows again when its store changes.
		wait.ignoring(StaleElementReferenceException.class);
	}

	/** The XPath of the tree node whose text is given. */
	protected static String node(String text) {
		return "//span[contains(@class,'x-tree3-node-text')][normalize-space(translate(., '\u00a0', ' '))="
				+ literal(text) + "]";
	}

	protected static WebElement waitForNode(String text) {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(node(text))));
	}

	/** Opens the tree node by its joint, and waits until its children show. */
	protected static void expand(String text) {
		waitForNode(text).findElement(By.xpath("preceding-sibling::img[contains(@class,'x-tree3-node-joint')]")).click();
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(node(text)
				+ "/ancestor::div[@role='presentation'][1]/div[@role='group']//span[contains(@class,'x-tree3-node-text')]")));
	}
}
