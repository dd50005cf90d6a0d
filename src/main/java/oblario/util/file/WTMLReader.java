/*
 * Builds a tree of GUI frames from a WTML markup file and binds their events to JavaScript
 * functions on the hosting HTML page. The constructor asks the WT object to read the file; when
 * the file finishes loading, the reader scans it tag by tag and calls createObject for each open
 * tag, with the enclosing tag's frame as parent. Each frame keeps its attribute table as user
 * data, and later mouse, context, change and load callbacks read handler names from that table
 * before forwarding to optional Java listeners. Master bitmaps load on their own schedule, and the
 * frames that use them wait in a queue until they can be sliced.
 */
package oblario.util.file;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

import oblario.util.Util;
import oblario.util.gui.CheckboxFrame;
import oblario.util.gui.ContextMenu;
import oblario.util.gui.ImageButton;
import oblario.util.gui.MasterFrame;
import oblario.util.gui.ScrollFrame;
import oblario.util.gui.SelectBox;
import oblario.util.gui.Text;
import oblario.util.gui.TextInput;
import oblario.util.gui.WTFrame;
import oblario.util.gui.WindowButton;
import oblario.util.gui.event.ContextMenuOperator;
import oblario.util.gui.event.SelectBoxListener;
import oblario.util.gui.event.WTFrameLoadListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * Implements the listener interfaces so that the frames, bitmaps and files it creates report back
 * to it, and it can then dispatch to page scripts.
 */
