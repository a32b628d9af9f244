/*
 * Converts a space-separated list of locale and pack names into an 8-character string whose bytes
 * form a 64-bit set indexed by localeId, and decodes such a string back into LocaleInfo objects.
 * All state is static and shared between calls: encodeLocales selects locales, sets their bits,
 * packs the bits into bytes, then empties the selection. decodeSelection unpacks bytes into bits,
 * rebuilds the selection from them, and sets the marker flags that getPackDisplayNames later
 * reads. getPackNames reports whatever selection the last call left.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class LanguagePackCodec {
	private static final Marker noneMarker = new Marker("NONE");
	private static final Marker corePackMarker = new Marker("CORE_PACK");
	private static final Marker easternPackMarker = new Marker("EASTERN_PACK");
	private static final Marker westernPackMarker = new Marker("WESTERN_PACK");
	private static final Marker allPacksMarker = new Marker("ALL_PACKS");
	private static final Marker otherPacksMarker = new Marker("OTHER_PACKS");

	public static final String noneName = noneMarker.name;
	public static final String corePackName = corePackMarker.name;
	public static final String easternPackName = easternPackMarker.name;
	public static final String westernPackName = westernPackMarker.name;
	public static final String allPacksName = allPacksMarker.name;

	private static final String[] allPackNames = { noneName, corePackName,
			easternPackName, westernPackName, allPacksName };

	/**
	 * Bit n is set when the locale with localeId n is selected; only bits 0 to 63 are encoded or
	 * decoded.
	 */
	private static BitSet packBits = new BitSet(64);
	private static byte[] packBytes = new byte[8];

	/**
	 * Kept in insertion order with no duplicates, since additions go through addPack.
	 */
	private static Vector selectedPacks = new Vector();

	/**
	 * Example: "CORE_PACK en_US" selects every fully supported locale plus the best match for
	 * en_US, sets their localeId bits and returns 8 characters. The exact name NONE or a blank
	 * string returns NONE without touching the static state.
	 */
	public static String encodeLocales(String localeString) throws
			LocaleStringException {
		if (localeString.equals(noneName) || localeString.trim().equals("")) {
			return noneName;
		}
		selectFromLocaleString(localeString);
		markPackBits();
		packBitsToBytes();
		selectedPacks.removeAllElements();
		// ISO-8859-1 maps each byte to exactly one character, so the result has 8 characters and
		// loadBytesIntoBits recovers the same bytes.
		return new String(packBytes, StandardCharsets.ISO_8859_1);
	}

	private static void selectFromLocaleString(String localeString) throws
			LocaleStringException {
		LocaleInfo[] locales = LocaleRegistry.getAllLocales();
		StringTokenizer loc_t = new StringTokenizer(localeString, " ");
		while (loc_t.hasMoreTokens()) {
			// Upper-casing makes pack names match in any case.
			String localeName = loc_t.nextToken().toUpperCase();
			if (localeName.equals(allPacksName)) {
				for (int iLoc = 0; iLoc < locales.length; iLoc++) {
					addPack(locales[iLoc]);
				}
			}
			else if (localeName.equals(corePackName)) {
				for (int iLoc = 0; iLoc < locales.length; iLoc++) {
					LocaleInfo locale = locales[iLoc];
					if (locale.fullySupported) {
						addPack(locale);
					}
				}
			}
			else if (localeName.equals(easternPackName)) {
				for (int iLoc = 0; iLoc < locales.length; iLoc++) {
					LocaleInfo locale = locales[iLoc];
					if (locale.group == 2) {
						addPack(locale);
					}
				}
			}
			else if (localeName.equals(westernPackName)) {
				for (int iLoc = 0; iLoc < locales.length; iLoc++) {
					LocaleInfo locale = locales[iLoc];
					if (locale.group == 1) {
						addPack(locale);
					}
				}
			}
			else {
				// Example: EN_US splits into two parts and becomes a locale with language EN and
				// country US; one part, or four or more, uses only the first part as the language.
				StringTokenizer loc_t2 = new StringTokenizer(localeName, "_");
				Locale qLocale = null;
				switch (loc_t2.countTokens()) {
					case 2:
						qLocale = new Locale(loc_t2.nextToken(), loc_t2.nextToken());
						break;
					case 3:
						qLocale = new Locale(loc_t2.nextToken(), loc_t2.nextToken(),
								loc_t2.nextToken());
						break;
					default:
						qLocale = new Locale(loc_t2.nextToken(), "");
				}
				LocaleInfo locale = LocaleRegistry.bestMatch(qLocale);
				// A token that matches no registered locale aborts the whole encode, and a partial
				// selection stays in selectedPacks.
				if (locale == null) {
					throw new LocaleStringException("Invalid Locale String: " + localeString);
				}
				else {
					addPack(locale);
				}
			}
		}
	}

	private static void addPack(LocaleInfo pack) {
		// Duplicates are detected with equals, so a locale named by both a pack and its own code
		// is kept once, at its first position.
		if (!selectedPacks.contains(pack)) {
			selectedPacks.addElement(pack);
		}
	}

	private static void markPackBits() {
		packBits.clear();
		for (Enumeration e = selectedPacks.elements(); e.hasMoreElements(); ) {
			LocaleInfo pack = (LocaleInfo) e.nextElement();
			// A localeId of 64 or more sets a bit here, but packBitsToBytes reads only the first
			// 64, so that locale is not encoded.
			packBits.set(pack.localeId);
		}
	}

	// Packs the 64 bits into 8 bytes, most significant bit first.
	private static void packBitsToBytes() {
		int b = 0;
		packBytes = new byte[8];
		for (int bit = 0; bit < 64; bit++) {
			if ( (bit % 8 == 0) && (bit != 0)) {
				b++;
			}
			if (packBits.get(bit)) {
				// Example: bit 0 adds 128 to byte 0 and bit 9 adds 64 to byte 1; the sum is
				// narrowed back to a byte, so 128 is stored as -128 with its top bit still set.
				packBytes[b] += Math.pow(2, 8 - (bit % 8) - 1);
			}
		}
	}

	public static Vector getPackNames() {
		Vector v = new Vector(selectedPacks.size());
		Enumeration e = selectedPacks.elements();
		while (e.hasMoreElements()) {
			LocaleInfo pack = (LocaleInfo) e.nextElement();
			String name = pack.enumName;
			v.addElement(name);
		}
		return v;
	}

	/**
	 * Replaces selectedPacks with a new vector, so a vector returned earlier is left unchanged;
	 * the returned vector is the class's own, which a later encodeLocales call empties.
	 */
	public static Vector decodeSelection(String s, boolean vunused ) {
		packBits.clear();
		selectedPacks = new Vector();
		loadBytesIntoBits(s);
		selectPacksFromBits();
		updatePackFlags();
		if (vunused) {
			Enumeration e = selectedPacks.elements();
			int x = 0;
			while (e.hasMoreElements()) {
				LocaleInfo pack = (LocaleInfo) e.nextElement();
			}
		}
		return selectedPacks;
	}

	private static void loadBytesIntoBits(String streamString) {
		int b = 0;
		packBytes = streamString.getBytes(StandardCharsets.ISO_8859_1);
		// A string shorter than 8 characters sets only its own bits and leaves the rest clear;
		// characters past the eighth are ignored.
		int maxBits = Math.min(64, packBytes.length * 8);
		for (int bit = 0; bit < maxBits; bit++) {
			if ( (bit % 8 == 0) && (bit != 0)) {
				b++;
			}
			int power = (int) Math.pow(2, 8 - (bit % 8) - 1);
			if ( (packBytes[b] & power) == power) {
				packBits.set(bit);
			}
		}
	}

	private static void selectPacksFromBits() {
		LocaleInfo[] locales = LocaleRegistry.getAllLocales();
		// Walking the bits in order leaves the selection ordered by localeId, and updatePackFlags
		// compares that order with the registry order.
		for (int bit = 0; bit < 64; bit++) {
			if (packBits.get(bit)) {
				for (int iLoc = 0; iLoc < locales.length; iLoc++) {
					LocaleInfo locale = locales[iLoc];
					if (locale.localeId == bit) {
						addPack(locale);
					}
				}
			}
		}
	}

	private static void updatePackFlags() {
		// All packs is flagged only when the selection equals the registry vector element by
		// element, in order; otherwise each group's marker is set true only when every locale in
		// that group is selected.
		boolean allInOrder = false;
		if (selectedPacks.size() == LocaleRegistry.getAllLocalesAsVector().size()) {
			for (int x = 0; x < selectedPacks.size(); x++) {
				Object o1 = selectedPacks.elementAt(x);
				Object o2 = LocaleRegistry.getAllLocalesAsVector().elementAt(x);
				allInOrder = o1.equals(o2);
				if (!allInOrder) {
					break;
				}
			}
		}
		if (!allInOrder) {
			allPacksMarker.selected = false;
			// A group with no locales never enters the loop body, so its marker keeps its value
			// from an earlier call.
			for (Enumeration e = LocaleRegistry.getLocalesByGroup(0).
					elements(); e.hasMoreElements(); ) {
				if (!selectedPacks.contains( (LocaleInfo) e.nextElement())) {
					corePackMarker.selected = false;
					break;
				}
				corePackMarker.selected = true;
			}
			for (Enumeration e = LocaleRegistry.getLocalesByGroup(1).
					elements(); e.hasMoreElements(); ) {
				if (!selectedPacks.contains( (LocaleInfo) e.nextElement())) {
					westernPackMarker.selected = false;
					break;
				}
				westernPackMarker.selected = true;
			}
			for (Enumeration e = LocaleRegistry.getLocalesByGroup(2).
					elements(); e.hasMoreElements(); ) {
				if (!selectedPacks.contains( (LocaleInfo) e.nextElement())) {
					easternPackMarker.selected = false;
					break;
				}
				easternPackMarker.selected = true;
			}
		}
		else {
			allPacksMarker.selected = true;
			corePackMarker.selected = true;
			westernPackMarker.selected = true;
			easternPackMarker.selected = true;
		}
	}

	/**
	 * Reflects the flags set by the last decodeSelection; all packs replaces the three individual
	 * names.
	 */
	public static Vector getPackDisplayNames() {
		Vector selNames = new Vector(0, 1);
		if (allPacksMarker.selected) {
			selNames.addElement("All Language Packs");
		}
		else {
			if (corePackMarker.selected) {
				selNames.addElement("Core Language Pack");
			}
			if (westernPackMarker.selected) {
				selNames.addElement("Western Language Pack");
			}
			if (easternPackMarker.selected) {
				selNames.addElement("Eastern Language Pack");
			}
		}
		return selNames;
	}

	private static class Marker {
		public final String name;
		public boolean selected = false;

		public Marker(String name) {
			this.name = name;
		}
	}

}
