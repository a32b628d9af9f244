package com.zerog.ia.installer;

import com.zerog.ia.script.AbstractScriptObject;

import unnamed.WildcardMatcher;

/**
 * One file name pattern of a SimplePatternMatcher: a wildcard pattern ('*', '?', '\' escapes),
 * whether it includes or excludes what it matches, and whether case is ignored.
 */
public class PatternAtom extends AbstractScriptObject {

    /** Index of the wildcard pattern among the properties. */
    public static final int PATTERN = 0;
    /** Index of "Yes" or "No": whether case is ignored when matching. */
    public static final int IGNORE_CASE = 1;

    /**
     * By default, pattern "*" matches every name and case is ignored ("Yes").
     */
    private String[] properties = { "*", "Yes" };

    /** "Includes" or "Excludes", after the list of the matcher that holds the pattern. */
    private String includeExcludeState = "Includes";

    public static String[] getSerializableProperties() {
        // "pattern" and "ignoreCase" are stored through the getters over the properties array, not
        // as fields.
        return new String[] { "pattern", "ignoreCase", "includeExcludeState" };
    }

    public String getPattern() {
        return properties[PATTERN];
    }

    public void setPattern(String pattern) {
        setProperty(PATTERN, pattern);
    }

    public String getIgnoreCase() {
        return properties[IGNORE_CASE];
    }

    public void setIgnoreCase(String ignoreCase) {
        setProperty(IGNORE_CASE, ignoreCase);
    }

    /**
     * index must be PATTERN or IGNORE_CASE; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setProperty(int index, String value) {
        properties[index] = value;
    }

    public String getIncludeExcludeState() {
        return includeExcludeState;
    }

    public void setIncludeExcludeState(String includeExcludeState) {
        this.includeExcludeState = includeExcludeState;
    }

    /**
     * The pattern as a matcher's description shows it.
     */
    public String getDisplayText() {
        return getPattern();
    }

    /**
     * Whether the name fits the whole pattern; case counts only when ignoreCase is "No".
     */
    public boolean matches(String fileName) {
        // Only the exact string "No" makes case count. "no", "false" or null all leave case
        // ignored.
        return WildcardMatcher.matchWildcard(getPattern(), fileName, "No".equals(getIgnoreCase()));
    }
}
