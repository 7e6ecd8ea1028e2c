package org.ixlatec.seafoodwatch.util;

public class StringMatcher {

    /**
     * Once the first character matches, the rest must follow contiguously. So "abxabc" does not
     * match "abc". Null input gives false, and an empty pattern matches any non-null text.
     */
    public static boolean match(String text, String pattern) {
        //a piece of text matches the pattern if the whole pattern appears in it,
        //starting at the first place where the pattern's first character matches
        boolean match = false;
        if (text != null && pattern != null && pattern.length() <=text.length()) {
            int startOffset = 0;
            int patternOffset = 0;
            while (startOffset < text.length() && patternOffset < pattern.length()) {
                if (pattern.charAt(patternOffset) == text.charAt(startOffset)) {
                    startOffset++;
                    patternOffset++;
                } else {
                    if (patternOffset>0) break; //we do not allow discrepancy when pattern has begun matching
                    startOffset++;
                }
            }

            //check if pattern has been fully matched with text
            if (patternOffset == pattern.length()) match = true;

        }

        return match;
        
    }
}
