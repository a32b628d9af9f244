/*
 * Filters file names by two lists of PatternAtom entries and describes them for display. matches
 * accepts a name when the include list is empty or null or any include pattern matches it, and no
 * exclude pattern matches it. The setters keep each atom's include or exclude state in line with
 * the list it sits in. describe builds an HTML summary, or plain text when
 * GlobalFlags.plainTextMode is set. Its text is built in a static buffer shared by every instance
 * and replaced on each call.
 */
package com.zerog.ia.installer;

import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.ia.script.ScriptObject;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.GlobalFlags;
import unnamed.LocalizedStrings;

public class SimplePatternMatcher extends AbstractScriptObject implements PatternMatcher {
    public Vector includePatterns;

    public Vector excludePatterns;

    // HTML markup, or plain text when plain-text mode is on.
    private static final String boldOpen = GlobalFlags.plainTextMode ? "" : "<b>";

    private static final String boldClose = GlobalFlags.plainTextMode ? "" : "</b>";

    private static final String underlineOpen = GlobalFlags.plainTextMode ? "" : "<u>";

    private static final String underlineClose = GlobalFlags.plainTextMode ? "" : "</u>";

    private static final String lineBreak = GlobalFlags.plainTextMode ? "\n" : "<br>";

    /**
     * Static and shared by all instances; describe replaces it at the start of each call and
     * returns its contents.
     */
    private static transient StringBuffer buffer = null;

    public SimplePatternMatcher() {
        this.includePatterns = new Vector();
        this.excludePatterns = new Vector();
    }

    public static String[] getSerializableProperties() {
        return new String[] { "includePatterns", "excludePatterns" };
    }

    public Vector getExcludePatterns() {
        return this.excludePatterns;
    }

    public Vector getIncludePatterns() {
        return this.includePatterns;
    }

    public void setPatterns(Vector patterns) {
        // Unlike setIncludePatterns, this keeps a null list as null and leaves each atom's include
        // or exclude state unchanged.
        this.includePatterns = patterns;
    }

    public void setIncludePatterns(Vector patterns) {
        this.includePatterns = patterns;
        // The given vector is stored, not copied, and its atoms are changed in place; entries that
        // are not PatternAtom are left alone.
        if (this.includePatterns == null) this.includePatterns = new Vector();
        Enumeration elements = this.includePatterns.elements();
        while (elements.hasMoreElements()) {
            Object element = elements.nextElement();
            if ((element instanceof PatternAtom) && "Excludes".equals(((PatternAtom) element).getIncludeExcludeState()))((PatternAtom) element).setIncludeExcludeState("Includes");
        }
    }

    public void setExcludePatterns(Vector patterns) {
        this.excludePatterns = patterns;
        // Mirrors setIncludePatterns: a null list becomes empty and any atom marked "Includes" is
        // switched to "Excludes".
        if (this.excludePatterns == null) this.excludePatterns = new Vector();
        Enumeration elements = this.excludePatterns.elements();
        while (elements.hasMoreElements()) {
            Object element = elements.nextElement();
            if ((element instanceof PatternAtom) && "Includes".equals(((PatternAtom) element).getIncludeExcludeState()))((PatternAtom) element).setIncludeExcludeState("Excludes");
        }
    }

    // Mode 0 resets the reference IDs of all patterns, any other mode releases them.
    @Override
    public void applyReferenceIDAction(int mode) {
        if (this.excludePatterns != null) {
            Enumeration elements = this.excludePatterns.elements();
            while (elements.hasMoreElements()) {
                // Every element is cast to ScriptObject, so the lists must hold only script
                // objects; null lists are skipped, excludes first.
                ScriptObject scriptObject = (ScriptObject) elements.nextElement();
                if (mode == 0) scriptObject.resetReferenceID(); else scriptObject.releaseReferenceID();
            }
        }
        if (this.includePatterns != null) {
            Enumeration elements = this.includePatterns.elements();
            while (elements.hasMoreElements()) {
                ScriptObject scriptObject = (ScriptObject) elements.nextElement();
                if (mode == 0) scriptObject.resetReferenceID(); else scriptObject.releaseReferenceID();
            }
        }
    }

