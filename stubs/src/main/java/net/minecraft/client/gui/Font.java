// Stand-in for Minecraft's Font: only what the mods call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

// Every character is 6 pixels wide here.
public class Font {
	/**
	 * Every character counts the same width here, while the game's font measures each glyph
	 * separately.
	 */
	public int width(String text) { return text.length() * 6; }
	public int width(FormattedCharSequence text) { return width(text.text()); }
	/**
	 * Lines break only at single spaces, so a word wider than maxWidth stays whole on its own
	 * line; the game's splitter would cut it.
	 */
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		String line = "";
		for (String word : text.getString().split(" ")) {
			String longer = line.isEmpty() ? word : line + " " + word;
			if (!line.isEmpty() && width(longer) > maxWidth) { lines.add(new FormattedCharSequence(line)); line = word; } else line = longer;
		}
		lines.add(new FormattedCharSequence(line));
		return lines;
	}
}
