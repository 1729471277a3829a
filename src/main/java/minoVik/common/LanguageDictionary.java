/*
 * Builds a table of texts once, from a UTF-8 resource chosen by the first two letters of the
 * locale; each line is split at its first '='. translate then looks keys up in that table.
 */
package minoVik.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Texts in the device's language (microedition.locale), read from the key=value lines of
 * /lang/<language>.txt; a key with no text there stands for itself.
 */
public class LanguageDictionary {

	private Hashtable texts = new Hashtable();

	public LanguageDictionary() {
		String locale = System.getProperty("microedition.locale");
		if (locale == null || locale.length() < 2) return;
		// "es-ES" gives /lang/es.txt.
		InputStream in = getClass().getResourceAsStream("/lang/" + locale.substring(0, 2).toLowerCase() + ".txt");
		if (in == null) return;
		try {
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			do {
				c = reader.read();
				// The end of the stream also closes the last line, so a file without a final
				// newline keeps its last entry.
				if (c == '\n' || c == -1) {
					String text = line.toString().trim();
					int equals = text.indexOf('=');
					// equals > 0 skips lines that have no '=' or an empty key, and a later line
					// for the same key overwrites the earlier one.
					if (equals > 0) texts.put(text.substring(0, equals), text.substring(equals + 1));
					line.setLength(0);
				} else {
					line.append((char) c);
				}
			} while (c != -1);
			reader.close();
		} catch (IOException e) {
			System.out.println("language " + e);
		}
	}

	public String translate(String key) {
		String text = (String) texts.get(key);
		return (text == null)? key: text;
	}
}
