package com.zerog.ia.installer;

/**
 * The entry point that unnamed.install and unnamed.uninstall hand their arguments to: it creates
 * the installer's life cycle and runs it.
 */
public class Main
{
    public static void main(final String[] args) throws Throwable {
        // Any exception leaves main unhandled, since main declares Throwable.
        new LifeCycleManager().runInstaller(args);
    }
}
