/*
 * Builds the shared set of AWT fonts and the installer window size from screen measurements.
 * initFonts measures a sample sentence in Dialog 12 to decide how many points to shave from every
 * size, then picks the sans-serif and dialog families and fills the public font fields. Platform
 * flags choose between a bold sans-serif layout and a Dialog-based one. Finally, the heights of
 * the large dialog and medium fonts and the width of the message font set windowHeight,
 * panelOffset and windowWidth. All state is static and is first filled when the class loads.
 */
package unnamed;

import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.beans.Beans;

public class InstallerFonts
{
    
    public static Font baseFont;        // default font for content (sans serif, 10 pt)
    public static Font defaultFont;		
    /**
     * Many of these fields end up holding the very same Font object as another field, such as
     * labelFont, buttonFont and captionFont all pointing at plainFont.
     */
    public static Font installFont;
    public static Font titleFont;
    public static Font headerFont;
    public static Font dialogFont;
    public static Font labelFont;
    public static Font plainFont;
    public static Font boldFont;
    public static Font buttonFont;
    public static Font boldLargeFont;
    public static Font largeFont;
    public static Font labelBaseFont;
    public static Font subtitleFont;
    public static Font emphasisFont;
    public static Font textFont;
    public static Font largeDialogFont;
    public static Font mediumFont;
    public static Font defaultSansFont;
    public static Font captionFont;
    public static Font smallestFont;
    public static Font menuFont;
    public static Font listFont;
    public static Font messageFont;
    public static Font hintFont;
    public static Font footerFont;
    public static Font monospacedFont;
    public static Font noteFont;
    public static Font tipFont;
    public static Font fallbackFont;
    public static Font bannerFont;
    public static Font subBannerFont;
    public static Font accentFont;
    
    /**
     * Derived by initFonts from font metrics rather than set by callers.
     */
    public static int windowWidth;
    public static int windowHeight;
    public static int panelOffset;
    
    // This is how much we reduce the font size to keep the longest strings in the UI
    // from being clipped.  If a sample string rendered in plain Dialog 12 point is too
    // wide, all sizes shrink by one or two points.
   
    private static int sizeDelta = 0;
    /**
     * Fixed at class load; adds one point to the Dialog sizes used in the dialog-layout or
     * enlarged-font branch.
     */
    private static int extraSize = ((Platform.enlargedFonts)  ? 1 : 0);
    private static int fontStyle = Font.PLAIN;
    
    /**
     * Cache read and filled by pickSansSerif; null means the family still has to be chosen.
     */
    private static String sansSerifName;
     
    static {
        // The static initializer sits after the field initializers, so extraSize and sizeDelta
        // already hold their values when initFonts reads them.
        initFonts();
        // Clearing the cache after the first pass makes a later initFonts call choose the
        // sans-serif family again.
        sansSerifName = null;
    }

