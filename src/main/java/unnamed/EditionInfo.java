package unnamed;

import com.zerog.util.EditionLoader;

/**
 * Provides the names, titles and limits of the editions.
 */
public final class EditionInfo
{

    /**
     * Edition loaded once at class initialization, so that multiple
     * requests to getEdition will not load it again.
     */
    private static char edition = loadEdition();

    /**
     * Loads the current edition character.
     *
     * @return the current edition character.
     */
    public static char loadEdition()
    {
        return EditionLoader.readEdition();
    }
    
    public static char getEdition()
    {
        return edition;
    }


    /**
     * Retrieves the edition name for the passed edition id
     *
     * @param edition
     * @return The edition name
     */
    public static final String getEditionName(char edition)
    {
        String editionName;
        switch (edition)
        {
            case 's':
            {
                editionName = "Standard";
                break;
            }
            case 't':
                //5th Edition
            {
                editionName = "Fifth";
                break;
            }

            case 'c':
            {
                editionName = "Enterprise";
                break;
            }
            case 'x':
            {
                editionName = "Now";
                break;
            }
            case 'm':
            {
                editionName = "Mac OS X";
                break;
            }
            default:
            {
                // Unknown codes return this message as the name rather than throwing.
                editionName = "The iaEditionBuild variable is incorrect";
            }
        }
        return editionName;
    }

    /**
     * Gets the correct string to be put into the title
     * @param edition the edition
     * 
     * @return The current edition string
     */
    public static final String getEditionTitle(char edition)
    {
        String editionTitle;
        switch (edition) {
            case 's':
                editionTitle = "Standard Edition";
                break;
            case 't':
                editionTitle = "5th Edition";
                break;
            case 'c':
                editionTitle = "Enterprise Edition";
                break;
            case 'x':
                editionTitle = "NOW!";
                break;
            case 'm':
                editionTitle = "Mac OS X Edition";
                break;
            default:
            {
                // An unknown edition gives an empty title and a warning on stderr.
                editionTitle = "";
                System.err.println( "The iaEditionBuild variable is incorrect" );
                System.err.println( "Not showing an edition string." );
            }
        }
        return editionTitle;
    }

    /**
     * Gets the limit for the passed edition
     * @param edition the edition
     * @return The limit
     */
    public static final int getEditionLimit(char edition)
    {
        // Per-edition values: s 15, m 17, t 30, c 20, x 10; unknown codes fall back to 15, the
        // Standard value.
        int limit;
        switch (edition)
        {
            case 's':
            {
                limit = 15;
                break;
            }
            case 'm':
            {
                limit = 17;
                break;
            }
            case 't':
            { //5th edition
            
                limit = 30;
                break;
            }
            case 'c':
            { //enterprise
            
                limit = 20;
                break;
            }
            case 'x':
            {
                limit = 10;
                break;
            }
            default:
            {
                limit = 15;
            }
        }
        return limit;
    }

    /**
     * Gets the current edition limit
     *
     * @return the limit for the current edition
     */
    public static final int getCurrentEditionLimit()
    {
        // Uses the edition cached at class load.
        return getEditionLimit( edition );
    }


}
