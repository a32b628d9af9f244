/*
 * Holds one line of a filesystem table split into named fields. The constructor stores the raw
 * line and parses it at once. Tokens separated by spaces or tabs are assigned by column position,
 * with a different column layout for each platform family. Fields whose columns are absent stay
 * empty strings, and columns beyond a layout are ignored. On a platform outside these families, no
 * field except line is set.
 */
package unnamed;

import java.util.StringTokenizer;

public class FsTabEntry
{

    /**
     * Empty-string defaults mean that comparisons such as FileSystemInfo's device.equals find no
     * match on a short line, instead of throwing a NullPointerException.
     */
    public String device = "";
    public String rawDevice = "";
    public String mountPoint = "";
    public String fsType = "";
    public String fsckPass = "";
    public String extraOptions = "";
    public String options = "";
    public String line = "";
    public String extra = "";

    public FsTabEntry(String fsTabEntry)
    {
        line = fsTabEntry;
        parseFields();
    }

    private void parseFields()
    {
        // A run of spaces and tabs counts as one separator, so "dev  /mnt" gives two tokens, and
        // index counts only non-empty columns.
        StringTokenizer st = new StringTokenizer(line, " \t");
        int index = 0;
        String holder = "";
        while (st.hasMoreTokens())
        {
            holder = st.nextToken();
            if (holder.length()<1)
            {
                index++;
                continue;
            }

            // The platform flags are rechecked for each token. This first branch reads device,
            // mount point, type and options, then two further columns into extra and fsckPass.
            if (Platform.isLinux || Platform.isOs390 || Platform.isNetBsd || Platform.isFreeBsd || Platform.isUnixWare || Platform.isBsdi || Platform.isGenericLinux)
            {
                switch (index) {        
                    case 0:
                        this.device = holder;
                        break;
                    case 1:
                        this.mountPoint = holder;
                        break;
                    case 2: 
                        this.fsType = holder;
                        break;
                    case 3: 
                        this.options = holder;
                        break;
                    case 4:
                        this.extra = holder;
                        break;
                    case 5:
                        this.fsckPass = holder;
                        break;
                }
            }
            else if (Platform.isAix)
            {
                // AIX lines come from lsfs output; columns 1 and 4 are read but discarded.
                switch(index)
                {
                    case 0:
                        this.device = holder;
                        break;
                    case 1:
                        break;
                    case 2:
                        this.mountPoint = holder;
                        break;
                    case 3:
                        this.fsType = holder;
                        break;
                    case 4:
                        break;
                    case 5:
                        this.options = holder;
                        break;
                }
            }
            else if (Platform.isOsf1)
            {
                switch (index) {
                    case 0:
                        this.device = holder;
                        break;
                    case 1:
                        this.mountPoint = holder;
                        break;
                    case 2:
                        this.fsType = holder;
                        break;
                    case 3:
                        this.fsckPass = holder;
                        break;
                    case 4:
                        this.extraOptions = holder;
                        break;
                    case 5:
                        this.options = holder;
                        break;
                }
            }
            else if (Platform.isSolaris)
            {
                // Solaris lines have seven columns, with the raw device second. The mount point
                // and type therefore sit one column later than in the first layout.
                switch (index) {
                    case 0:
                        this.device = holder;
                        break;
                    case 1:
                        this.rawDevice = holder;
                        break;
                    case 2:
                        this.mountPoint = holder;
                        break;
                    case 3:
                        this.fsType = holder;
                        break;
                    case 4:
                        this.fsckPass = holder;
                        break;
                    case 5:
                        this.extraOptions = holder;
                        break;
                    case 6:
                        this.options = holder;
                        break;
                }
            }
            else
            {
                // No known layout: parsing stops at the first token, leaving every field empty.
                return;
            }

            index++;
        }
    }

    public String toString()
    {
        // Returns the line exactly as passed in (already trimmed by FsTab), not one rebuilt from
        // the fields.
        return this.line;
    }
}