public class WTMLReader implements WTOnLoadEvent, WTFrameMouseListener
   , ContextMenuOperator, WTFrameLoadListener, SelectBoxListener
{
   // mouse event types, matched by index to the first entries of EventCalls
   private static final int[] MouseEvents  = new int[]
   { 3, 4, 6, 7, WTEVENT_MOUSELEFTBUTTONCLICK, 5 };
   /**
    * Each name here is both an attribute key and a handler name; after parsing, any text from "("
    * onward is cut from these values, so only a bare function name is left to call.
    */
   private static final String[]  EventCalls = new String[]
   { "onmouseover", "onmouseout", "onmousedown", "onmouseup", "onmouseclick"
   , "ondoubleclick", "onselect", "onload", "onchange" };

   private String                     m_oFilePath;
   private String                     m_oData;
   /**
    * A "<" that starts this marker begins a comment, and the whole comment is skipped up to the
    * end marker.
    */
   private String                     m_oCommentStart = "<!--";
   private String                     m_oCommentEnd   = "-->";
   /**
    * Script from the root WTML tag's onload, run with eval after every tag has been parsed.
    */
   private String                     m_oLoad;
   private WT                         m_oWT;
   private WTCamera                   m_oCamera;
   /**
    * Named frames keyed by their id attribute; only frames with an id can be found through
    * getFrame.
    */
   private Hashtable                  m_oFrames  = new Hashtable();
   /**
    * Master bitmaps keyed by id, or by src path when no id is given; frames name one with the
    * masterbitmap attribute.
    */
   private Hashtable                  m_oBitmaps = new Hashtable();
   private WTFrameLoadListener        m_oLoadListener;
   private WTFrameMouseListener       m_oMouseListener;
   private ContextMenuOperator        m_oContextListener;
   private SelectBoxListener          m_oSelectListener;
   /**
    * Page object that runs script handlers: call for named functions, eval for inline script.
    */
   private JSObject                   m_oHTML;
   private WTMLListener               m_oListener;

   /**
   * This is called by the system to notify your object that you have had a
   * context menu operation performed on you and need to take action on it.
   * @param operatee WTFrame the frame that was operated on
   * @param id - the select ID of the menu item that was chosen
   */
   public void onContextOperation(WTFrame operatee, int id)
   {
      // Reads the operated frame's contextmenu attribute to find the menu frame, then reads that
      // menu's onselect attribute; a frame without a contextmenu attribute would make the first
      // get return null.
      String event = (String)((Hashtable)
         getFrame((String)((Hashtable)operatee.getUserData()).get("contextmenu")).getUserData()).get("onselect");
      if (event != null)
      {
         // The page function receives the reader, the frame and the chosen id as a decimal string,
         // e.g. id 2 becomes "2".
         Object[] params = new Object[] { this, operatee, id + "" };
         m_oHTML.call(event, params);
      }

      if (m_oContextListener != null)
         m_oContextListener.onContextOperation(operatee, id);
   }

   /**
    * Maps one parsed tag to an object by its objecttype, case-insensitively except for Text. Types
    * that only change reader state or their parent (WTML, MenuOption, MasterBitmap, Option,
    * Script) return null. For any frame, it stores the attributes, the master bitmap, the name and
    * the properties, and it fits a scroll parent.
    */
   private WTFrame createObject(WTFrame parent, Hashtable data)
   {
      String type  = (String)data.get("objecttype");
      WTFrame frame = null;
      // The root tag builds no frame; it only records the onload script to run after parsing.
      if (type.equalsIgnoreCase("WTML"))
         m_oLoad = (String)data.get("onload");
      else if (type.equalsIgnoreCase("WTFrame"))
         frame = (parent == null ? new WTFrame(m_oCamera, 0, 0) : new WTFrame(parent, 0, 0));
      else if (type.equalsIgnoreCase("Checkbox"))
      {
         CheckboxFrame check = (parent == null ? new CheckboxFrame(m_oCamera, 0, 0, ((String)data.get("innertext")))
            : new CheckboxFrame(parent, 0, 0, (String)data.get("innertext")));
         // Only the presence of checked matters, so a bare checked, or even checked="false",
         // checks the box.
         check.setChecked(data.get("checked") != null);
         frame = check;
      }
      else if (type.equalsIgnoreCase("ContextMenu"))
         frame = new ContextMenu(m_oCamera, this);
      else if (type.equalsIgnoreCase("MenuOption") && parent instanceof ContextMenu)
      {
         String value = (String)data.get("value");
         String id    = (String)data.get("id");
         ((ContextMenu)parent).addListing(value, (id == null ? -1 : Util.strToInt(id)));
      }
      else if (type.equalsIgnoreCase("MasterBitmap"))
      {
         String id   = (String)data.get("id");
         String path = (String)data.get("src");
         if (path != null)
         {
            // The bitmap's user data becomes the list of frames waiting for it; onLoadComplete
            // drains that list once the bitmap has loaded.
            WTBitmap bm = m_oWT.createBitmap(path);
            bm.setName(path);
            m_oBitmaps.put((id == null ? path : id), bm);

            Vector wait = new Vector();
            bm.setUserData(wait);
            bm.setOnLoad(this);
         }
      }
      else if (type.equalsIgnoreCase("MasterFrame"))
      {
         MasterFrame master = (parent == null ? new MasterFrame(m_oCamera, 0, 0, 0, 0) :  new MasterFrame(parent, 0, 0, 0, 0));

         String paddingWidth  = (String)data.get("paddingwidth");
         String paddingHeight = (String)data.get("paddingheight");
         // When only one padding value is given, the other falls back to 4; with neither, the
         // frame's own default stands.
         if (paddingWidth != null || paddingHeight != null)
            master.setInnerPadding((paddingWidth == null ? 4 : Util.strToInt(paddingWidth))
               , (paddingHeight == null ? 4 : Util.strToInt(paddingHeight)));

         frame = master;
      }
      else if (type.equalsIgnoreCase("ImageButton"))
      {
         String path = (String)data.get("imagepath");
         String states      = (String)data.get("states");
         // Three states unless "states" says otherwise, written back so loadBitmap slices a master
         // bitmap into the same count; with no image path the constructor loads no files.
         int stateCount     = (states == null ? 3 : Util.strToInt(states));
         data.put("states", stateCount + "");

         ImageButton button = (parent == null ? new ImageButton(m_oCamera, path, stateCount) : new ImageButton(parent, path, stateCount));
         frame = button;
      }
      else if (type.equalsIgnoreCase("ScrollFrame"))
      {
         ScrollFrame scroll = (parent == null ? new ScrollFrame(m_oCamera, 0, 0, 0, 0) : new ScrollFrame(parent, 0, 0, 0, 0));
         scroll.setScrollbarBitmaps(((String)data.get("topbuttonpath")), ((String)data.get("bottombuttonpath"))
            , ((String)data.get("sliderpath")), ((String)data.get("scrollbarbgpath")));

         String bg = (String)data.get("scrollbarbgcolor");
         if (bg != null)
            scroll.setScrollbarBGColor(getColor(bg));

         String amt = (String)data.get("scrollamount");
         if (amt != null)
            scroll.setScrollAmount(Util.strToInt(amt));

         frame = scroll;
      }
      else if (type.equalsIgnoreCase("SelectBox"))
      {
         SelectBox box = (parent == null ? new SelectBox(m_oCamera, 0, 0) : new SelectBox(parent, 0, 0));
         box.addBoxListener(this);
         String boxWidth = (String)data.get("boxwidth");
         String size     = (String)data.get("size");
         if (boxWidth != null)
            box.setMaxBoxWidth(Util.strToInt(boxWidth));
         if (size != null)
            box.setSize(Util.strToInt(size));

         frame = box;
      }
      else if (type.equalsIgnoreCase("Option") && parent instanceof SelectBox)
      {
         // Options attach only to an enclosing SelectBox. An option without a value is ignored,
         // and a selected flag, like checked, counts by presence alone.
         SelectBox box = (SelectBox)parent;
         String value = (String)data.get("value");
         if (value != null)
         {
            box.addOption(value);
            if (data.get("selected") != null)
               box.setSelectedIndex(box.getOptionCount());
         }
      }
      else if (type.equals("Text"))
      {
         String[] keys = new String[] { "innertext", "bold"
            , "textcolor", "linewidth" };
         // getValues replaces each key with its value, so values[0] is innertext, values[1] is
         // bold, and so on, and the switch acts by index.
         String[] values = getValues(data, keys);

         Text t = (parent == null ? new Text(m_oCamera, values[0])
            : new Text(parent, values[0]));

         for (int i = 0; i < values.length; i++)
            if (values[i] != null)
               switch (i)
               {
                  case 1:
                     t.setBold(Util.strToBool(values[i]));
                  break;
                  case 2:
                     t.setTextColor(getColor(values[i]));
                  break;
                  case 3:
                     t.setMaxLineWidth(Util.strToInt(values[i]));
                  break;
               }

         frame = t;
      }
      else if (type.equalsIgnoreCase("TextInput"))
      {
         String[] keys = new String[] { "width", "maxsize", "password"
            , "textcolor", "cursorcolor" };
         String[] values = getValues(data, keys);

         // The width is fixed at construction, defaulting to 100.
         int width = (values[0] == null ? 100 : Util.strToInt(values[0]));
         TextInput input = (parent == null ? new TextInput(m_oCamera, 0, 0, width)
            : new TextInput(parent, 0, 0, width));

         for (int i = 0; i < values.length; i++)
            if (values[i] != null)
               switch (i)
               {
                  case 1:
                     input.setMaxLength(Util.strToInt(values[i]));
                  break;
                  case 2:
                     input.setPassword(Util.strToBool(values[i]));
                  break;
                  case 3:
                     input.setTextColor(getColor(values[i]));
                  break;
                  case 4:
                     input.setCursorColor(getColor(values[i]));
                  break;
               }

         // Removing width and height keeps setProperties from resizing the input after
         // construction.
         data.remove("width");
         data.remove("height");
         frame = input;
      }
      else if (type.equalsIgnoreCase("WindowButton"))
      {
         String[] keys = new String[] { "type", "text", "width", "height" };
         String[] values = getValues(data, keys);
         // A type attribute builds a standard window button, with unknown names falling back to
         // close. Its width and height are kept, so setProperties may still resize it.
         if (values[0] != null)
         {
            int buttonType = getType(values[0]);
            frame = (parent == null ? new WindowButton(m_oCamera, buttonType) : new WindowButton(parent, buttonType));
         }
         else
         {
            // Buttons without a type default to 100 by 22, and since that size is already applied,
            // the keys are dropped before setProperties runs.
            int width  = (values[2] == null ? 100 : Util.strToInt(values[2]));
            int height = (values[3] == null ? 22  : Util.strToInt(values[3]));
            frame = (parent == null ? new WindowButton(m_oCamera, 0, 0, width, height, values[1])
               : new WindowButton(parent, 0, 0, width, height, values[1]));
            data.remove("width");
            data.remove("height");
         }
      }
      else if(type.equalsIgnoreCase("Script"))
      {
         // Script runs once, at the moment its tag is parsed, so it sees only the frames created
         // before it; a failure is printed and parsing goes on.
         try
         {
            m_oHTML.eval((String)data.get("innertext"));
         }
         catch(Exception e)
         {
            System.out.println(("Error in WTMLReader trying to eval script: " + e.toString()));
         }
      }
      else if (m_oListener != null)
         frame = m_oListener.onCreateObject(type, data);

      // Every frame keeps its attributes as user data: handlers, sizing from a master bitmap and
      // sort indexes read them. The master bitmap is applied at once when already loaded, and
      // queued otherwise.
      if (frame != null)
      {
         frame.setUserData(data);
         String master = (String)data.get("masterbitmap");
         if (master != null)
         {
            // The master bitmap is looked up when the tag is created, so its MasterBitmap tag must
            // come earlier in the file; an unknown name applies nothing.
            WTBitmap bm = (WTBitmap)m_oBitmaps.get(master);
            if (bm != null)
               if (bm.isLoaded())
                  loadBitmap(bm, frame);
               else
                  ((Vector)bm.getUserData()).addElement(frame);
         }

         String id = (String)data.get("id");
         // Only frames with an id are stored by name.
         if (id != null)
         {
            frame.setName(id);
            m_oFrames.put(id, frame);
         }

         // Runs after the name is registered, so a target of "this" and other lookups work. It
         // also runs after the TextInput and WindowButton branches have dropped width and height.
         setProperties(frame, data);
         // A fit attribute of any value makes a ScrollFrame parent refit its contents after each
         // such child.
         if (parent instanceof ScrollFrame && data.get("fit") != null)
            parent.fitWindowContents();
      }

      return frame;
   }

   /**
    * Handles the two load completions this reader registers for: a master bitmap, whose queued
    * frames are sliced, and the WTML file, which is parsed into frames. Any exception is printed
    * with its stack trace and ends the handling.
    */
   public void onLoadComplete(WTObject object)
   {
      try
      {
         switch (object.getObjectType())
         {
            // master bitmap finished loading
            case 258:
               // Frames are taken from the front and removed one at a time, so they receive the
               // bitmap in the order they were queued.
               Vector waiting = (Vector)object.getUserData();
               while (!waiting.isEmpty())
               {
                  WTFrame f = (WTFrame)waiting.firstElement();
                  loadBitmap(((WTBitmap)object), f);
                  waiting.removeElement(f);
               }
               // Clearing the user data marks the bitmap as no longer gathering waiters; later
               // frames see isLoaded and apply the bitmap at once.
               object.setUserData(null);
            break;
            // WTML file finished loading
            case 131074:
               // The file object was set as its own user data in the constructor, which is what
               // makes this cast valid.
               m_oData = ((WTFile)object.getUserData()).readString();
               int length = m_oData.length();
               WTFrame currentParent = null;
               // the parent that was current when each open tag began
               Vector openParents = new Vector();
               for (int i = 0; i < length; i++)
                  if (m_oData.charAt(i) == '<')
                  {
                     // Ordinary tags run to the next ">". For a comment, i jumps to the last
                     // character of "-->", and the loop's i++ resumes scanning just past it.
                     if (!m_oData.substring(i, i + m_oCommentStart.length()).equals(m_oCommentStart))
                     {
                        for (int j = i + 1; j < length; j++)
                           if (m_oData.charAt(j) == '>')
                           {
                              // Normalising means tabs are removed, newlines become spaces and
                              // spaces around "=" are dropped. For example, "WTFrame id = \"a\""
                              // becomes "WTFrame id=\"a\"".
                              String tag = (m_oData.substring(i + 1, j)).trim();
                              tag        = Util.replace(tag, "\t", "").replace('\n', ' ');
                              tag        = Util.replace(Util.replace(tag, "= ", "="), " =", "=");

                              // A closing tag returns to the parent that was current when the last
                              // open tag began; its name is not checked against the tag being
                              // closed.
                              if (tag.startsWith("/"))
                              {
                                 if (!openParents.isEmpty())
                                    currentParent = (WTFrame)openParents.remove(openParents.size() - 1);
                                 break;
                              }

                              // A tag ending in "/", such as "Option value=x/", is self-closed: it
                              // gets no closing tag and does not become the parent of what
                              // follows.
                              boolean fastTag = tag.endsWith("/");
                              tag             = (fastTag ? tag.substring(0, tag.length() - 1) : tag);

                              Hashtable attributes = new Hashtable();
                              // Splitting on spaces breaks quoted values, so a token with an
                              // unmatched quote is joined with following tokens until a second
                              // quote appears. For example, title="two" and words" are joined back
                              // into title="two words".
                              StringTokenizer st   = new StringTokenizer(tag, " ");
                              while (st.hasMoreTokens())
                              {
                                 String attribute = (st.nextToken()).trim();
                                 int doubleQuote  = attribute.indexOf("\"");
                                 if (doubleQuote > -1)
                                    while (st.hasMoreTokens())
                                       if (attribute.indexOf("\"", doubleQuote + 1) == -1)
                                          attribute = attribute + " " + (st.nextToken()).trim();
                                       else
                                          break;

                                 boolean firstEntry = (attributes.size() == 0);
                                 StringTokenizer pair = new StringTokenizer(attribute, "=");
                                 // The first token names the type. In "Text bold=true", objecttype
                                 // maps to "Text" and bold to "true". Keys are lowercased, values
                                 // lose every double quote, and a key without "=" maps to "".
                                 String key   = (firstEntry ? "objecttype" : (pair.nextToken()).trim().toLowerCase());
                                 String value = (pair.hasMoreTokens() ? (Util.replace((pair.nextToken()).trim(), "\"", "")).trim() : "");
                                 attributes.put(key, value);
                              }

                              // Inner text is everything after ">" up to the next "<", trimmed, so
                              // nested tags cut it off.
                              String innerText = "";
                              for (int k = j + 1; k < length; k++)
                              {
                                 char c = m_oData.charAt(k);
                                 if (c == '<')
                                    break;
                                 innerText += c;
                              }
                              attributes.put("innertext", innerText.trim());

                              // The parent is saved on a stack before being replaced, and the
                              // matching closing tag pops it back.
                              WTFrame newFrame = createObject(currentParent, attributes);
                              // Objects that build no frame, such as MenuOption or Option, still
                              // replace the current parent until their closing tag when they are
                              // not self-closed, which sets it to null.
                              if (!fastTag)
                                 openParents.addElement(currentParent);
                              currentParent    = (fastTag ? currentParent : newFrame);

                              if (newFrame != null)
                              {
                                 String onload = (String)attributes.get("onload");
                                 // Frames tied to a master bitmap report load through loadBitmap
                                 // instead, so they are not also registered here.
                                 if (onload != null && attributes.get("masterbitmap") == null)
                                    newFrame.addLoadListener(this);

                                 // Every created frame routes its mouse events here, even without
                                 // handler attributes, so the secondary mouse listener sees all of
                                 // them.
                                 newFrame.setMouseListener(this);

                                 String context = (String)attributes.get("contextmenu");
                                 // The menu is looked up now, so the ContextMenu tag must appear
                                 // earlier in the file with an id.
                                 if (context != null)
                                    newFrame.setContextMenu((ContextMenu)getFrame(context));
                              }

                              // This edits the same table the frame holds as user data, so later
                              // calls use the bare name. For example, onmouseclick="go(this)" is
                              // stored as "go". The root onload was captured earlier in full and
                              // runs through eval.
                              for (int k = 0; k < EventCalls.length; k++)
                              {
                                 String event = (String)attributes.get(EventCalls[k]);
                                 if (event != null)
                                 {
                                    int index = event.indexOf("(");
                                    attributes.put(EventCalls[k], (index > -1 ? event.substring(0, index) : event));
                                 }
                              }

                              // Scanning continues after this tag's ">", so its inner text is not
                              // scanned for "<".
                              i = j;
                              break;
                           }
                     }
                     else
                        i = m_oData.indexOf(m_oCommentEnd, i) + m_oCommentEnd.length() - 1;
                  }

                  // Sort indexes are set only after every tag has been parsed, and only for frames
                  // with an id.
                  Enumeration e = m_oFrames.elements();
                  while (e.hasMoreElements())
                  {
                     WTFrame frame = (WTFrame)e.nextElement();
                     Hashtable tag = (Hashtable)frame.getUserData();
                     String z      = (String)tag.get("z-index");
                     if (z != null)
                        frame.setSortIndex(Util.strToInt(z));
                  }

                  // The root onload runs before the Java listener hears that loading is complete.
                  if (m_oLoad != null)
                     m_oHTML.eval(m_oLoad);

                  if (m_oListener != null)
                     m_oListener.onLoadComplete(this);
            break;
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Converts a framestate name to a state constant; null or an unknown name gives STATE_UP.
    */
   private int getState(String value)
   {
      int[] keys = new int[]
      { WTFrame.STATE_UP, WTFrame.STATE_DOWN, WTFrame.STATE_DOWNSOFT
      , WTFrame.STATE_INVISIBLE, WTFrame.STATE_INNERWINDOW, WTFrame.STATE_OVER
      , WTFrame.STATE_PLAIN };
      String[] values = new String[]
      { "up", "down", "downsoft", "invisible", "innerwindow", "over", "plain" };

      return compare(keys, values, value);
   }

   /**
    * These listeners are called after the page script for the same event, and each may be null.
    */
   public void setEventListeners(WTFrameMouseListener mouse, WTFrameLoadListener load
      , ContextMenuOperator context, SelectBoxListener select)
   { m_oLoadListener = load;
      m_oMouseListener = mouse;
      m_oContextListener = context;
      m_oSelectListener  = select;
   }

   /**
    * Frames do not exist when the constructor returns; the file loads asynchronously, and getFrame
    * finds nothing until onLoadComplete has parsed it.
    */
   public WTMLReader(WTCamera camera, JSObject htmlPage, WTMLListener listener, String filePath)
   { m_oWT   = camera.getCreator();
      m_oCamera = camera;
      m_oHTML   = htmlPage;
      m_oListener = listener;
      m_oFilePath = filePath;
      WTFile file = m_oWT.readFile(filePath);
      file.setUserData(file);
      file.setOnLoad(this);
   }

   /**
    * Expects three comma-separated integers, e.g. "255,128,0". With fewer tokens StringTokenizer
    * throws, and a component outside 0 to 255 makes Color throw.
    */
   private Color getColor(String data)
   { StringTokenizer st = new StringTokenizer(data, ",");
      return new Color(Util.strToInt(st.nextToken()), Util.strToInt(st.nextToken())
         , Util.strToInt(st.nextToken()));
   }

   /**
    * Writes the values over the caller's key array and returns that same array; absent keys become
    * null.
    */
   private String[] getValues(Hashtable data, String[] keys)
   { for (int i = 0; i < keys.length; i++)
      { keys[i] = (String)data.get(keys[i]);
      }
      return keys;
   }

   /**
    * Returns null for an unknown name or before parsing finishes.
    */
   public WTFrame getFrame(String name)
   { return (WTFrame)m_oFrames.get(name);
   }

   /**
    * Null or an unknown name gives ALIGN_NONE; a repeated "none" always matches its first entry.
    */
   private int getAlign(String value)
   { int[] keys = new int[]
   { WTFrame.ALIGN_NONE, WTFrame.ALIGN_LEFT, WTFrame.ALIGN_CENTER
   , WTFrame.ALIGN_RIGHT, WTFrame.VALIGN_NONE, WTFrame.VALIGN_TOP
   , WTFrame.VALIGN_MIDDLE, WTFrame.VALIGN_BOTTOM };
   String[] values = new String[]
   { "none", "left", "center", "right", "none", "top", "middle", "bottom" };

   return compare(keys, values, value);
   }

   /**
    * Slices a loaded master bitmap for one frame according to its attributes, then reports the
    * load. ScrollFrames take rectangles for each scrollbar part, ImageButtons take srcrect, size
    * and states, and other frames take only srcrect.
    */
   private void loadBitmap(WTBitmap master, WTFrame frame)
   { Hashtable data = (Hashtable)frame.getUserData();
      String bounds  = (String)data.get("srcrect");
      String size    = (String)data.get("size");
      String states  = (String)data.get("states");
      String load    = (String)data.get("onload");
      // ImageButtons always have states here, because createObject wrote the count back; other
      // frames get -1 when it is absent.
      int stateIndex = (states == null ? -1 : Util.strToInt(states));

      Rectangle boundsRect = (bounds == null ? null : Util.strToRectangle(bounds));
      Rectangle sizeRect   = (size   == null ? null : Util.strToRectangle(size));

      if (frame instanceof ScrollFrame)
      { String topSrc     = (String)data.get("topbuttonrect");
         String topSize   = (String)data.get("topbuttonsize");
         String botSrc    = (String)data.get("bottombuttonrect");
         String botSize   = (String)data.get("bottombuttonsize");
         String sliderSrc = (String)data.get("sliderrect");
         String bgSrc     = (String)data.get("scrollbarbgrect");

         // Each scroll button is cut into three state images, whatever the frame's states
         // attribute says.
         WTBitmap[] top  = ImageButton.createImageArray(master
         , (topSrc == null ? null : Util.strToRectangle(topSrc))
         , (topSize == null ? null : Util.strToRectangle(topSize).getSize()), 3);
         WTBitmap[] bottom = ImageButton.createImageArray(master
         , (botSrc == null ? null : Util.strToRectangle(botSrc))
         , (botSize == null ? null : Util.strToRectangle(botSize).getSize()), 3);

         WTBitmap slider = WTFrame.createBitmapFromMaster(master
         , (sliderSrc == null ? null : Util.strToRectangle(sliderSrc)));
         WTBitmap bg = WTFrame.createBitmapFromMaster(master
         , (bgSrc == null ? null : Util.strToRectangle(bgSrc)));

         ((ScrollFrame)frame).setScrollbarBitmaps(top, bottom, slider, bg);
      }
      else if (frame instanceof ImageButton)
         ((ImageButton)frame).setImages(master, boundsRect, (sizeRect == null ? null : sizeRect.getSize()), stateIndex);
      else if (boundsRect != null)
         frame.setBitmap(master, boundsRect);

      // The Java listener hears of every applied master bitmap, while notifyLoad below acts only
      // when the frame has an onload handler.
      if (m_oListener != null)
         m_oListener.onLoadMasterBitmap(master, frame, data);

      notifyLoad(frame, load);
   }

   /**
    * Trimmed, case-insensitive lookup of value in values, returning the key at the same index;
    * null or no match returns keys[0], e.g. "Middle" in getAlign gives VALIGN_MIDDLE.
    */
   private int compare(int[] keys, String[] values, String value)
   { if (value == null)
         return keys[0];

      for (int i = 0; i < values.length; i++)
      { if (value.trim().equalsIgnoreCase(values[i]))
            return keys[i];
      }
      return keys[0];
   }

   /**
    * Applies the shared layout and appearance attributes of any frame.
    */
   private void setProperties(WTFrame frame, Hashtable properties)
   { String[] keys = new String[]
   { "x", "y", "color", "innercolor", "src", "width", "height", "background"
   , "visible", "frontdrop", "framestate", "colorkey", "blitcolorkey"
   , "mousemovable", "align", "valign", "alignoffset", "valignoffset", "target" };

   String[] values = getValues(properties, keys);

   // Only present values act. The x case needs y too and handles both, so the y index has no case
   // of its own; width and height are paired the same way.
   for (int i = 0; i < values.length; i++)
   { if (values[i] != null)
         switch(i)
         { case 0:
         if (values[i + 1] != null)
            frame.setPosition(Util.strToInt(values[0])
               , Util.strToInt(values[1]));
         break;
         case 2:
            frame.setColor(getColor(values[i]));
         break;
         case 3:
            frame.setInnerColor(getColor(values[i]));
         break;
         case 4:
            frame.setBitmap(values[i]);
         break;
         case 5:
            // Width without height, or height alone, changes nothing.
            if (values[i + 1] != null)
               frame.setSize(Util.strToInt(values[i]), Util.strToInt(values[i + 1]), true);
         break;
         case 7:
            frame.setBackground(values[i]);
         break;
         // Only a false value acts; any other value leaves the frame's current setting.
         case 8:
            if (!Util.strToBool(values[i]))
               frame.setVisible(false);
         break;
         case 9:
            if (!Util.strToBool(values[i]))
               frame.setFrontDrop(false);
         break;
         // An unknown state name falls back to STATE_UP via getState.
         case 10:
            frame.setState(getState(values[i]));
         break;
         case 11:
            frame.setColorKey(getColor(values[i]));
         break;
         case 12:
            frame.setBlitColorKey(getColor(values[i]));
         break;
         // True makes the frame draggable; any other value clears its handle.
         case 13:
            frame.setHandle(Util.strToBool(values[i]) ? WTFrame.HANDLE_MOVE : WTFrame.HANDLE_NONE);
         break;
         // The four align keys are handled in one call the first time any of them is present; i
         // then skips past the rest. A missing offset counts as 0. Only the vertical bits of the
         // valign name are kept, as a missing or "none" valign finds the horizontal ALIGN_NONE.
         case 14: case 15: case 16: case 17:
            frame.setAlign(getAlign(values[14]) | (getAlign(values[15]) & 7)
            , (values[16] == null ? 0 : Util.strToInt(values[16]))
            , (values[17] == null ? 0 : Util.strToInt(values[17])));
            i = 17;
         break;
         // A named target must already be registered, or null is set.
         case 18:
            frame.setTarget((values[i].equals("this") ? frame : getFrame(values[i])));
         break;
         }
   }
   }

   /**
    * Converts a window button type name to its constant; null or an unknown name gives CLOSE.
    */
   private int getType(String value)
   { int[] keys = new int[]
   { WindowButton.CLOSE, WindowButton.MAXIMIZE, WindowButton.MINIMIZE
   , WindowButton.RESTORE, WindowButton.ARROW_UP, WindowButton.ARROW_DOWN
   , WindowButton.ARROW_LEFT, WindowButton.ARROW_RIGHT };
   String[] values = new String[]
   { "close", "maximize", "minimize", "restore", "up", "down", "left", "right" };

   return compare(keys, values, value);
   }

   /**
    * Runs the box's onchange page function with the box, then forwards to the Java select
    * listener.
    */
   public void onItemChange(SelectBox box)
   { String call = (String)((Hashtable)box.getUserData()).get("onchange");
      if (call != null)
      { Object[] p = { box };
       m_oHTML.call(call, p);
      }
      if (m_oSelectListener != null)
         m_oSelectListener.onItemChange(box);
   }

   /**
    * Looks up the handler attribute for the event's type and calls that page function with the
    * reader, the frame and the event, then forwards to the Java mouse listener.
    */
   public void onMouseEvent(WTFrame frame, WTFrameMouseEvent e)
   { Hashtable attributes = (Hashtable)frame.getUserData();
       // Types not in MouseEvents call no page function but are still forwarded below.
       for (int i = 0; i < MouseEvents.length; i++)
         if (e.type == MouseEvents[i])
         { String event = (String)attributes.get(EventCalls[i]);
       if (event != null)
       { Object[] params = new Object[] { this, frame, e };
         m_oHTML.call(event, params);
       }
       }
       if (m_oMouseListener != null)
      m_oMouseListener.onMouseEvent(frame, e);
   }

   /**
    * Nothing happens without an onload handler; the Java load listener is told only when a page
    * function was called.
    */
   private void notifyLoad(WTFrame frame, String call)
   { if (call != null)
       { Object[] p = { frame };
       m_oHTML.call(call, p);
       if (m_oLoadListener != null)
         m_oLoadListener.onLoadFrame(frame);
       }
   }

   /**
    * Switches the WT debug window on before writing the message to it.
    */
   private void out(String msg)
   { m_oWT.debugWindow(true);
      m_oWT.outDebugString(msg);
   }

   /**
    * Reached for frames registered with addLoadListener during parsing; reads the handler name,
    * already stripped of its arguments.
    */
   public void onLoadFrame(WTFrame frame)
   { notifyLoad(frame, (String)((Hashtable)frame.getUserData()).get("onload"));
   }
}
