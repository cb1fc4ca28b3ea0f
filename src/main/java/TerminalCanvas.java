import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Draw <code>DrawTarget</code> on a <code>Canvas</code>.
 *
 */
public class TerminalCanvas extends Canvas implements DrawTarget, FocusListener {
  private int fontId;
  private int colorIndex;
  private int textAlign = 0;
  private Color[] palette = {
    new Color(0,0,0),
    new Color(0,0,128),
    new Color(0,191,0),
    new Color(0,191,191),
    new Color(128,0,0),
    new Color(128,0,128),
    new Color(128,128,0),
    new Color(192,192,192),
    new Color(128,128,128),
    new Color(0,0,255),
    new Color(0,255,0),
    new Color(0,255,255),
    new Color(255,0,0),
    new Color(255,0,255),
    new Color(255,255,0),
    new Color(255,255,255)};
  private Color[] darkPalette = {
    new Color(0,0,0),
    new Color(0,0,96),
    new Color(0,143,0),
    new Color(0,143,143),
    new Color(96,0,0),
    new Color(96,0,96),
    new Color(96,96,0),
    new Color(143,143,143),
    new Color(96,96,96),
    new Color(0,0,191),
    new Color(0,191,0),
    new Color(0,191,191),
    new Color(191,0,0),
    new Color(191,0,191),
    new Color(191,191,0),
    new Color(191,191,191)};
  private float brightness = 0.5F;
  private ScreenRegion[] regions;
  private Image frameImage;
  private Image altImage;
  private Image snapshotImage;
  private Image overlayImage;
  private Graphics frontGraphics;
  private Graphics backGraphics;
  private Graphics infoGraphics;
  private ResourceBundle messages;
  private SpriteInfo config;
  private Lifecycle listener = null;
  private boolean snapshotShown = true;
  private boolean focusPending = true;
  private boolean overlayShown = false;
  private volatile boolean ready = false;
  private final Object readyLock = new Object();
  Dimension size = null;
  private boolean hasFocus = true;
  private final Color logForeground = new Color(255,255,255);
  private final Color logBackground = new Color(0,0,160);
  private Font logFont = new Font(strings[3], Font.PLAIN, 12);
  private int logY;
  private int lineHeight;
  private SimpleDateFormat timeFormat = new SimpleDateFormat(strings[2]);

  /**
   * Draw a screen rectangle.
   *
   * @param x        left edge
   * @param y        top edge
   * @param right        right edge
   * @param bottom        bottom edge
   * @param colorIndex      palette color index
   * @param filled       <code>1</code> to fill, else draw the frame.
   */
  public void drawRect(int x,
                       int y,
                       int right,
                       int bottom,
                       int colorIndex,
                       int filled) {
    frontGraphics.setColor(palette[colorIndex]);
    backGraphics.setColor(darkPalette[colorIndex]);

    if (filled == 1) {
      frontGraphics.fillRect(x, y, right - x, bottom - y);
      backGraphics.fillRect(x, y, right - x, bottom - y);
    } else {
      frontGraphics.drawRect(x, y, right - x - 1, bottom - y - 1);
      backGraphics.drawRect(x, y, right - x - 1, bottom - y - 1);
    }
  }

  /**
   * Set the font index.
   *
   * @param fontIndex    bitmap font index.
   */
  public void selectFont(int fontIndex) {
    fontId = fontIndex;
  }

  /**
   * Draw a line on the screen.
   *
   * @param x1        start x-coordinate
   * @param y1        start y-coordinate
   * @param x2        end x-coordinate
   * @param y2        end y-coordinate
   * @param colorIndex              color index
   */
  public void drawLine(int x1,
                       int y1,
                       int x2,
                       int y2,
                       int colorIndex) {
    frontGraphics.setColor(palette[colorIndex]);
    frontGraphics.drawLine(x1, y1, x2, y2);
    backGraphics.setColor(darkPalette[colorIndex]);
    backGraphics.drawLine(x1, y1, x2, y2);
  }

