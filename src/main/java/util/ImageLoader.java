/*
 * Static helpers for images and text input: loading an Image from a stream or a class resource,
 * scaling it by nearest-neighbor sampling, reading the screen size and reading one line from a
 * stream. The class is a Canvas so its single private instance can report screen width and height.
 * Both loaders return null on any failure instead of throwing.
 */
package util;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Title: IMAGE LOADER UTILITY </p>
 * <p>Description: This class is used to load and scale images. </p>
 */

public class ImageLoader extends Canvas {
  /**
   * Created once when the class loads; it is never shown, so paint draws nothing.
   */
  private static ImageLoader instance = new ImageLoader();
  private ImageLoader(){
  }
  protected void paint(Graphics g){}
  public static int getScreenWidth(){
    return instance.getWidth();
  }
  public static int getScreenHeight(){
    return instance.getHeight();
  }
  /**
   * Loads image from InputStream.
   * @param is InputStream
   * @param available byte count that is readable from InputStream
   * @return loaded image or null if error is occured.
   */
  public static Image loadImage(InputStream is, int available){
    // Collects garbage before the whole buffer is allocated at once.
    System.gc();
    byte[] data = null;
    try{
      data = new byte[available]; // "conservative estimate" of available data
      int index = 0;
      int bytesread = -1;
      // Reads until the buffer is full or the stream ends; a short stream leaves index below
      // available, and only index bytes are decoded.
      while(index < data.length && (bytesread = is.read(data, index, data.length-index)) != -1)
        index += bytesread;
      return Image.createImage(data, 0, index);
    }catch(Throwable e){
      data = null;
      return null;
    }
  }

  public static Image loadResourceImage(Object source, String resource, int bufferSize){
    System.gc();
    byte[] data = null;
    try{
      // bufferSize must be at least the resource size; a larger image is cut off and will usually
      // fail to decode.
      data = new byte[bufferSize];
      InputStream is = source.getClass().getResourceAsStream(resource);
      // Tries the name as given, then with "/", "\\", ".", "./" and ".\\" prefixes; if all fail,
      // reading the null stream throws and the method returns null.
      if(is == null)
        is = source.getClass().getResourceAsStream("/" + resource);
      if(is == null)
        is = source.getClass().getResourceAsStream("\\" + resource);
      if(is == null)
        is = source.getClass().getResourceAsStream("." + resource);
      if(is == null)
        is = source.getClass().getResourceAsStream("./" + resource);
      if(is == null)
        is = source.getClass().getResourceAsStream(".\\" + resource);
      int index = 0;
      int bytesread = -1;
      while(index < data.length && (bytesread = is.read(data, index, data.length-index)) != -1)
        index += bytesread;
      is.close();
      return Image.createImage(data, 0, index);
    }catch(Throwable e){
      data = null;
      return null;
    }
  }

  /**
   * Two passes: columns into a temp image of the source height, then rows. Steps are 16.16 fixed
   * point: scaling 30 to 20 pixels gives dx = 1.5 and sx starting at 0.75, so target columns 0, 1,
   * 2 take source columns 0, 2, 3. Each step clips to one pixel line and shifts the source so the
   * sampled line lands there.
   */
  public static Image scaleImage(Image src, int scaledWidth, int scaledHeight) {
   if(src==null) return null;
   if(src.getWidth()==scaledWidth && src.getHeight()==scaledHeight) return src;
   int srcWidth = src.getWidth();
   int srcHeight = src.getHeight();
   Image temp = Image.createImage(scaledWidth, srcHeight);
   Graphics g = temp.getGraphics();
   int dx = (srcWidth << 16) / scaledWidth;
   int sx = dx/2;
   for (int x=0; x < scaledWidth; x++) {
       g.setClip(x, 0, 1, srcHeight);
       g.drawImage(src, x - (sx >> 16), 0, Graphics.TOP|Graphics.LEFT);
       sx += dx;
   }
   Image dest = Image.createImage(scaledWidth, scaledHeight);
   g = dest.getGraphics();
   int dy = (srcHeight << 16) / scaledHeight;
   int sy = dy/2;
   for (int y=0; y < scaledHeight; y++) {
       g.setClip(0, y, scaledWidth, 1);
       g.drawImage(temp, 0, y - (sy >> 16), Graphics.TOP|Graphics.LEFT);
       sy += dy;
   }
   temp = null;
   return dest;
  }
 public static String lineSeparator = "\r\n";
  /**
   * Returns the characters before the separator, which is consumed; other characters such as '\r'
   * stay in the result. Null comes back only at end of stream with nothing read, so an empty line
   * gives an empty string.
   */
  public static String readLine(InputStream in_,char lineSeparator_){
    StringBuffer sb = new StringBuffer();
    int c = -1;
    try
    {
      while((c = in_.read()) != -1 && c != lineSeparator_)
        sb.append((char)c);
    }catch(Exception e){}
    String s = sb.toString();
    sb = null;
    if(s.length() > 0)
      return s;
    return (c == -1)?null:s;
  }
}
