package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine: the base of every engine object. It keeps its name, user
 * data and load state in memory; loadComplete sets the error number and tells the onLoad
 * listener.
 */
public class WTObject {
	private WT m_oCreator;
	private String m_oName = "";
	private Object m_oUserData;
	private boolean m_bLoaded;
	private int m_iErrorNumber;
	private WTOnLoadEvent m_oOnLoad;

	WTObject(WT creator, boolean loaded) {
		m_oCreator = creator;
		m_bLoaded = loaded;
	}

	public WT getCreator() { return m_oCreator; }

	public void setName(String name) { m_oName = name; }

	public String getName() { return m_oName; }

	public void setUserData(Object data) { m_oUserData = data; }

	public Object getUserData() { return m_oUserData; }

	public boolean isLoaded() { return m_bLoaded; }

	/**
	 * 5 when the file could not be read or decoded, else 0.
	 */
	public int getErrorNumber() { return m_iErrorNumber; }

	public int getObjectType() { return 0; }

	/**
	 * An object already loaded calls the listener at once.
	 */
	public void setOnLoad(WTOnLoadEvent listener) {
		m_oOnLoad = listener;
		if (m_bLoaded && listener != null)
			listener.onLoadComplete(this);
	}

	/**
	 * Takes the bytes of the file read for this object; null when it could not be read.
	 */
	void load(byte[] data) {
		loadComplete(data == null ? 5 : 0);
	}

	void loadComplete(int errorNumber) {
		m_iErrorNumber = errorNumber;
		m_bLoaded = true;
		if (m_oOnLoad != null)
			m_oOnLoad.onLoadComplete(this);
	}
}
