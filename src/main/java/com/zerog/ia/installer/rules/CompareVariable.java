/*
 * Rule that compares two variable-substituted strings using the operation named by operation, with
 * VariableManager doing the equality, ordering and containment tests. checkSelf evaluates it only
 * outside design time. The static block registers the class with ActionRegistry under its
 * localized visual name, and edition flags decide whether the rule is shown and may run.
 * CompareRegExpression reuses the operand fields and overrides the evaluation.
 */
package com.zerog.ia.installer.rules;

import unnamed.EditionFlags;
import unnamed.InstallerVariables;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.VariableManager;

import java.beans.Beans;
import java.util.Hashtable;

import unnamed.LocalizedStrings;
import unnamed.ActionRegistry;
import unnamed.ZeroGExternalizable;

public class CompareVariable extends Rule implements ZeroGExternalizable {
    public static final String visualName;
    private static InstallerVariables substitutor2;
    /**
     * Operands and operation are public and can also be set through the bean accessors; they are
     * persisted by property name.
     */
    public String operandOne;
    public String operandTwo;
    public String operation;
    public static Class cachedClass;

    static {
        visualName = LocalizedStrings.getString("Designer.Rule.CompareVariable.visualName");
        CompareVariable.substitutor2 = InstallerVariables.getInstance();
        ActionRegistry.register((CompareVariable.cachedClass == null) ? (CompareVariable.cachedClass = classForName("com.zerog.ia.installer.rules.CompareVariable")) : CompareVariable.cachedClass, CompareVariable.visualName, null);
    }

    public CompareVariable() {
        this.operandOne = "";
        this.operandTwo = "";
        // Defaults to "=", so a new rule tests equality once both operands are set.
        this.operation = "=";
    }

    public void setOperandOne(final String operandOne) {
        this.operandOne = operandOne;
    }

    public void setOperandTwo(final String operandTwo) {
        this.operandTwo = operandTwo;
    }

    public void setOperands(final String operandOne, final String operandTwo) {
        this.setOperandOne(operandOne);
        this.setOperandTwo(operandTwo);
    }

    public void setOperation(final String operation) {
        this.operation = operation;
    }

    public String getOperandOne() {
        return this.operandOne;
    }

    public String getOperandTwo() {
        return this.operandTwo;
    }

    public String getOperation() {
        return this.operation;
    }

    public boolean isInOtherProject() {
        final VariableManager manager = VariableManager.getInstance();
        // operation must be a key of VariableManager.operationCodes: a missing key yields null,
        // and unboxing that null in the switch throws NullPointerException.
        final Character operationCode = (Character) VariableManager.operationCodes.get(this.operation);
        boolean b = false;
        // If either operand is still empty, the rule fails and prints a hint about the placeholder
        // variables.
        if (this.getOperandOne() == "" || this.getOperandTwo() == "") {
            System.err.println("CompareVariable: You must set the operands before requesting an answer.");
            System.err.println(" Try using $EMPTY_STRING$ or $VARIABLE_NOT_SET$ in your rule.");
            return b;
        }
        // Installer variables in both operands are replaced before comparing, so "$X$" against
        // "abc" compares the value of X with "abc".
        final String first = CompareVariable.substitutor2.substitute(this.getOperandOne());
        final String second = CompareVariable.substitutor2.substitute(this.getOperandTwo());
        // Each code selects one VariableManager test with first as the left side: 33 isNotEqual,
        // 61 isEqual, 98 isLessThan, 99 contains, 100 the negation of contains, 101 isGreaterThan.
        switch (operationCode) {
            case 33: {
                if (manager.isNotEqual(first, second)) {
                    b = true;
                    break;
                }
                break;
            }
            case 61: {
                if (manager.isEqual((Object) first, (Object) second)) {
                    b = true;
                    break;
                }
                break;
            }
            case 98: {
                if (manager.isLessThan(first, second)) {
                    b = true;
                    break;
                }
                break;
            }
            case 100: {
                if (!manager.contains(first, second)) {
                    b = true;
                    break;
                }
                break;
            }
            case 99: {
                if (manager.contains(first, second)) {
                    b = true;
                    break;
                }
                break;
            }
            case 101: {
                if (manager.isGreaterThan(first, second)) {
                    b = true;
                    break;
                }
                break;
            }
            // Any other code makes the rule fail.
            default:
                b = false;
                break;
        }
        return b;
    }

    @Override
    public String getVisualNameSelf() {
        return CompareVariable.visualName;
    }

    @Override
    public boolean checkSelf(final Hashtable hashtable) {
        // At design time the rule always passes, without substituting or evaluating anything.
        if (!Beans.isDesignTime()) {
            return this.isInOtherProject();
        }
        return true;
    }

    public static boolean canBeDisplayed() {
        return EditionFlags.isFlagSupported(EditionFlags.COMPARE_VARIABLE_RULE);
    }

    @Override
    public boolean hasInstallPermissions() {
        return EditionFlags.isFlagSupported(EditionFlags.COMPARE_VARIABLE_RULE);
    }

    /**
     * Accepts every install piece.
     */
    public static boolean isCompatibleWith(final InstallPiece installPiece) {
        return true;
    }

    public static String[] getSerializableProperties() {
        // Persisted properties; getExternalizedProperties lists only the two operands and leaves
        // operation out.
        return new String[]{"operation", "operandOne", "operandTwo"};
    }

    @Override
    public String[] getExternalizedProperties() {
        return new String[]{"operandOne", "operandTwo"};
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the static initializer can call it
     * without a catch.
     */
    public static Class classForName(final String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