  /**
   * Set the drawing color.
   *
   * @param colorIndex  index to an existing color.
   */
  public void setColor(int colorIndex, int unused) {
    this.colorIndex = colorIndex;
  }

  /**
   * Draw a polygon on the screen.
   *
   * @param len           number of vertices
   * @param folded     unused
   * @param filled        <code>1</code> to fill the region
   * @param xx        x-coordinate array
   * @param yy        y-coordinate array
   */
  public void drawPolygon(int len,
                              int folded,
                              int filled,
                              int[] xx,
                              int[] yy) {
    frontGraphics.setColor(palette[colorIndex]);
    backGraphics.setColor(darkPalette[colorIndex]);
    frontGraphics.drawPolygon(xx, yy, len);
    backGraphics.drawPolygon(xx, yy, len);

    if (filled == 1) {
      frontGraphics.fillPolygon(xx, yy, len);
      backGraphics.fillPolygon(xx, yy, len);
    }
  }

  /**
   * Set the font index.
   *
   * @param fontIndex    bitmap font index.
   */
  public void setFont(int fontIndex) {}

  /**
   * Set the text alignment.
   *
   * @param align    <code>0</code> left, <code>1</code> centred,
   *                 <code>2</code> ending at x.
   */
  public void setAlign(int align) {
    textAlign = align;
  }

  /**
   * Define the bounds of a screen region.
   *
   * @param left        left edge
   * @param top        top edge
   * @param right        right edge
   * @param bottom       bottom edge
   * @param index        region index.
   */
  public void defineRegion(int left,
                           int top,
                           int right,
                           int bottom,
                           int unused,
                           int index) {
    if (index >= 0 && index < 16) {
      regions[index].left = left;
      regions[index].top = top;
      regions[index].right = right + 1;
      regions[index].bottom = bottom + 1;
    }
  }

  /**
   * Paint a screen region.
   *
   * @param index    region index.
   * @param colorIndex     palette color index.
   */
  public void paintRegion(int index, int colorIndex) {
    if (index >= 0 && index < 16) {
      frontGraphics.setColor(palette[colorIndex]);
      backGraphics.setColor(darkPalette[colorIndex]);
      frontGraphics.fillRect(regions[index].left, regions[index].top,
                            regions[index].right - regions[index].left,
                            regions[index].bottom - regions[index].top);
      backGraphics.fillRect(regions[index].left, regions[index].top,
                           regions[index].right - regions[index].left,
                           regions[index].bottom - regions[index].top);
    }
  }

  /**
   * Draw a byte array with the current bitmap font.
   *
   * @param x          left coordinate
   * @param y          top coordinate
   * @param bytes     data array
   */
  public void drawBytes(int x,
                        int y,
                        byte[] bytes) {
    BitmapFont font = BitmapFont.forId(fontId);

    if (font != null) {
      font.draw(palette[colorIndex],
                darkPalette[colorIndex],
                textAlign,
                x,
                y,
                bytes,
                frontGraphics, backGraphics,
                config.getScreenWidth(),
                config.getScreenHeight());
    }
  }

  /**
   * Draw a line path on the screen.
   *
   * @param count    number of points.
   * @param colorIndex              color index
   * @param xx        x-coordinate array
   * @param yy        y-coordinate array
   */
  public void drawLines(int count,
                        int colorIndex,
                        int[] xx,
                        int[] yy) {
    frontGraphics.setColor(palette[colorIndex]);
    backGraphics.setColor(darkPalette[colorIndex]);
    frontGraphics.drawPolyline(xx, yy, count);
    backGraphics.drawPolyline(xx, yy, count);
  }

