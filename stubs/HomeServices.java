/*
 * Part of the mart server stand-in in stubs/ (see MartServer.java): what the console's home page
 * shows, mart/versionNo.
 */
public class HomeServices {

	public static void register() {
		// The mart server's version, as the text that the home page shows.
		MartServer.register("mart/versionNo", request -> String.valueOf(MartServer.data.get("martServerVersion")));
	}
}
