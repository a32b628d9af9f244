package unnamed;

/**
 * Splits a string on the first character of the delimiter argument only; an empty delimiter throws
 * in the constructor.
 */
public class SimpleTokenizer {
	public String s = "";
    public String i = "";
    public int tokenloc = 0;

	public SimpleTokenizer(String s, String i)
	{
		this.s = s;
        this.i = i.substring(0, 1);
	}

	public String nextToken()
	{
		String val = "";
        if(tokenloc != s.length())
        {
			int cuttokloc = s.substring(tokenloc, s.length()).indexOf(this.i);
			if (cuttokloc != -1) {
				cuttokloc += tokenloc;
				val = s.substring(tokenloc, cuttokloc);
				// Step past the delimiter. Past the last token tokenloc becomes length+1, which
				// ends hasMoreTokens.
				tokenloc = cuttokloc+1;				
			} else {
				val = s.substring(tokenloc, s.length());
				tokenloc = s.length()+1;
			}
        } else {
			// A string ending in the delimiter yields one final empty token; "a," gives "a" then
			// "".
			val = "";
			tokenloc = s.length()+1;
		}
		return val;
    }

	public boolean hasMoreTokens()
	{
		if (tokenloc <= s.length()) {
			return true;
		}
		return false;
    }
 }
