/*
 * Rule that passes when a variable-substituted value matches a variable-substituted regular
 * expression, or when it does not match and positive is false. The static block registers the
 * class with ActionRegistry under its localized name, and edition flags decide whether the rule is
 * shown and may run.
 */
package com.zerog.ia.installer.rules;

import unnamed.EditionFlags;
import unnamed.InstallerVariables;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.util.VariableManager;

import unnamed.RegexMatcher;
import unnamed.RegexException;
import unnamed.LocalizedStrings;
import unnamed.ActionRegistry;

public class CompareRegExpression extends CompareVariable {
    /**
     * True means the rule passes on a match; false inverts the result. Defaults to true.
     */
    private boolean positive;
    public static final String regExpVisualName;
    private static InstallerVariables regExpSubstitutor;
    public static Class regExpClass;

    static {
        regExpVisualName = LocalizedStrings.getString("Designer.Rule.CompareRegExpression.visualName");
        CompareRegExpression.regExpSubstitutor = InstallerVariables.getInstance();
        // Loads the class by name once and caches it in regExpClass before registering it.
        ActionRegistry.register((CompareRegExpression.regExpClass == null) ? (CompareRegExpression.regExpClass = classForName("com.zerog.ia.installer.rules.CompareRegExpression")) : CompareRegExpression.regExpClass, CompareRegExpression.regExpVisualName, null);
    }

    public CompareRegExpression() {
        this.positive = true;
    }

    public String getVisualNameSelf() {
        return CompareRegExpression.regExpVisualName;
    }

    @Override
    public boolean isInOtherProject() {
        final VariableManager manager = VariableManager.getInstance();
        final Character operationCode = (Character) VariableManager.operationCodes.get(this.operation);
        boolean result;
        // If either operand is still the empty string, a hint is printed and the rule fails.
        if ((this.getOperandOne() == "") || (this.getOperandTwo() == "")) {
            result = false;
            System.err.println("CompareVariable: You must set the operands before requesting an answer.");
            System.err.println(" Try using $EMPTY_STRING$ or $VARIABLE_NOT_SET$ in your rule.");
        } else {
            // Operand one is the text to test and operand two is the pattern; installer variables
            // are substituted in both first, so a pattern can be built from variables.
            final String value = CompareRegExpression.regExpSubstitutor.substitute(this.getOperandOne());
            final String pattern = CompareRegExpression.regExpSubstitutor.substitute(this.getOperandTwo());
            try {
                final RegexMatcher regExp = new RegexMatcher(pattern);
                final boolean matched = regExp.matches(value);
                // For example, a match with positive set to false yields false.
                result = (this.positive ? matched : (!matched));
            } catch (RegexException ex) {
                // An invalid pattern fails the rule whatever positive is, and is logged with the
                // pattern text and status code 98.
                result = false;
                IAStatusLog.getInstance().addStatus(new IAStatus(this.getVisualParent(), "Match Regular Expression Failed: Invalid regular expression: " + pattern, 98));
            }
        }
        return result;
    }

    public void setPositive(final boolean positive) {
        this.positive = positive;
    }

    public boolean getPositive() {
        return this.positive;
    }

    public static String[] getSerializableProperties() {
        // Adds positive to the persisted properties inherited from CompareVariable, while only the
        // two operands are externalized.
        return new String[]{"positive", "operation", "operandOne", "operandTwo"};
    }

    @Override
    public String[] getExternalizedProperties() {
        return new String[]{"operandOne", "operandTwo"};
    }

    public static boolean canBeDisplayed() {
        return EditionFlags.isFlagSupported(EditionFlags.COMPARE_REGEXP_RULE);
    }

    @Override
    public boolean hasInstallPermissions() {
        return EditionFlags.isFlagSupported(EditionFlags.COMPARE_REGEXP_RULE);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the static
     * initializer needs no catch.
     */
    public static Class classForName(final String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
