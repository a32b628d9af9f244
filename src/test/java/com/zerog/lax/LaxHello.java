package com.zerog.lax;

/**
 * The tiny program LaxTest (and the README example) starts through LAX: it prints a greeting and
 * then each argument it got, one per line in brackets.
 */
public class LaxHello {

    public static void main(String[] args) {
        // LAX sets lax.application.name as a system property; LaxTest expects it to be "LaxHello".
        System.out.println("hello from " + System.getProperty("lax.application.name"));
        for (int i = 0; i < args.length; i++) {
            System.out.println("[" + args[i] + "]");
        }
    }
}
