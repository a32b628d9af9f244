package com.zerog.ia.installer.util;

import unnamed.JumpLabel;

/**
 * An action that moves the run to a label among the pieces. Going back over it follows its
 * previous-jump label instead of re-running it.
 */
public interface iJumpAction {

    /**
     * The label to go back to from here; null when going back passes over this action.
     */
    JumpLabel getPreviousJumpLabel();
}
