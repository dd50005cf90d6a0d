/*
 * Parses "key = value" text into a table of strings keyed by lower-cased names, and offers typed
 * readers over it. The text comes either straight from a string or from a file read through WT. In
 * the file case, the finished read comes back through onLoadComplete, feeds the same parser, and
 * then notifies a chained listener. Typed getters split the stored text on commas and spaces.
 */
package oblario.util.file;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oblario.util.Util;
import oblario.util.Vector3D;
import oblario.webdriver.WT;
import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class SettingFile extends Hashtable
    implements WTOnLoadEvent
{
    private String m_oFilePath;
    private WTFile m_oFile;
    /**
     * Set only by onLoadComplete, so a table built from a string reports not loaded.
     */
    private boolean m_bLoaded = false;
    private WTOnLoadEvent m_oLoad;

    public SettingFile(String data)
    {
        setData(data);
    }

    /**
     * With a null path no read is started and the table stays empty.
     */
    public SettingFile(WT wt, String filePath)
    {
        if (filePath != null) {
            m_oFilePath = filePath;
            m_oFile = wt.readFile(filePath);
            m_oFile.setName(filePath);
            // Registering this object means the file's text is parsed as soon as WT reports the
            // read finished.
            m_oFile.setOnLoad(this);
        }
    }

    public Vector3D getVector3D(String key)
    {
        return Util.strToVector3D(getSettingText(key));
    }

    public int getInt(String key)
    {
        return Util.strToInt(getSetting(key));
    }

    public Color getColor(String key)
    {
        if (getSetting(key) == null)
            return null;
        StringTokenizer st = new StringTokenizer(getSetting(key), ", ");
        // A value of only commas or spaces gives black; fewer than three numbers makes nextToken
        // throw NoSuchElementException, and extra numbers are ignored.
        if (st.countTokens() == 0)
            return Color.black;
        return new Color(Util.strToInt(st.nextToken()), Util.strToInt(st.nextToken()), Util.strToInt(st.nextToken()));
    }

    public void onLoadComplete(WTObject object)
    {
        String info = "";
        while (!m_oFile.eof())
        {
            // Lines are trimmed and rejoined with newlines so setData can split them again.
            info += m_oFile.readLine().trim() + "\n";
        }

        setData(info);
        // Attaches the parsed table to the loaded object so whoever handles that object can reach
        // the settings.
        object.setUserData(this);
        m_bLoaded = true;
        if (m_oLoad != null)
            m_oLoad.onLoadComplete(object);
    }

    public void setOnLoad(WTOnLoadEvent onLoad)
    {
        m_oLoad = onLoad;
    }

    public void destroy()
    {
        m_oFile = null;
    }

    public void setData(String data)
    {
        // Runs of newlines give no empty tokens, so blank lines are skipped.
        StringTokenizer dataStore = new StringTokenizer(data, "\n");
        while (dataStore.hasMoreTokens())
        {
            String info = dataStore.nextToken().trim();
            int comment = 0;
            int last = 0;
            // Strip a trailing "//" comment that is not inside a quoted value
            if ((comment = info.indexOf("//")) > -1)
            {
                do
                {
                    int quotes = 0;
                    for (int i = 0; i < comment; i++)
                        if (info.charAt(i) == '"' && (i == 0 || info.charAt(i - 1) != '\\'))
                            quotes++;

                    if ((quotes & 1) == 0)
                    {
                        comment = info.indexOf("//", last);
                        break;
                    }
                    last = comment + 2;
                } while ((comment = info.indexOf("//", last)) > -1);
                // If every "//" was inside quotes, the loop ends with -1 and the line stays whole.
                if (comment > -1)
                    info = info.substring(0, comment);
            }
            StringTokenizer st = new StringTokenizer(info, "=");
            if (st.countTokens() == 0)
                continue;
            String key = st.nextToken().trim().toLowerCase();
            // A line with no '=', or nothing after it, stores an empty value, so "abc" maps to "";
            // a line of only "=" yields no tokens.
            String value = st.hasMoreTokens() ? st.nextToken().trim() : "";
            // Rejoining with "=" keeps signs inside values, but runs of "=" collapse and pieces
            // are trimmed, so url = a==b stores "a=b".
            while (st.hasMoreTokens())
                value += "=" + st.nextToken().trim();
            // The semicolon is removed before the quotes, so "x"; becomes x.
            if (value.endsWith(";"))
                value = value.substring(0, value.length() - 1);
            if (value.startsWith("\""))
                value = value.substring(1, value.length());
            if (value.endsWith("\""))
                value = value.substring(0, value.length() - 1);
            value = Util.replace(Util.replace(value, "\\\"", "\""), "\\n", "\n");
            // A repeated key overwrites the earlier line's value.
            put(key, value);
        }
    }

    public float getFloat(String key)
    {
        return Util.strToFloat(getSetting(key));
    }

    public boolean getBoolean(String key)
    {
        return Util.strToBool(getSetting(key));
    }

    public Point getPoint(String key)
    {
        StringTokenizer st = new StringTokenizer(getSettingText(key), ", ");
        if (st.countTokens() == 0)
            return new Point();
        else
            return new Point(Util.strToInt(st.nextToken()), Util.strToInt(st.nextToken()));
    }

    public boolean isLoaded()
    {
        return m_bLoaded;
    }

    public String getSetting(String key)
    {
        // Lower-casing matches how setData stored the keys, so lookups ignore case.
        return (String)get(key.toLowerCase());
    }

    // An absent key reads as empty text, which the shaped getters turn into their empty values
    private String getSettingText(String key)
    {
        String setting = getSetting(key);
        return setting == null ? "" : setting;
    }

    public Dimension getDimension(String key)
    {
        StringTokenizer st = new StringTokenizer(getSettingText(key), ", ");
        if (st.countTokens() == 0)
            return new Dimension();
        // With six numbers only the last two are used, so "1,2,3,4,640,480" gives 640 by 480.
        if (st.countTokens() == 6)
        {
            for (int i = 0; i < 4; i++)
                st.nextToken();

        }
        return new Dimension(Util.strToInt(st.nextToken()), Util.strToInt(st.nextToken()));
    }

    public String getFilePath()
    {
        return m_oFilePath;
    }

    public WTFile getFile()
    {
        return m_oFile;
    }

    public Rectangle getRectangle(String key)
    {
        return Util.strToRectangle(getSettingText(key));
    }
}