  /**
   * Draw a pixel on the screen.
   *
   * @param x        x-coordinate
   * @param y        y-coordinate
   * @param colorIndex              color index
   */
  public void drawPixel(int x, int y, int colorIndex) {
    frontGraphics.setColor(palette[colorIndex]);
    frontGraphics.drawLine(x, y, x, y);
    backGraphics.setColor(darkPalette[colorIndex]);
    backGraphics.drawLine(x, y, x, y);
  }

  /**
   * Set the background color.
   *
   * @param index    palette color index.
   */
  public void setBackground(int index) {}

  /**
   * Set the screen brightness.
   *
   * @param brightness    percent screen brightness.
   */
  public void setBrightness(int brightness) {
    this.brightness = ((float) brightness) / 100;
  }

  /**
   * Set the RGB palette colors.
   *
   * @param red        red components
   * @param green        green components
   * @param blue        blue components
   */
  public void setPalette(int[] red,
                         int[] green,
                         int[] blue) 
  {
    Color[] fgPalette = new Color[red.length];
    Color[] bgPalette = new Color[red.length];

    for (int i=0; i<red.length; i++) {
      fgPalette[i] = new Color(red[i], green[i], blue[i]);
      bgPalette[i] = new Color((int) (brightness * red[i]),
                               (int) (brightness * green[i]),
                               (int) (brightness * blue[i]));
    }

    palette = fgPalette;
    darkPalette = bgPalette;
    frontGraphics.setColor(palette[0]);
    frontGraphics.fillRect(0, 0, config.getScreenWidth(),
                           config.getScreenHeight());
    backGraphics.setColor(darkPalette[0]);
    backGraphics.fillRect(0, 0, config.getScreenWidth(),
                          config.getScreenHeight());
  }

  private static String[] strings = new String[4];

  // decode the obfuscated string constants
  static
      {
        char[] buf = "d\026u[dr\006".toCharArray();
        int len = buf.length;
        int pos = 0;

        do {
          int key;
          switch (pos % 5) {
            case 0: key = 23; break;
            case 1: key = 98; break;
            case 2: key = 26; break;
            case 3: key = 43; break;
            default: key = 20; break;
          }
          buf[pos] = (char) (buf[pos] ^ key);
          pos++;
        } while (pos < len);

        strings[0] = new String(buf).intern();

        buf = "d\026{Y`r\006".toCharArray();
        len = buf.length;
        pos = 0;

        do {
          int key;
          switch (pos % 5) {
            case 0: key = 23; break;
            case 1: key = 98; break;
            case 2: key = 26; break;
            case 3: key = 43; break;
            default: key = 20; break;
          }
          buf[pos] = (char) (buf[pos] ^ key);
          pos++;
        } while (pos < len);

        strings[1] = new String(buf).intern();

        buf = "n\033cR9Z/7Op7*R\021yzXiX".toCharArray();
        len = buf.length;
        pos = 0;

        do {
          int key;
          switch (pos % 5) {
            case 0: key = 23; break;
            case 1: key = 98; break;
            case 2: key = 26; break;
            case 3: key = 43; break;
            default: key = 20; break;
          }
          buf[pos] = (char) (buf[pos] ^ key);
          pos++;
        } while (pos < len);

        strings[2] = new String(buf).intern();

        buf = "Z\015tDgg\003yNp".toCharArray();
        len = buf.length;
        pos = 0;

        do {
          int key;
          switch (pos % 5) {
            case 0: key = 23; break;
            case 1: key = 98; break;
            case 2: key = 26; break;
            case 3: key = 43; break;
            default: key = 20; break;
          }
          buf[pos] = (char) (buf[pos] ^ key);
          pos++;
        } while (pos < len);

        strings[3] = new String(buf).intern();
      }

  /**
   * Create a new instance.
   *
   * @param messages    message key resource bundle.
   * @param config        connection and screen configuration.
   *
   */
  public TerminalCanvas(ResourceBundle messages, SpriteInfo config) {
    this.messages = messages;
    this.config = config;
  }

