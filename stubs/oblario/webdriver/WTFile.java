package oblario.webdriver;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Web Driver engine: a file read from disk, its bytes held in memory.
 */
public class WTFile extends WTObject {
	private byte[] m_oData = new byte[0];
	private int m_iLinePosition;

	WTFile(WT creator) {
		super(creator, false);
	}

	void load(byte[] data) {
		if (data != null)
			m_oData = data;
		super.load(data);
	}

	public int getObjectType() { return 131074; }

	public String readString() {
		return new String(m_oData, StandardCharsets.UTF_8);
	}

	public byte[] readAll() {
		return m_oData;
	}

	public boolean eof() {
		return m_iLinePosition >= m_oData.length;
	}

	/**
	 * The next line, without its line break.
	 */
	public String readLine() {
		int start = m_iLinePosition;
		while (m_iLinePosition < m_oData.length && m_oData[m_iLinePosition] != '\n')
			m_iLinePosition++;
		int end = m_iLinePosition > start && m_oData[m_iLinePosition - 1] == '\r' ? m_iLinePosition - 1 : m_iLinePosition;
		m_iLinePosition++;
		return new String(m_oData, start, end - start, StandardCharsets.UTF_8);
	}
}
