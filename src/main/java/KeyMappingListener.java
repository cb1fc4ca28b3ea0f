import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyMappingListener implements KeyListener, FocusListener
{
	private final short[] keyMap = {};

	private CommandSink sink;

	private boolean altDown = false;

	private FocusListener focusDelegate;

	public KeyMappingListener(CommandSink sink,
		FocusListener focusDelegate)
	{
		this.sink = sink;
		this.focusDelegate = focusDelegate;
	}

	public void keyPressed(KeyEvent event)
	{
		int n = event.getKeyCode();
		if (n == 18) altDown = true;
		if (n > 0 && n < keyMap.length)
		{
			sendCommand(keyMap[n]);
			event.consume();
		}
	}

	public void keyReleased(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		if (keyCode == 18) altDown = false;
		if (keyCode > 0 && keyCode < keyMap.length)
		{
			// only releases of Shift, Ctrl and Alt are sent, flagged in the high bits
			if (keyCode == 18 || keyCode == 16 || keyCode == 17)
			{
				sendCommand(0xc000 | keyMap[keyCode]);
				event.consume();
			}
		}
	}

	public void keyTyped(KeyEvent event)
	{
	}

	public void sendCommand(int command)
	{
		if (sink != null) sink.sendCommand(command);
	}

	public void focusGained(FocusEvent event)
	{
		focusDelegate.focusGained(event);
	}

	public void focusLost(FocusEvent event)
	{
		focusDelegate.focusLost(event);
		// Alt is still held while focus leaves, so its release is sent now
		if (altDown)
		{
			sendCommand(49181);
			altDown = false;
		}
	}
}
