package unnamed;

import java.util.Locale;

/**
 * Comparator for instances of LabeledNode, based on string comparison
 * of their lookupLabel (name) values, in descending order.  Case-insensitive
 * when Platform.isWindows is set.
 */
public class LabelComparator implements SortComparator {
    public int compare(final Object this_node, final Object that_node) {
    	final String this_name = ((ComponentLabel)this_node).lookupLabel();
    	final String that_name = ((ComponentLabel)that_node).lookupLabel();

    	final boolean order_case_sensitive = !Platform.isWindows;

    	// Negated so names sort in descending order. Case is folded with the English locale only
    	// on Windows, so the order differs by platform.
    	return -((order_case_sensitive)? this_name.compareTo(that_name) :
    								     this_name.toLowerCase(Locale.ENGLISH).compareTo(that_name.toLowerCase(Locale.ENGLISH)));
    }
    
}
