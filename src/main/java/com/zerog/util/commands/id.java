package com.zerog.util.commands;

import unnamed.Command;

/**
 * Wraps the Unix id command to learn who runs the installer.
 */
public class id
extends Command {
    public id() {
        super("id");
    }

    /**
     * The numeric user id from "id -u" (0 for root), or -1 when id cannot be run or prints no
     * number.
     */
    public int getUserID() {
        // -u prints only the effective user id, a single number, so the whole trimmed output
        // parses as an int.
        this.arguments = new String[] {"-u"};
        this.collectOutput = true;
        this.autoComplete = true;
        this.run();
        if (this.state != Command.stateCompleted) {
            return -1;
        }
        // The output monitor may still be filling stdout after the process ends.
        for (int wait = 0; wait < 100 && this.stdout.toString().trim().length() == 0; wait++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        try {
            // Empty output after the wait, or output that is not a number, gives -1.
            return Integer.parseInt(this.stdout.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
