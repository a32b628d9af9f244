// Stand-in for Apple's MRJ toolkit (Mac OS only, served by no registry): the callback that
// MRJApplicationUtils hands the application's Mac OS events to.
package com.apple.mrj;

public interface MRJPrintDocumentHandler
{
    void handlePrintFile(java.io.File file);
}
