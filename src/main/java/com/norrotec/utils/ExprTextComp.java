/*
 * Regular-expression checks on input text; each method compiles its pattern on every call and
 * requires the whole string to match.
 */
package com.norrotec.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExprTextComp {

	public static boolean doCheckEmail(String email) {
		String mail = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";
        Pattern p = Pattern.compile(mail);
	    Matcher m = p.matcher(email);	
	    return m.matches();
	}

	/**
	 * Needs digits, a dot and digits, so "3.14" passes but "3" and "3." fail.
	 */
	public static boolean doCheckDigit(String digit) {
		String _digit = "^[0-9]+\\.[0-9]+$"; 
        Pattern p = Pattern.compile(_digit);
	    Matcher m = p.matcher(digit);
	    return m.matches();
	}

	public static boolean isFirstDigit(String s) {
		String comp = "^[0-9].*$";
        Pattern p = Pattern.compile(comp);
	    Matcher m = p.matcher(s);	    
	    return m.matches();
	}

	/**
	 * The star quantifier lets an empty string pass.
	 */
	public static boolean isCheckString(String s) {
		String comp = "^[a-zA-Z0-9" + "\u3131-\u314e" + "\u314f-\u3163" + "\uac00-\ud7a3" + "]*$";
    	Pattern p = Pattern.compile(comp);
    	Matcher m = p.matcher(s);
    	return m.matches();
	}
}
