public class SpriteInfo
{
    private int frame, flags;

    private String name;

    private int width, height, xOffset, yOffset;

    public SpriteInfo() {}

    public SpriteInfo(String name, int width, int height, int xOffset,
                      int yOffset, int depthX, int depthY)
    {
        this.name = name;
        this.width = width;
        this.xOffset = xOffset;
        this.height = height;
        this.yOffset = yOffset;
        frame  = depthX;
        flags  = depthY;
    }

    public int  getFlags()       { return flags; }
    public void setFlags(int i)  { flags = i; }

    public String getName()    { return name; }
    public int    getXOffset() { return xOffset; }
    public int    getWidth()   { return width; }
    public int    getHeight()  { return height; }
    public int    getFrame()   { return frame; }
    public void   setFrame(int i) { frame = i; }
    public int    getYOffset() { return yOffset; }
}
