/**
 * Holds a host, a port, session, type and mode values, and a screen width and height. All values
 * are fixed by the full constructor, except the screen width and height, which also have setters.
 * The no-argument constructor leaves host null and every int at zero, and no setter exists for the
 * other fields.
 */
public class SpriteInfo
{
    private int screenWidth, screenHeight;

    private String host;

    private int port, session, type, mode;

    public SpriteInfo() {}

    public SpriteInfo(String host, int port, int session, int type,
                      int mode, int screenWidth, int screenHeight)
    {
        this.host = host;
        this.port = port;
        this.type = type;
        this.session = session;
        this.mode = mode;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public int  getScreenHeight()       { return screenHeight; }
    public void setScreenHeight(int i)  { screenHeight = i; }

    public String getHost()    { return host; }
    public int    getType()    { return type; }
    public int    getPort()    { return port; }
    public int    getSession() { return session; }
    public int    getScreenWidth()   { return screenWidth; }
    public void   setScreenWidth(int i) { screenWidth = i; }
    public int    getMode()    { return mode; }
}