    public String describe() {
        if (!GlobalFlags.plainTextMode) {
            // The buffer is replaced here, so text from an earlier call never carries over.
            SimplePatternMatcher.buffer = new StringBuffer("<HTML><font face=\"sans serif\" size=\"-1\">");
        } else {
            SimplePatternMatcher.buffer = new StringBuffer();
        }
        // Both lists must be non-null here, unlike in applyReferenceIDAction.
        boolean hasIncludes = this.includePatterns.size() > 0;
        boolean hasExcludes = this.excludePatterns.size() > 0;
        if (hasIncludes) {
            SimplePatternMatcher.buffer.append(SimplePatternMatcher.underlineOpen);
            // This heading is fixed English, while the exclude heading and separator below come
            // from the localized strings.
            SimplePatternMatcher.buffer.append("Include files");
            SimplePatternMatcher.buffer.append(SimplePatternMatcher.underlineClose);
            SimplePatternMatcher.buffer.append(":");
            SimplePatternMatcher.buffer.append(SimplePatternMatcher.lineBreak);
        }
        Enumeration includeElements = this.includePatterns.elements();
        while (includeElements.hasMoreElements()) {
            PatternAtom includeAtom = (PatternAtom) includeElements.nextElement();
            SimplePatternMatcher.buffer.append(includeAtom.getDisplayText());
            // For example, includes "*.txt" and "*.log" give "*.txt; or, *.log", using each atom's
            // display text.
            if (includeElements.hasMoreElements()) SimplePatternMatcher.buffer.append("; or, ");
        }
        // The extra break separates the two sections only when both are present.
        if (hasIncludes && hasExcludes) SimplePatternMatcher.buffer.append(SimplePatternMatcher.lineBreak);
        if (hasExcludes) {
            SimplePatternMatcher.buffer.append(SimplePatternMatcher.underlineOpen);
            SimplePatternMatcher.buffer.append(LocalizedStrings.getString("Designer.Installer.SimplePatternMatcher.excludeFiles"));
            SimplePatternMatcher.buffer.append(SimplePatternMatcher.underlineClose);
            SimplePatternMatcher.buffer.append(":");
            SimplePatternMatcher.buffer.append(SimplePatternMatcher.lineBreak);
        }
        Enumeration excludeElements = this.excludePatterns.elements();
        while (excludeElements.hasMoreElements()) {
            PatternAtom excludeAtom = (PatternAtom) excludeElements.nextElement();
            SimplePatternMatcher.buffer.append(excludeAtom.getDisplayText());
            // The localized separator is followed by a space between exclude patterns, with none
            // after the last one.
            if (excludeElements.hasMoreElements()) SimplePatternMatcher.buffer.append(LocalizedStrings.getString("Designer.Installer.SimplePatternMatcher.fileNameOrSeparator") + " ");
        }
        // With both lists empty, the text says all files are included, matching the result of
        // matches in that case.
        if (!hasIncludes && !hasExcludes) {
            SimplePatternMatcher.buffer.append(SimplePatternMatcher.boldOpen);
            SimplePatternMatcher.buffer.append(LocalizedStrings.getString("Designer.Installer.SimplePatternMatcher.includeAllFiles"));
            SimplePatternMatcher.buffer.append(SimplePatternMatcher.boldClose);
        }
        if (!GlobalFlags.plainTextMode) SimplePatternMatcher.buffer.append("</font></HTML>");
        return SimplePatternMatcher.buffer.toString();
    }

    public boolean matches(String fileName) {
        // For example, with includes "*.txt" and excludes "temp*", "a.txt" matches, while
        // "temp.txt" and "a.log" do not.
        return this.matchesIncludes(this.includePatterns, fileName) && this.matchesExcludes(this.excludePatterns, fileName);
    }

    private boolean matchesIncludes(Vector patterns, String fileName) {
        // When called with the field itself, the condition reduces to a non-null, non-empty list;
        // an empty or null include list accepts every name.
        if (patterns != this.includePatterns || patterns != null && patterns.size() != 0) {
            Enumeration elements = patterns.elements();
            while (elements.hasMoreElements()) {
                PatternAtom patternAtom = (PatternAtom) elements.nextElement();
                // The first matching include pattern settles the result; the rest are not checked.
                if (patternAtom.matches(fileName)) return true;
            }
            return false;
        }
        return true;
    }

    private boolean matchesExcludes(Vector patterns, String fileName) {
        // Same shape as matchesIncludes: an empty or null exclude list rejects nothing, otherwise
        // any matching pattern rejects the name.
        if (patterns != this.excludePatterns || patterns != null && patterns.size() != 0) {
            Enumeration elements = patterns.elements();
            while (elements.hasMoreElements()) {
                PatternAtom patternAtom = (PatternAtom) elements.nextElement();
                if (patternAtom.matches(fileName)) return false;
            }
            return true;
        }
        return true;
    }

    public void setInstaller(Installer installer) {
    }
}
