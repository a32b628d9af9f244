// Stand-in for Apple's MRJ toolkit (Mac OS only, served by no registry): keeps the application's
// handlers for the Mac OS about, open, print and quit events. Only Mac OS sends those events.
package com.apple.mrj;

public class MRJApplicationUtils
{
    static MRJAboutHandler aboutHandler;
    static MRJOpenDocumentHandler openDocumentHandler;
    static MRJPrintDocumentHandler printDocumentHandler;
    static MRJQuitHandler quitHandler;

    public static void registerAboutHandler(MRJAboutHandler h) {
        aboutHandler = h;
    }

    public static void registerOpenDocumentHandler(MRJOpenDocumentHandler h) {
        openDocumentHandler = h;
    }

    public static void registerPrintDocumentHandler(MRJPrintDocumentHandler h) {
        printDocumentHandler = h;
    }

    public static void registerQuitHandler(MRJQuitHandler h) {
        quitHandler = h;
    }
}
