// Stand-in for Apple's MRJ toolbox (Mac OS only, served by no registry): the error a Mac OS
// toolbox call reports through its result code.
package com.apple.mrj.macos.toolbox;

public class MacOSError extends RuntimeException
{
    public MacOSError(int error) {
        super("Mac OS error " + error);
    }

    /**
     * noErr (0) passes; any other result code is thrown.
     */
    public static void checkResult(int result) throws MacOSError {
        if (result != 0) {
            throw new MacOSError(result);
        }
    }
}
