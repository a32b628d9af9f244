package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A regular expression matched against whole strings; '.' also matches line ends. After a
 * successful match the groups can be read.
 */
public class RegexMatcher {

    private final Pattern pattern;

    private Matcher lastMatch = null;

    public RegexMatcher(String expression) throws RegexException {
        try {
            // With DOTALL, "a.b" also matches "a\nb".
            pattern = Pattern.compile(expression, Pattern.DOTALL);
        } catch (PatternSyntaxException e) {
            throw new RegexException(e.getMessage());
        }
    }

    /**
     * Whether the whole text matches.
     */
    public boolean matches(String text) {
        // matches() needs the whole text to match, not just a part of it.
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            // The matcher is kept so group can read this match.
            lastMatch = matcher;
            return true;
        }
        // A failed match drops the earlier one, so group returns null afterwards.
        lastMatch = null;
        return false;
    }

    /**
     * Group n of the last successful match; "" for a group that took part in nothing, null when
     * there was no match.
     */
    public String group(int n) {
        if (lastMatch == null) {
            return null;
        }
        // An index above the pattern's group count throws IndexOutOfBoundsException.
        String group = lastMatch.group(n);
        return group == null ? "" : group;
    }
}
