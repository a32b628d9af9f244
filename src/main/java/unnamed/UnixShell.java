/*
 * Names a Unix shell and decides whether another shell can be treated as the same. The shell comes
 * from a given string or, by default, from the SHELL variable in ShellEnvironment, and its name is
 * the part after the last '/'. isCompatibleWith needs both matchesName and sameFamily, which place
 * names in the Bourne list or the C-shell list.
 */
package unnamed;

import java.io.IOException;

public class UnixShell {
    private String shellPath = null;
    public String shellName = null;
    private static String[] bourneShells = { "sh", "ksh", "jsh", "bash", "zsh" };

    private static String[] cShells = { "csh", "tcsh" };

    public UnixShell() throws IOException {
        this(ShellEnvironment.getInstance());
    }

    public UnixShell(ShellEnvironment environment) throws IOException {
        // If SHELL is not set this gives "", so shellName is "" and the shell is compatible with
        // none.
        this(environment.getVariable("SHELL"));
    }

    public UnixShell(String shell) throws IOException {
        if (shell.indexOf("/") < 0) {
            this.shellPath = new String(shell);
            this.shellName = new String(shell);
        } else {
            this.shellPath = new String(shell);

            // "/bin/bash" gives bash; a trailing slash, as in "/bin/", leaves an empty name.
            this.shellName = shell.substring(shell.lastIndexOf("/") + 1);
        }
    }

    public static boolean isBourneShell(String name) {
        for (int i = 0; i < bourneShells.length; i++) {
            if (name.equals(bourneShells[i])) return true;
        }
        return false;
    }

    public static boolean isCShell(String name) {
        for (int i = 0; i < cShells.length; i++) {
            if (name.equals(cShells[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesName(String name) {
        boolean bool = false;
        if (this.shellName.equals(name)) bool = true;
        // zsh only matches itself
        else if ((this.shellName.equals("zsh") && !name.equals("zsh")) || (!this.shellName.equals("zsh") && name.equals("zsh"))) bool = false;
        else if ((isBourneShell(this.shellName)) && (isBourneShell(name))) bool = true;
        else if ((isCShell(this.shellName)) && (isCShell(name)))
            bool = true;
        return bool;
    }

    public boolean sameFamily(String name)
    {
        boolean bool = false;
        if ((isBourneShell(this.shellName)) && (isBourneShell(name)))
            bool = true;
        if ((isCShell(this.shellName)) && (isCShell(name))) {
            bool = true;
        }
        return bool;
    }

    /**
     * Examples: sh with bash and csh with tcsh are compatible; bash with zsh is not, because of
     * the zsh rule; and a name on neither list, such as fish, fails even against itself because
     * sameFamily is false.
     */
    public boolean isCompatibleWith(UnixShell other) {
        String str = other.shellName;
        return (matchesName(str)) && (sameFamily(str));
    }
}
