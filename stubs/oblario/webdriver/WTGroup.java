package oblario.webdriver;

import java.util.Vector;

/**
 * Stand-in for the Web Driver engine: a container holding child containers.
 */
public class WTGroup extends WTContainer {
	private Vector m_oChildren = new Vector();

	WTGroup(WT creator) {
		super(creator);
	}

	public void addObject(WTContainer child) {
		child.setHolder(this, m_oChildren);
	}

	public void removeObject(WTContainer child) {
		if (m_oChildren.contains(child))
			child.setHolder(null, null);
	}
}
