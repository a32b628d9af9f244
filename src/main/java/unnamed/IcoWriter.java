package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Writes one 32x32 icon with a 256-colour palette and a 1-bit transparency mask.
 */
public class IcoWriter {



    /**
     * Writes an image to an icon file.
     *
     * @param iconFileStream the OutputStream to write to.
     * @param image          the Image to write to an icon file.
     */
    public static void writeIco(OutputStream iconFileStream, Image image)
            throws IllegalArgumentException, IOException {
        //error checking
        if (getWidth(image) != 32 || getHeight(image) != 32) {
            throw new IllegalArgumentException("the image is not 32x32."
                    + "  Can't write ico file.");
        }
        // The size check comes first and may wait for the image to load, so a null stream is
        // reported only after loading.
        if (iconFileStream == null) {
            throw new IllegalArgumentException("the OutputStream is null."
                    + "  Can't write ico file.");
        }

        //pixel grabbing
        Image imageToWrite = null;
        int[] pixelMap = null;
        try {
            // If the pixels cannot be grabbed, the trace is printed and the method returns without
            // writing anything or throwing.
            pixelMap = grabPixels(image);
        } catch (Exception exc) {
            exc.printStackTrace();
            //cannot write
            return;
        }

        //this hash map lets me find the index of any argb value
        //in the color table
        Hashtable colorToIndexMap = new Hashtable(1024);
        //this array holds the value of the color at each index.
        int[] tmpColorMap = new int[1025];
        //this int is the number of colors in the table.
        int numberOfColors = 0;
        {
            //initialize the color map with the transparent color
            ArgbColor tmpColor = new ArgbColor(0, 0, 0, 0);
            // Transparent black always takes index 0, even if no pixel uses it.
            colorToIndexMap.put(tmpColor.toString(),
                    new Integer(numberOfColors));
            tmpColorMap[numberOfColors] = tmpColor.argb;
            numberOfColors++;
        }
        //first pass over the pixel map.  Generate the table.
        for (int index = 0; index < 1024; index++) {
            //ignore the alpha value
            ArgbColor tmpColor = new ArgbColor(0, (pixelMap[index]));
            //if the current color doesn't have an entry in the hashtable
            if (colorToIndexMap.get(tmpColor.toString()) == null) {
                //give it a new index in the table.
                Integer mappedIndex = new Integer(numberOfColors);
                // Keys come from toString with alpha forced to 0, so pixels that differ only in
                // alpha share one table entry, and opaque black shares the entry of transparent
                // black.
                colorToIndexMap.put(tmpColor.toString(), mappedIndex);
                //store the value of the color at that index.
                tmpColorMap[mappedIndex.intValue()]
                        = tmpColor.argb;
                //increment the number of colors in the table.
                numberOfColors++;
            }
        }
        //sort the table by popularity.  Read in the colors to a
        //ColorCount array.
        ColorCount[] sortArray = new ColorCount[numberOfColors];
        for (int loop = 0; loop < numberOfColors; loop++) {
            sortArray[loop] = new ColorCount(loop,
                    tmpColorMap[loop]);
        }
        //now count color popularity.  Find the corresponding
        //index in the hashtable for each pixel and increment
        //the count of that sortArray entry.
        for (int index = 0; index < 1024; index++) {
            ArgbColor color = new ArgbColor(0, (pixelMap[index]));
            int tmpIndex = ((Integer) colorToIndexMap.get(
                    color.toString())).intValue();
            sortArray[tmpIndex].incrementCount();
        }
        Platform.shuffle(5127771l, sortArray,
                0, (numberOfColors - 1));
        //sort by descending count
        Platform.sort(sortArray,
                0, (numberOfColors - 1),
                new SortComparator() {
                    // Sorts by descending pixel count. Each count is at most 1024, so the
                    // subtraction cannot overflow.
                    public int compare(Object o1, Object o2) {
                        return ((ColorCount) o2).count
                                - ((ColorCount) o1).count;
                    }
                });
        //now it's sorted.  Build the final color map index.
        //Most popular to least popular colors, up to 256 total.
        Hashtable tmpColorToIndexMap = new Hashtable(256);
        int[] colorTable = new int[256];
        int colorTableSize;
        // At most 256 colours are kept; a pixel whose colour fell outside the most common 256 is
        // given a near kept colour instead.
        if (numberOfColors < 256) {
            colorTableSize = numberOfColors;
        } else {
            colorTableSize = 256;
        }
        for (int i = 0; i < colorTableSize; i++) {
            tmpColorToIndexMap.put(
                    new ArgbColor(0, sortArray[i].color).toString(),
                    new Integer(i));
            // Palette entries are stored with the alpha byte cleared; slots past colorTableSize
            // stay 0.
            colorTable[i] = (sortArray[i].color) & 0x00FFFFFF;
        }
        //keep the transparent color in the table for transparent pixels
        if (tmpColorToIndexMap.get(new ArgbColor(0).toString()) == null) {
            tmpColorToIndexMap.remove(new ArgbColor(0,
                    sortArray[colorTableSize - 1].color).toString());
            tmpColorToIndexMap.put(new ArgbColor(0).toString(),
                    new Integer(colorTableSize - 1));
            colorTable[colorTableSize - 1] = 0;
        }

        int[] colorTableMap = new int[1024];
        ArgbColor color = null;
        for (int index = 0; index < 1024; index++) {
            color = new ArgbColor(pixelMap[index]);
            // Alpha above 127 counts as opaque, e.g. 128 is opaque and 127 is transparent; the
            // mask below uses the same threshold, so image and mask agree.
            if (color.alpha > 127) {
                //assume the alphas are good, and pass the color on
                ArgbColor tmpColor = new ArgbColor(0, (pixelMap[index]));
                Integer tmpInteger = ((Integer) tmpColorToIndexMap.get(
                        tmpColor.toString()));
                if (tmpInteger != null) {
                    colorTableMap[index] = tmpInteger.intValue();
                } else {
                    colorTableMap[index] = nearestColor(tmpColor, colorTable,
                            colorTableSize - 1);
                }
            } else {
                //transparent pixels use the index of the transparent color
                colorTableMap[index] = ((Integer) tmpColorToIndexMap.get(
                        new ArgbColor(0).toString())).intValue();
            }
        }
        //populating the transparency byte array
        byte[] mask = new byte[1024];
        for (int index = 0; index < 1024; index++) {
            color = new ArgbColor((pixelMap[index]));
            if (color.alpha > 127) {
                mask[index] = 0;
            } else {
                // -1 has every bit set, so its low bit packs as mask bit 1, which marks the pixel
                // transparent in the icon's AND mask; 0 packs as 1 bit 0, opaque.
                mask[index] = -1;
            }
        }
        //actually writing the data out.
        writeIcoData(iconFileStream, colorTable, colorTableMap, mask);
        iconFileStream.flush();
    }