  /**
   * Set the stream listener.
   *
   * @param listener    notification proxy.
   */
  public void setListener(Lifecycle listener) {
    this.listener = listener;
  }

  /**
   * Toggle the snapshot display mode.
   *
   * @param showSnapshot    show the snapshot?
   */
  public void setSnapshotMode(boolean showSnapshot) {
    if (showSnapshot != snapshotShown) {
      snapshotShown = showSnapshot;
      repaint();
    }
  }

  /**
   * Create the drawing buffers.
   */
  public void initBuffers() {
    size = new Dimension(config.getScreenWidth(), config.getScreenHeight());
    frameImage = createImage(config.getScreenWidth(),
                          config.getScreenHeight());
    frontGraphics = frameImage.getGraphics();
    altImage = createImage(config.getScreenWidth(),
                          config.getScreenHeight());
    backGraphics = altImage.getGraphics();
    snapshotImage = createImage(config.getScreenWidth(),
                             config.getScreenHeight());
    infoGraphics = snapshotImage.getGraphics();
    resetLog();
    regions = new ScreenRegion[16];

    for (int i=0; i<16; i++) {
      regions[i] = new ScreenRegion();
    }

    regions[0].right = config.getScreenWidth();
    regions[0].bottom = config.getScreenHeight();
    ready = true;
  }

  /**
   * Override the superclass version to bypass clearing the
   * display.
   *
   * @param g        graphics context
   *
   * @see #paint(java.awt.Graphics)
   */
  public void update(Graphics g) {
    paint(g);
  }

  /**
   * Redraw the current buffer.
   *
   * @param g        graphics context
   *
   * @see #update(java.awt.Graphics)
   */
  public void paint(Graphics g) {
    if (focusPending) {
      focusPending = false;
      requestFocus();
    }

    if (snapshotShown) {
      g.drawImage(snapshotImage, 0, 0, this);
    } else if (overlayShown && overlayImage != null) {
      g.drawImage(overlayImage, 0, 0, this);
    } else if (hasFocus) {
      g.drawImage(frameImage, 0, 0, this);
    } else {
      g.drawImage(altImage, 0, 0, this);
    }
  }

  /**
   * Toggle the overlay display mode.
   *
   * @param show      show transparent overlay?
   */
  public void setOverlay(boolean show) {
    if (ready && !snapshotShown) {
      if (show && !overlayShown) {
        overlayImage = removeBackground(frameImage);
        overlayShown = true;
      } else {
        overlayImage = null;
        overlayShown = false;
      }

      repaint();
    }
  }

  private Image removeBackground(Image image) {
    PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);

    try {
      if (!grabber.grabPixels()) {
        return null;
      }
    } catch (InterruptedException ie) {
      ie.printStackTrace();
      return null;
    }

    int width = grabber.getWidth();
    int height = grabber.getHeight();
    int[] pixels = (int[]) grabber.getPixels();
    Hashtable colorMap = new Hashtable();
    int mostUsed = 0x000000;
    int pixelColor;

    int mostPixels = 0;
    int blackPixels = 0;
    int whitePixels = 0;

    // swap black and white while counting the other colors
    for (int i=0, c=pixels.length; i<c; i++) {
      pixelColor = 0x00FFFFFF & pixels[i];

      if (0x00000000 == pixelColor) {
        pixels[i] |= 0x00FFFFFF;
        blackPixels++;
      } else if (0x00FFFFFF == pixelColor) {
        pixels[i] &= 0xFF000000;
        whitePixels++;
      } else {
        Integer tmpCount = (Integer) colorMap.get(new Integer(pixelColor));

        if (tmpCount == null) {
          tmpCount = new Integer(1);
        } else {
          tmpCount = new Integer(tmpCount.intValue() + 1);
        }

        colorMap.put(new Integer(pixelColor), tmpCount);
        if (tmpCount.intValue() > mostPixels) {
          mostPixels = tmpCount.intValue();
          mostUsed = pixelColor;
        }
      }
    }

