package unnamed;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Here regExpr is a wildcard pattern, not a regular expression: * skips, ? takes one character,
 * and a backslash escapes.
 */
public class WildcardMatcher {

    private static String wildcardString = "*?\\";
    private static Vector wildcardChars  = new Vector();

    private static String caseChars    = "s";
    private static Vector caseCharList = new Vector();

    private static String whitespaceString    = "\t\n\r\f ";
    private static Vector whitespaceChars     = new Vector();


    static {
        // Init the special character list.
        StringTokenizer tokenizer = new StringTokenizer(wildcardString,
                                                        wildcardString, true);

        while( tokenizer.hasMoreElements() ) {
            // Tokenizing a string on its own characters with returnDelims true yields each
            // character as a token, so each list holds one Character per character.
            wildcardChars.addElement( new Character( tokenizer.nextToken().charAt(0) ) );
        }


        // Init the escape class characters.
        tokenizer = new StringTokenizer(caseChars, caseChars, true);

        while( tokenizer.hasMoreElements() ) {
            caseCharList.addElement( new Character( tokenizer.nextToken().charAt(0) ) );
        }


        // Init the whitespace characters.
        tokenizer = new StringTokenizer(whitespaceString, whitespaceString, true);

        while( tokenizer.hasMoreElements() ) {
            whitespaceChars.addElement( new Character( tokenizer.nextToken().charAt(0) ) );
        }
    }


    // This is the wildcard matching method for regular and case-insenstive.
    public static boolean matchWildcard(String regExpr, String pathNameIn,
                                        boolean cmpCase) {

        String pathName="";
        // Case-insensitive matching lowercases both the pattern and the path.
        if (cmpCase==false) {
	    regExpr = regExpr.toLowerCase();
            pathName = pathNameIn.toLowerCase();
        } else {
            pathName = pathNameIn;
        }

        // We use the wildcard string to break up the string into tokens,
        // so the delimeters are returned and then we check for them in
        // the loop to see what kind of matching to do.
        StringTokenizer regexp = new StringTokenizer(regExpr, wildcardString,
                                                     true);
        String regexpToken  = "";
        String nextRegexp   = "";

        // * = skip at least zero chars until we find what follows.
        // ? = skip exactly one char
        // \ = escape; \s matches a whitespace character.
        while( regexp.hasMoreElements() ) {
            // Literal runs come out whole, so a*b.c splits into a, *, b.c.
            regexpToken = regexp.nextToken();

            if( regexpToken.equals("\\") ) {
                // Get the next token (which is the escaped character) and
                // then eat one character of the path name.
                nextRegexp = regexp.nextToken();

                // Only the first character after the backslash is escaped, and the rest of that
                // token is matched as a literal. For a\sb against "a b", \s eats the space and b
                // matches the rest. A lone trailing backslash makes nextToken throw
                // NoSuchElementException.
                if( pathName.length()==0 ) {
                    return false;
                }
                if( isCaseChar( nextRegexp.charAt(0) ) ) {
                    if( isWhitespaceAt( nextRegexp.charAt(0), pathName )==false ) {
                        return false;
                    }
                } else if( nextRegexp.charAt(0)!=pathName.charAt(0) ) {
                    return false;
                }
                pathName = pathName.substring(1);

                if( isWildcardToken(nextRegexp) ) {
                    continue;
                } else {
                    regexpToken = nextRegexp.substring(1);
                }
            }


            // Let the wildcard matching code take over.
            if( regexpToken.equals("*") ) {
                // If * is the last character, then pathName wins.
                if( regexp.hasMoreElements()==false ) {
                    // A trailing * accepts whatever is left.
                    return true;
                }

                // Grab the next token.
                regexpToken = regexp.nextToken();


                // Further * and ? after the * are passed over; each ? still takes one character.
                int skip = 0;
                while( regexpToken.equals("*") || regexpToken.equals("?") ) {
                    if( regexpToken.equals("?") ) {
                        skip++;
                    }
                    if( regexp.hasMoreElements()==false ) {
                        return pathName.length() >= skip;
                    }
                    regexpToken = regexp.nextToken();
                }


                // Find the last instance of the next token, skip to after,
                // and continue.
                int after = pathName.lastIndexOf(regexpToken);
                // lastIndexOf makes * jump to the last occurrence, with no backtracking. *.dll
                // against a.b.dll lands at index 3 and leaves nothing, so it matches. *a?? does
                // not match xaba, because * jumps past the final a.
                if( after < skip ) {
                    // If there is no instance of the next token with a character
                    // before it for each ?, it's not a match.
                    return false;
                } else {
                    // Otherwise, well it is a match so far and we continue.
                    pathName = pathName.substring(after + regexpToken.length());
                }
            } else if( regexpToken.equals("?") ) {
                // If pathName has something in it, then we move on.
                if( pathName.length()>0 ) {
                    // ? needs exactly one character left.
                    pathName = pathName.substring(1);
                } else {
                    // If there is nothing left and we need to match one char,
                    // it's not a match.
                    return false;
                }
            } else {
                // Here we just try and match the token. If it doesn't, well
                // then it means we don't have a match.
                if( pathName.startsWith(regexpToken) ) {
                    // Gobble up the matching segment.
                    pathName = pathName.substring(regexpToken.length());
                } else {
                    return false;
                }
            }
        }

        // If we match everything in the pathName, then it's a real match. If
        // we have stuff left over (pathName.length()>0), it's a false match
        // because that means that it didn't get matched by the filter.
        if( pathName.length()==0 ) {
            return true;
        }

        return false;
    }

    public static boolean matchWildcardCaseSensitive( String regExpr, String pathName ) {
        return matchWildcard(regExpr, pathName, true);
    }

    /**
     * Only s is an escape class.
     */
    private static boolean isCaseChar( char c ) {
        if( caseCharList.indexOf( new Character(c) ) > -1 ) {
            return true;
        }
        return false;
    }

    private static boolean isWildcardToken( String a ) {
        if( a.length()==1 && wildcardChars.indexOf( new Character(a.charAt(0)) ) > -1 ) {
            return true;
        }
        return false;
    }

    // For a \s escape, the path must start with a whitespace character.
    private static boolean isWhitespaceAt( char c, String pathName ) {
        // Whitespace here means tab, newline, carriage return, form feed or space.
        if( c=='s' ) {
            if( whitespaceChars.indexOf( new Character(pathName.charAt(0)) )>-1 ) {
                return true;
            }
        }
        return false;
    }
}