    /**
     * Uses plain RGB distance and keeps the lowest index on ties. The starting distance exceeds
     * the largest possible one, about 441.7 for black against white, so the first compared entry
     * always becomes the best so far.
     */
    private static int nearestColor(ArgbColor color, int[] colorTable,
                                    int largestColorIndex) {
        int bestColorIndex = 0;
        double distance = 100000000.0;
        double switchDistance = 0.0;
        for (int i = 0; i < largestColorIndex; i++) {
            if ((switchDistance = color.distance(new ArgbColor(colorTable[i]))) < distance) {
                distance = switchDistance;
                bestColorIndex = i;
            }
        }
        return bestColorIndex;
    }

    private static int[] grabPixels(Image image) throws Exception {
        int[] pixelArray = new int[1024];
        // Grabs the top-left 32x32 region row by row with a scan size of 32, so pixel (x, y) is at
        // index y * 32 + x.
        PixelGrabber pg = new PixelGrabber(image, 0, 0, 32, 32, pixelArray,
                0, 32);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            throw new Exception("PixelGrabber interrupted while getting pixels for Image");
        }

        if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
            throw new Exception("PixelGrabber aborted while getting pixels for Image");
        }
        return pixelArray;
    }

    /**
     * Polls with a LoadObserver until a non-negative width comes back; once the observer is no
     * longer pending and reports an abort, an IOException is thrown instead.
     */
    private static int getWidth(Image image) throws IOException {
        LoadObserver observer = new LoadObserver();
        int width = -1;
        do {
            if (width >= 0) {
                return width;
            }
            width = image.getWidth(observer);
        } while (observer.pending || !observer.isAborted());
        throw new IOException("ImageObserver got ABORT"
                + " waiting for the image to load.");
    }

    private static int getHeight(Image image) throws IOException {
        LoadObserver observer = new LoadObserver();
        int height = -1;
        do {
            if (height >= 0) {
                return height;
            }
            height = image.getHeight(observer);
        } while (observer.pending || !observer.isAborted());
        throw new IOException("ImageObserver got ABORT waiting"
                + " for the image to load.");
    }

    /**
     * Offset of an image's data: a 6-byte directory, 16 bytes per directory entry, then 2216 bytes
     * for each earlier image. E.g. one entry at index 0 gives 6 + 16 = 22.
     */
    private static int computeOffset(short numberOfEntries,
                                     short currentEntryIndex) {
        int offset = 0;
        //an icon dir is 6 bytes
        offset = offset + 6;
        //an icon dir entry is 16 bytes
        offset = offset + (numberOfEntries * 16);
        //size of each icon is 40 + (256 * 4) + (32 * 32) + (4 * 32)
        for (int index = 0; index < currentEntryIndex; index++) {
            offset = offset + 2216;
        }
        return offset;
    }

    /**
     * Writes the 6-byte icon directory: reserved 0, type 1 for icons, then the entry count.
     */
    private static void writeHeader(OutputStream iconFileStream,
                                    short numberOfEntries)
            throws IllegalArgumentException, IOException {
        if (iconFileStream == null) {
            throw new IllegalArgumentException(
                    "the outputstream was null");
        }
        if (numberOfEntries < 1) {
            throw new IllegalArgumentException(
                    "the number of entries was less than 1");
        }
        //get an encoder
        ZipEncoder encoder = new LittleEndianEncoder();
        //first two bytes are 0
        iconFileStream.write(encoder.encodeShort((short) 0));
        //next two bytes are 1
        iconFileStream.write(encoder.encodeShort((short) 1));
        //next two bytes are the number of icons in the file
        iconFileStream.write(
                encoder.encodeShort((short) numberOfEntries));
        iconFileStream.flush();
    }

    /**
     * given an icon that has been broken up into its color map, color index
     * map, and transparency map, we can then write it out to a file.
     * the valid index values range from 0 to 1023.
     *
     * @param palette that stores the color map from which icon image files
     *                construct their unique colors.
     * @param image to write; stored as 8-bit pointers into the palette.
     * @param mask that is used to know which part of the icon is transparent
     */
    public static void writeIcoData(OutputStream iconFileStream,
                                    int[] palette,
                                    int[] image,
                                    byte[] mask)
            throws IllegalArgumentException, IOException {
        //a null stream cannot be used.
        if (iconFileStream == null) {
            throw new IllegalArgumentException(
                    "the OutputStream was null");
        }
        //a single 32x32 icon is written
        final int numberOfEntries = 1;
        final int width = 32;
        final int height = 32;
        // The 40-byte bitmap header, 256 palette entries of 4 bytes, 1024 one-byte indices and a
        // 128-byte mask give 2216 bytes, the same figure computeOffset adds per image; change both
        // together.
        final int paletteEntries = 256;
        final int colorPlanes = 1;
        final int bitsPerEntry = 8;
        //bitmap header, palette, pixel indices and mask
        final int imageSizeInBytes = 40 + (paletteEntries * 4) + (height * width)
                + ((height * width) / 8);
        final short iconDirectoryEntries = (short) numberOfEntries;

        //getting an encoder
        ZipEncoder encoder = new LittleEndianEncoder();

        //write the header
        writeHeader(iconFileStream, iconDirectoryEntries);
        //write out the icon directory
        for (short iconIndex = 0; iconIndex < numberOfEntries; iconIndex++) {
            int entryWidth = width;
            int entryHeight = height;
            int colorCount = paletteEntries;
            int reserved = 0;
            int planes = colorPlanes;
            int bitsPerPixel = bitsPerEntry;
            int size = imageSizeInBytes;

            int offset = computeOffset((short) numberOfEntries, iconIndex);

            //done, begin writing data
            iconFileStream.write(encoder.encodeByte((byte) entryWidth));

            iconFileStream.write(
                    encoder.encodeByte((byte) entryHeight));

            // 256 does not fit in a byte and is written as 0, which the icon format reads as 256
            // or more colours.
            iconFileStream.write(
                    encoder.encodeByte((byte) colorCount));

            //leave the reserved byte as zero.
            iconFileStream.write(
                    encoder.encodeByte((byte) reserved));

            iconFileStream.write(
                    encoder.encodeShort((short) planes));

            iconFileStream.write(
                    encoder.encodeShort((short) bitsPerPixel));

            iconFileStream.write(
                    encoder.encodeInt(size));

            iconFileStream.write(
                    encoder.encodeInt(offset));

            iconFileStream.flush();
        }
        //now that the directory and header are written, write out the data
        for (short iconIndex = 0; iconIndex < numberOfEntries; iconIndex++) {
            // The bitmap header gives twice the icon height because the colour bitmap and the mask
            // are stacked in one image.
            int bitmapInfoHeaderSize = 40;
            int bitmapInfoHeaderWidth = width;
            //the height is doubled to cover the image and the mask
            int bitmapInfoHeaderHeight = height * 2;
            int bitmapInfoHeaderPlanes = colorPlanes;
            int bitmapInfoHeaderBitsPerPixel = bitsPerEntry;
            int bitmapInfoHeaderCompressionIndicator = 0;
            // 0 is allowed here because the bitmap is uncompressed (compression 0).
            int bitmapInfoHeaderSizeInBytes = 0;
            int bitmapInfoHeaderHorizontalResolution = 0;
            int bitmapInfoHeaderVerticalResolution = 0;
            int bitmapInfoHeaderColorsUsed = 0;
            int bitmapInfoHeaderColorsImportant = 0;

            //write that out
            iconFileStream.write(
                    encoder.encodeInt(bitmapInfoHeaderSize));

            iconFileStream.write(
                    encoder.encodeInt(bitmapInfoHeaderWidth));

            iconFileStream.write(
                    encoder.encodeInt(bitmapInfoHeaderHeight));

            iconFileStream.write(
                    encoder.encodeShort(
                            (short) bitmapInfoHeaderPlanes));

            iconFileStream.write(
                    encoder.encodeShort((short) bitmapInfoHeaderBitsPerPixel));

            iconFileStream.write(
                    encoder.encodeInt(
                            bitmapInfoHeaderCompressionIndicator));

            iconFileStream.write(
                    encoder.encodeInt(bitmapInfoHeaderSizeInBytes));

            iconFileStream.write(
                    encoder.encodeInt(
                            bitmapInfoHeaderHorizontalResolution));

            iconFileStream.write(
                    encoder.encodeInt(
                            bitmapInfoHeaderVerticalResolution));

            iconFileStream.write(
                    encoder.encodeInt(bitmapInfoHeaderColorsUsed));

            iconFileStream.write(
                    encoder.encodeInt(bitmapInfoHeaderColorsImportant));

            //write out the color map
            for (int paletteIndex = 0; paletteIndex < 256; paletteIndex++) {
                // Always writes 256 entries, whatever the number of colours kept; unused slots are
                // written as 0.
                iconFileStream.write(
                        encoder.encodeInt(palette[paletteIndex]));
            }

            int index = 0;
            //write out the image map, which is the pixel color index,
            //bottom row first
            for (int rowIndex = 0; rowIndex < 32; rowIndex++) {
                for (int columnIndex = 0; columnIndex < 32; columnIndex++) {
                    // Bitmap rows are stored bottom-up, so output row 0 is pixel row 31.
                    iconFileStream.write(toSignedByte(image[(31 - rowIndex) * 32 + columnIndex]));
                }
            }
            //write out the mask map, which is the transparency
            //to compute the index where a given pixel belongs
            //mask[index] = transparency info
            int computedIndex = 0;
            //the bits for the first row are at the end of the image data
            //in the mask data.
            for (int rowIndex = 31; rowIndex >= 0; rowIndex--) {
                //i've got to write 4 bytes, broken up into 8 bit elements
                for (int columnIndex = 0; columnIndex < 4; columnIndex++) {
                    // Each mask byte packs 8 pixels with the leftmost in the high bit, and 4 bytes
                    // cover a 32-pixel row, already a multiple of 4, so rows need no padding. E.g.
                    // row 31, byte 2 packs mask indices 1008 to 1015.
                    computedIndex = (rowIndex * 32) + (columnIndex * 8);
                    byte temp = (byte) (((mask[computedIndex + 7] & 0x1) << 0)
                            | ((mask[computedIndex + 6] & 0x1) << 1)
                            | ((mask[computedIndex + 5] & 0x1) << 2)
                            | ((mask[computedIndex + 4] & 0x1) << 3)
                            | ((mask[computedIndex + 3] & 0x1) << 4)
                            | ((mask[computedIndex + 2] & 0x1) << 5)
                            | ((mask[computedIndex + 1] & 0x1) << 6)
                            | ((mask[computedIndex + 0] & 0x1) << 7));

                    iconFileStream.write(toSignedByte(temp));
                }
            }
        }
        iconFileStream.flush();
    }

    /**
     * Maps 128..255 to -128..-1 with the same low 8 bits; e.g. 200 becomes -56, written as 0xC8.
     */
    private static byte toSignedByte(int pixel) {
        if (pixel > 127) {
            return (byte) (pixel - 256);
        } else {
            return (byte) pixel;
        }
    }
}