    if (blackPixels > mostPixels) {
      mostPixels = blackPixels;
      mostUsed = 0x00000000;
    }

    if (whitePixels > mostPixels) {
      mostUsed = 0x00FFFFFF;
    }

    // only a mostly black image gets the swapped copy
    if (0x00000000 != mostUsed) {
      return image;
    }

    Image filteredImage = getToolkit().createImage(new MemoryImageSource(width,
      height, pixels, 0, width));

    MediaTracker mediaTracker = new MediaTracker(this);
    mediaTracker.addImage(filteredImage, 0);

    try {
      mediaTracker.waitForAll();
    } catch (InterruptedException e) {
    }

    return filteredImage;
  }

  public void awaitReady() {
    if (!ready) {
      try {
        synchronized (readyLock) {
          while (!ready) {
            readyLock.wait();
          }
        }
      } catch (InterruptedException ie) {
        // ignore
      }
    }
  }

  /**
   * Determine the minimum canvas size.
   *
   * @return the minimum canvas size.
   */
  public Dimension getMinimumSize() {
    return size;
  }

  /**
   * Determine the preferred canvas size.
   *
   * @return the preferred canvas size.
   */
  public Dimension getPreferredSize() {
    return size;
  }

  /**
   * Determine the maximum canvas size.
   *
   * @return the maximum canvas size.
   */
  public Dimension getMaximumSize() {
    return size;
  }

  public void addNotify() {
    super.addNotify();

    if (!ready) {
      initBuffers();

      synchronized (readyLock) {
        readyLock.notify();
      }
    }
  }

  public void focusGained(FocusEvent fe) {
    if (!hasFocus) {
      hasFocus = true;
      repaint();
    }
  }

  public void focusLost(FocusEvent fe) {
    if (hasFocus) {
      hasFocus = false;
      repaint();
    }
  }

  private void resetLog() {
    infoGraphics.setColor(logBackground);
    infoGraphics.fillRect(0, 0, config.getScreenWidth(),
                         config.getScreenHeight());
    infoGraphics.setFont(logFont);
    infoGraphics.setColor(logForeground);
    lineHeight = infoGraphics.getFontMetrics(logFont).getHeight();
    logY = lineHeight;
  }

  /**
   * Print a localized, time-stamped message and draw it in the log
   * area.
   *
   * @param key            message key.
   * @param values        message format arguments.
   */
  public void logMessage(String key,
                          int[] values) {
    String msg;

    if (key == null || messages == null) {
      msg = "";
    } else {
      try {
        msg = messages.getString(key);
      } catch (MissingResourceException mre) {
        msg = key;
      }
    }

    if (values != null && values.length > 0) {
      Object[] objs = new Object[values.length];

      for (int i=0; i<values.length; i++) {
        objs[i] = new Integer(values[i]);
      }

      try {
        msg = MessageFormat.format(msg, objs);
      } catch (IllegalArgumentException iae) {
        iae.printStackTrace();
      }
    }

    String fullmsg = new StringBuffer(timeFormat.format(new Date()))
                        .append(" ").append(msg).toString();
    System.out.println(fullmsg);

    synchronized (this) {
      if (logY > config.getScreenHeight()) {
        resetLog();
      }

      infoGraphics.drawString(fullmsg, 10, logY);
      logY += lineHeight;
    }

    if (snapshotShown) {
      repaint();
    }
  }

  /**
   * Start the stream processing thread.
   */
  public void start() {
    if (listener != null) {
      listener.start();
    }

    logMessage(strings[1], null);
    setSnapshotMode(false);
  }

  /**
   * Stop the stream processing thread.
   */
  public void stop() {
    if (listener != null) {
      listener.stop();
    }

    logMessage(strings[0], null);
    setSnapshotMode(true);
  }
}
