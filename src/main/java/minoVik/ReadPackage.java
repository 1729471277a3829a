/*
 * Measures the screen by building an empty full-screen canvas and then loads four images from the
 * jar's root into static fields of Game.
 */
package minoVik;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Reads the screen size and the images that the MIDlet's jar holds.
 */
public final class ReadPackage {

	public static void Init(Starter starter) {
		// The canvas is built only to read its size, and in full-screen mode its width and height
		// cover the whole display.
		FullCanvas screen = new FullCanvas() {
			protected void paint(Graphics g) {}
		};
		Game.screen_WIDTH = screen.getWidth();
		Game.screen_HEIGHT = screen.getHeight();
		// A failed load is only printed, and the images after it in this list are not loaded.
		try {
			Game.toppanel = getImage("toppanel.png");
			Game.cloud = getImage("cloud.png");
			Game.ri = getImage("ri.png");
			Game.vi = getImage("vi.png");
		} catch (IOException e) {
			System.out.println("images " + e);
		}
	}

	public static Image getImage(String name) throws IOException {
		// Names are taken from the jar's root, so "cloud.png" becomes "/cloud.png".
		return Image.createImage("/" + name);
	}
}
