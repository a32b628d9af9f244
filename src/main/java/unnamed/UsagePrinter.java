/*
 * Prints command-line help text to a PrintStream the caller supplies. One method covers the build
 * tool, one covers the graphical designer, and a third prints a separator rule between blocks.
 * Every method only calls println, so the caller chooses the stream; println with no text and
 * println with an empty string both print a blank line. The only branch is the platform check in
 * printUsage.
 */
package unnamed;

import java.io.PrintStream;

public class UsagePrinter
{
  /**
   * Frames a rule of equals signs with a blank line on each side.
   */
  public static void printSeparator(PrintStream out)
  {
    out.println();
    out.println("============================================================");
    out.println();
  }

  /**
   * Prints its sections in a fixed order: usage line, description, options table, then three
   * examples. The Windows build-executable note here is printed on every platform.
   */
  public static void printBuildUsage(PrintStream out)
  {
    out.println("Usage: build [ file [ options ] ]");
    out.println();
    out.println("Description:");
    out.println("InstallAnywhere can perform command line builds using the options described below.");
    out
      .println();
    out.println("On Windows, only the 'build.exe' executable will allow you to do");
    out.println("command line builds.");
    out.println();

    out
      .println("A project file must always be specified for command line builds.");

    out.println("");
    out
      .println("If no build options are provided after the project file name, the saved");
    out.println("build settings for that project will be used.");
    out.println("");

    // Plus and minus prefixes turn the platform letters that follow on or off, as in the last
    // example's +X +L -S.
    out.println("The options are as follows:");
    out.println();
    out.println("   -?        Show this help text");
    out.println("   -v        Print product version");
    out.println("   -p file   Use specified build properties file");
    out.println("   +         Add platform to build");
    out.println("   -         Remove platform from build");
    // Upper and lower case select the same platform, and a trailing v selects the with-VM option.
    out.println("   a,A       AIX without VM option");
    out.println("   av,AV     AIX with VM option");
    out.println("   h,H       HP-UX without VM option");
    out.println("   hv,HV     HP-UX with VM option");
    out.println("   j,J,o,O   Pure Java option");
    out.println("   l,L       Linux without VM option");
    out.println("   lv,LV     Linux with VM option");
    out.println("   s,S       Solaris without VM option");
    out.println("   sv,SV     Solaris with VM option");
    out.println("   u,U       Generic Unix without VM option");
    out.println("   n,N     Named Unix without VM option");
    out.println("   nv,NV     Named Unix with VM option");
    out.println("   w,W       Windows without VM option");
    out.println("   wv,WV     Windows with VM option");
    out.println("   x,X       Mac OS X without VM option");
    out.println("   web       Build Web installers");
    out.println("   cd        Build CD-ROM installers");
    out.println("   opt       Optimize by platform");
    out.println("   merge     Build Merge modules");
    out.println();
    out
      .println("Any order and number of the options for platforms are allowed.");

    out.println();
    // The first example relies on saved settings, the second overrides them with a properties file
    // given by -p, and the third sets the platforms explicitly.
    out
      .println("Example, launch a build with MyProduct project with the saved");
    out
      .println("build settings for that project:");
    out.println("");
    out.println("   %build MyProduct.iap_xml");
    out.println();
    out
      .println("Example, launch a build with MyProduct project overriding the saved");
    out
      .println("build settings for that project with a build properties file:");
    out.println("");
    out.println("   %build MyProduct.iap_xml -p Build.properties");
    out.println();
    out
      .println("Example, build for Mac OS X and Linux only (turning all others off):");
    out.println();
    out.println("   %build MyProduct.iap_xml +X +L -S -J -W -WV -U");
    out.println();
  }

  /**
   * Help for the graphical designer: it directs command-line builds to the build tool and lists
   * the launch flags and options.
   */
  public static void printUsage(PrintStream out)
  {
    out
      .println("Usage: InstallAnywhere [ flags ] [ file | [ options ] ]");
    out.println();
    out.println("Description:");
    out.println();
    out
      .println("Please use the supplied 'build' executable to build from the command line.");

    // The Windows build-executable note appears only when Platform.isWindows is true, unlike in
    // printBuildUsage.
    if (Platform.isWindows)
    {
      out
        .println("On Windows, only the 'build.exe' executable will allow you to do");
      out.println("command line builds.");
    }

    out.println();

    out
      .println("If no options are specified InstallAnywhere launches in GUI mode.");
    out
      .println("If a file is specified InstallAnywhere launches in GUI mode loading the project.");

    out.println("");
    // Flags choose which designer mode to launch; the options only print help or the version.
    out.println("The flags are as follows:");
    out.println();
    out.println("   -a        Launch InstallAnywhere Advanced Designer");
    out.println("   -w        Launch InstallAnywhere Wizard Mode");

    out.println();
    out.println("The options are as follows:");
    out.println();
    out.println("   -?        Show this help text");
    out.println("   -v        Print product version");

    out.println();
    out
      .println("Example, launch InstallAnywhere with no project:");
    out.println();
    out.println("   %InstallAnywhere");
    out.println();
    out.println("Example, output InstallAnywhere version:");
    out.println();
    out.println("   %InstallAnywhere -v");
    out.println();
    out
      .println("Example, launch InstallAnywhere with MyProduct project:");
    out.println("");
    out.println("   %InstallAnywhere MyProduct.iap_xml");
    out.println();
  }
}
