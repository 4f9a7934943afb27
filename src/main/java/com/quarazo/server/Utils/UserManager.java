/*
 * Stores, reads and removes the user name as the "Username" attribute of an HttpSession; getUser
 * returns null if none was added or after clearUser.
 */
package com.quarazo.server.Utils;

import javax.servlet.http.HttpSession;

public class UserManager {
	
	private static final String ATTRIBUTE_SESSION_USER_NAME = "Username";
	
	public static void addUser(String username, HttpSession httpSession) {
		httpSession.setAttribute(ATTRIBUTE_SESSION_USER_NAME, username);
	}
	
	public static String getUser(HttpSession httpSession) {
		return (String) httpSession.getAttribute(ATTRIBUTE_SESSION_USER_NAME);
	}
	
	public static void clearUser(HttpSession httpSession) {
		httpSession.removeAttribute(ATTRIBUTE_SESSION_USER_NAME);
	}
}
