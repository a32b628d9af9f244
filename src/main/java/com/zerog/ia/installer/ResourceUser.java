package com.zerog.ia.installer;

/**
 * A piece whose code comes from an archive of the project (its resource path and name), which the
 * build copies into the installer.
 */
public interface ResourceUser {
}
