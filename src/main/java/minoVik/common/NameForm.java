package minoVik.common;

import minoVik.Starter;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the name that a ranking score is kept under, then shows the high scores.
 */
public class NameForm extends Form implements CommandListener {

	private TextField name;

	public NameForm(String title, String label) {
		super(title);
		// A name is at most 12 characters.
		name = new TextField(label, "", 12, TextField.ANY);
		append(name);
		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		String text = name.getString().trim();
		// A blank name keeps the form up and saves nothing.
		if (text.length() == 0) return;
		// The score kept is that of Game.sfStatus.
		Starter.scores.addName(text);
		Starter.setDisplayable(Starter.scores);
	}
}
