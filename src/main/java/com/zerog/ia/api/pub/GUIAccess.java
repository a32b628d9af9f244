package com.zerog.ia.api.pub;

import java.awt.Frame;

/**
 * Custom code's access to the installer's frame and its navigation buttons.
 */
public interface GUIAccess
{
    public Frame getFrame();

    public void setPreviousButtonEnabled(boolean state);

    public void setNextButtonEnabled(boolean state);

    public void setExitButtonEnabled(boolean state);

    /**
     * goNext and goPrevious move the installer. The setters only change the buttons.
     */
    public void goNext();

    public void goPrevious();
}
