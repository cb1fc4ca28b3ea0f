/*
 * First-in, first-out queue over a Vector: push appends to the tail, pop removes the head, and
 * isEmpty reports the size.
 */
import java.util.Vector;

public class ObjectQueue
{
	private final Vector items = new Vector();

	public void push(Object item)
	{
		items.addElement(item);
	}

	public Object peek()
	{
		return items.firstElement();
	}

	public Object pop()
	{
		Object item = null;
		// The check and the removal share the Vector's lock, so concurrent pops never take the
		// same head, and an empty queue yields null.
		synchronized (items)
		{
			if (!items.isEmpty())
			{
				item = peek();
				items.removeElementAt(0);
			}
		}
		return item;
	}

	public boolean isEmpty()
	{
		return items.isEmpty();
	}
}