    /**
     * Recomputes every font and window dimension; callers read the public fields afterwards.
     */
    public static void initFonts() {

         // Bold is used only at design time or with a locale override, and then only when the
         // dialog is not the small sans-serif variant.
         if ((Beans.isDesignTime() == true) || ExternalPropertyLoader.isOverrideLocaleFlagged()) { 
             if (Platform.sansSerifDialog && ! Platform.enlargedFonts) {
                 fontStyle = Font.PLAIN;
             }
             else {
                 fontStyle = Font.BOLD;
             }
         } 
         else {
             fontStyle = Font.PLAIN;
         }

        // Measure strings to compute the display adjustment.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Font toBeMeasured = new Font("Dialog", Font.PLAIN, 12);
        FontMetrics fontMetrics = toolkit.getFontMetrics(toBeMeasured);
        int longestWidth =
            fontMetrics.stringWidth("I do NOT accept the terms of the License Agreement");
        final int maxWidth = 345;
        int delta = longestWidth - maxWidth;
        if (delta > 0) {
            // Example: a width of 352 gives delta 7 and shrinks by 1 point, while 365 gives delta
            // 20 and shrinks by 2.
            sizeDelta = (delta > 15) ? 2 : 1;
        }
        
        // This local hides the static field of the same name; the cached value lives in the field
        // that pickSansSerif fills.
        String sansSerifName = pickSansSerif();
        String dialogName = pickDialogFamily();
        
        // The base font loses at most one point, so it is 9 pt for either shrink amount, while
        // smallestFont drops to 7 pt when sizeDelta is 2.
        baseFont = new Font(sansSerifName, Font.PLAIN, 10 - ((sizeDelta > 0) ? 1 : 0));
        smallestFont = new Font(sansSerifName, Font.PLAIN, 9 - sizeDelta);

        defaultFont = baseFont;
        dialogFont = new Font(dialogName, Font.PLAIN, 12 - sizeDelta);
        plainFont = new Font(sansSerifName, Font.PLAIN, 12 - sizeDelta);
        boldFont = new Font(sansSerifName, Font.BOLD, 12 - sizeDelta);
        largeFont = new Font(sansSerifName, Font.PLAIN, 14 - sizeDelta);
        labelFont = plainFont;
        buttonFont = plainFont;
        labelBaseFont = baseFont;
        textFont = dialogFont;
        monospacedFont = new Font("Monospaced", Font.PLAIN, 12 - sizeDelta);
        noteFont = plainFont;
        defaultSansFont = baseFont;
        captionFont = plainFont;
        messageFont = dialogFont;
        hintFont = plainFont;

        fallbackFont = baseFont;
        if (Platform.boldEmphasis) {
            emphasisFont = boldFont;
        }
        else {
            // Without bold emphasis, enlarged layouts reuse the Dialog font and others get a 10 pt
            // bold sans-serif font.
            emphasisFont = (Platform.enlargedFonts) ?
                                     dialogFont :
                                     new Font(sansSerifName, Font.BOLD, 10 - sizeDelta);
        }
                                
        // Only the plain, non-enlarged layout uses bold sans-serif titles and the fontStyle-based
        // sizes; every other case builds from Dialog.
        if (!Platform.dialogLayout && !Platform.enlargedFonts) {
            installFont = boldFont;
            titleFont = installFont;      
            headerFont = installFont;
            subtitleFont = installFont;
            boldLargeFont = new Font(sansSerifName, Font.BOLD, 13 - sizeDelta);

            mediumFont = new Font(sansSerifName, fontStyle, 12 - sizeDelta);
            menuFont = new Font(sansSerifName, fontStyle, 14 - sizeDelta);
            listFont = new Font(sansSerifName, fontStyle, 12 - sizeDelta);
            largeDialogFont = new Font(dialogName, fontStyle, 16 - sizeDelta);
            footerFont = plainFont;
            bannerFont = new Font(dialogName, fontStyle, 16 - sizeDelta);
            subBannerFont = new Font(dialogName, fontStyle, 14 - sizeDelta);
            tipFont = plainFont;
            accentFont = plainFont;
            
        }
        else {
            installFont = dialogFont;
            titleFont = installFont;
            headerFont = installFont;
            subtitleFont = installFont;
            boldLargeFont = new Font(sansSerifName, Font.BOLD, 13 - sizeDelta);

            // Example: enlarged fonts with sizeDelta 1 give 12 + 1 - 1 = 12 pt; under dialogLayout
            // the install font is reused instead.
            Font mediumFont0 =
                (Platform.dialogLayout) ? installFont
                : new Font(dialogName, 0, 12 + extraSize - sizeDelta);
            mediumFont = mediumFont0;
            menuFont = mediumFont0;
            listFont = dialogFont;

            // Example: enlarged fonts with sizeDelta 2 give 16 + 1 - 2 = 15 pt.
            int defaultLargeDialogFontSize =
                16 + extraSize - sizeDelta;
            
            largeDialogFont = new Font(dialogName, 0, defaultLargeDialogFontSize);
            // footer is small Sans Serif font
            if (Platform.enlargedFonts) {
                footerFont = dialogFont;
            }
            else {
                footerFont = new Font(sansSerifName, 0, 11 - sizeDelta);
            }
                      
            bannerFont = new Font(dialogName, 0,  16 + extraSize - sizeDelta);
            subBannerFont = new Font(dialogName, 0, 14 + extraSize - sizeDelta);
            tipFont = plainFont;
            accentFont = mediumFont;
        }
        
        // Grow the window when the large dialog and medium fonts together are taller than expected.
        int titleBannerHeight = 0;
        int subBannerHeight = 0;
        FontMetrics fmDlorLarge = toolkit.getFontMetrics(largeDialogFont);
        int largeDialogFontHeight = fmDlorLarge.getAscent() + fmDlorLarge.getDescent();        
        FontMetrics fmMedium = toolkit.getFontMetrics(mediumFont);
        int mediumFontHeight = fmMedium.getAscent() + fmMedium.getDescent();       
        final int totalComputedHeight = largeDialogFontHeight + mediumFontHeight;
        final int maximumHeight = 37;
        // Example: heights 19 + 15 = 34 stay within 37, leaving 400 and 110; heights 22 + 18 = 40
        // give 3 + 3 = 6, so the height is 406 and the offset is 113.
        int heightExtra = totalComputedHeight - maximumHeight;
        if (heightExtra > 0) {
            heightExtra += 3;
        }
        else {
            heightExtra = 0;
        }

        windowHeight = 400 + heightExtra;
        panelOffset = (heightExtra > 0) ? 110 + heightExtra / 2 : 110;
        
        // Make the window wider for wide button texts, up to a maximum of 670.
        FontMetrics ehpMessageFM = toolkit.getFontMetrics(messageFont);
        int ehpMessageWidth = ehpMessageFM.stringWidth("I do NOT accept the terms of the License Agreement");
        final int maximumEhpY = 325;
        // Example: a message width of 340 exceeds 325 by 15, giving 608 + 15 = 623; anything at or
        // under 325 keeps 608.
        windowWidth = ehpMessageWidth - maximumEhpY;
        if (windowWidth <= 0) {
            windowWidth = 608;
        }
        else {
            windowWidth = 608 + windowWidth;
        }
        
        final int maximumConsoleWidth = 670;
        // The cap of 670 is applied before the sans-serif adjustment, so the final width can reach
        // 673.
        windowWidth = Math.min(windowWidth, maximumConsoleWidth);
    
        if (! Platform.sansSerifDialog) {
          windowWidth += 0;
        } else {
          windowWidth += 3;
        }
    }
    
