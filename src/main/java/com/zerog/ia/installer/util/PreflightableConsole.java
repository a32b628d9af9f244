package com.zerog.ia.installer.util;

import unnamed.Preflightable;

/**
 * PreflightableConsole is an interface that marks an object as a Console that
 * will be created during preflight time.
 *
 */
public interface PreflightableConsole extends Preflightable
{
}
