package com.quarazo.shared;

import com.quarazo.client.exception.ERwinException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses service responses of the form <code>code|payload</code>.
 */
public class FieldVerifier 
{

	public static void extractJSON(String jsonString,StringBuilder returnString) throws Exception 
	 {
		 // Null or empty input leaves returnString untouched.
		 if(jsonString == null || jsonString.length()== 0) {
			 return;
		 }
		 // 0|json string; the code is the text before the first bar, so "10|..." is an error

		Pattern patternSuccess = Pattern.compile("^0\\|(.+)", Pattern.DOTALL);
		Matcher m = patternSuccess.matcher(jsonString);
		
		//If pattern matches means call is success append the JSON String to return value
		if(m.find())	{
			returnString.append(m.group(1));
			return;
			
		}
	
		// Error occured
		Pattern patternError = Pattern.compile("^(\\d++)\\|(.+)", Pattern.DOTALL);
		m = patternError.matcher(jsonString);
		// Text matching neither pattern returns without appending or throwing.
		if(m.find()) {
			throw new ERwinException(m.group(2), m.group(1));
		}
		
	}

}
