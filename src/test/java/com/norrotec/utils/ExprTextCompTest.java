/*
 * Checks the ExprTextComp validators in one test by pairing each accepted sample with a rejected
 * one.
 */
package com.norrotec.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExprTextCompTest {

    @Test
    public void checksEmailDigitsAndStrings() {
        assertTrue(ExprTextComp.doCheckEmail("jo.kim@mail.example.kr"));
        assertFalse(ExprTextComp.doCheckEmail("jo kim@mail"));
        // A number passes doCheckDigit only with digits on both sides of a decimal point, so "3"
        // and ".5" fail.
        assertTrue(ExprTextComp.doCheckDigit("3.14"));
        assertFalse(ExprTextComp.doCheckDigit("3"));
        assertFalse(ExprTextComp.doCheckDigit(".5"));
        assertTrue(ExprTextComp.isFirstDigit("1a"));
        assertFalse(ExprTextComp.isFirstDigit(""));
        assertTrue(ExprTextComp.isCheckString("\ud55c\uae00abc1"));
        // The empty string passes isCheckString, but a lone space fails.
        assertTrue(ExprTextComp.isCheckString(""));
        assertFalse(ExprTextComp.isCheckString(" "));
    }
}
