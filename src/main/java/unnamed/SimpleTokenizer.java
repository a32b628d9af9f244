/*
 * Splits text on a single delimiter character and keeps empty fields. tokenloc is the read
 * position; it goes past text.length() once the last field has been returned.
 */
package unnamed;

public class SimpleTokenizer {
	public String text = "";
    public String delimiter = "";
    public int tokenloc = 0;

	public SimpleTokenizer(String text, String delimiter)
	{
		this.text = text;
        // Only the first character of the delimiter string is used, so an empty delimiter makes
        // this throw.
        this.delimiter = delimiter.substring(0, 1);
	}

	public String nextToken()
	{
		String val = "";
        // When the position sits exactly at the end, the text ended with a delimiter or was empty,
        // so one empty token is returned. For example, "a," yields "a" and then "".
        if(tokenloc != text.length())
        {
			int cuttokloc = text.substring(tokenloc, text.length()).indexOf(this.delimiter);
			if (cuttokloc != -1) {
				// The index is relative to the substring, so the offset is added back. For
				// example, with "a,,b" this yields "a", then "", then "b".
				cuttokloc += tokenloc;
				val = text.substring(tokenloc, cuttokloc);
				tokenloc = cuttokloc+1;				
			} else {
				val = text.substring(tokenloc, text.length());
				tokenloc = text.length()+1;
			}
        } else {
			val = "";
			tokenloc = text.length()+1;
		}
		return val;
    }

	public boolean hasMoreTokens()
	{
		// Equality counts as more, because a position equal to the length still has a trailing
		// empty token to give.
		if (tokenloc <= text.length()) {
			return true;
		}
		return false;
    }
 }
