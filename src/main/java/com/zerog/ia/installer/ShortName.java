package com.zerog.ia.installer;

/**
 * A piece that also has a short name, the one variables and response files use (for example
 * CHOSEN_INSTALL_SET).
 */
public interface ShortName {
    public String getShortName();

    public void setShortName(String shortName);
}