    /**
     * Returns 0, 1 or 2, the number of points removed from most sizes.
     */
    public static int getSizeDelta() {
        return sizeDelta;
    }

    /**
     * Example: "Lucida Sans" becomes "lucidasans"; only plain spaces are removed.
     */
    private static String stripSpaces(String value) {
        StringBuffer stripped = new StringBuffer();
        final char[] chars = value.toCharArray();   
        for (int i = 0; i < chars.length; i++) {
           if (chars[i] != ' ') {
               stripped.append(chars[i]);
           }
        }
        return stripped.toString().toLowerCase();
    }
    
    /**
     * An unknown name resolves to some other family, so a mismatch after normalising both sides
     * means the font is not installed.
     */
    private static boolean isFontAvailable(String name) {
        // Compares the family of the created font with the requested name, ignoring spaces and case.
        boolean isavail = false;
        System.out.println("checking: " + stripSpaces(new Font(stripSpaces(name), Font.PLAIN, 1).getFamily()) + " = " +  stripSpaces(name));
        if (stripSpaces(new Font(stripSpaces(name), Font.PLAIN, 1).getFamily()).equals(stripSpaces(name))) {
            isavail = true;
        }
        return isavail;
    }
    
    /**
     * On Red Hat, tries each candidate in order and returns the first available one; elsewhere it
     * returns the logical SansSerif name.
     */
    private static String pickSansSerif() {
        if (sansSerifName == null) {
            sansSerifName = Font.SANS_SERIF;
            if (Platform.isRedHat()) {
                String[] lucidaNames = new String[] { "Lucida Sans", "Lucida Bright", Font.SANS_SERIF};
                System.err.println("finding a more suitable font for Redhat " + Platform.getOsVersion());
                for (int nc = 0; nc < lucidaNames.length; nc++) {
                    if (isFontAvailable(lucidaNames[nc])) {
                        System.out.println("Sans Serif Font: " + lucidaNames[nc]);
                        return lucidaNames[nc];
                    }
                }        
            }  
        }
        return sansSerifName;
    }
    
    /**
     * The dialog family is the chosen sans-serif font only for a sans-serif dialog without
     * enlarged fonts.
     */
    private static String pickDialogFamily() {
        return (Platform.sansSerifDialog && ( ! Platform.enlargedFonts)) ? pickSansSerif() : Font.DIALOG;
    }
    
}
