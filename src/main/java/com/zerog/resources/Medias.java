/*
 * Keeps an ordered Vector of Media entries and serves it as an item table model. Rows are list
 * positions, column 0 shows a one-based row number, and rows that are read or added through the
 * model are cast to Media. getSizeLabel sums up all entry sizes as one label.
 */
package com.zerog.resources;

import com.zerog.ia.script.AbstractScriptObject;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.TableRowData;
import unnamed.ItemTableModel;

public class Medias
extends AbstractScriptObject
implements ItemTableModel {
    /**
     * Also returned by getMedias and getItems, so callers share and can change this very Vector;
     * every element must be a Media for the casts in this class to work.
     */
    public Vector mediaList = new Vector();

    public Medias() {
    }

    public static String[] getPropertyNames() {
        String [] names = new String[]{"medias"};
        return names;
    }

    public Vector getMedias() {
        return this.mediaList;
    }

    public void setMedias(Vector vector) {
        this.mediaList = vector;
    }

    /**
     * An entry already present by equals is not added again, yet the method still returns true, so
     * the result only says the entry is in the list.
     */
    public boolean addMedia(Media media) {
        if (!this.mediaList.contains(media)) {
            return this.mediaList.add(media);
        }
        return true;
    }

    public boolean removeMedia(Media media) {
        return this.mediaList.remove(media);
    }

    public Media getMedia(int n) {
        return (Media)this.mediaList.get(n);
    }

    public int getCount() {
        return this.mediaList.size();
    }

    /**
     * An empty list gives the default "650 MB ". Equal sizes give whole megabytes rounded down, so
     * 734003200 bytes each gives "700 MB ". Any differing size gives "custom ". Every label ends
     * with a space.
     */
    public String getSizeLabel() {
        Enumeration enumeration = this.mediaList.elements();
        long l = 681574400L;
        if (enumeration.hasMoreElements()) {
            l = ((Media)enumeration.nextElement()).getSize();
        }
        // all media must share one size, else the size is custom
        while (enumeration.hasMoreElements()) {
            if (((Media)enumeration.nextElement()).getSize() == l) continue;
            return "custom ";
        }
        long l2 = l / 1048576L;
        return new StringBuffer().append(new Long(l2).toString()).append(" MB ").toString();
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Medias: ");
        int n = 0;
        Enumeration enumeration = this.mediaList.elements();
        while (enumeration.hasMoreElements()) {
            Media media = (Media)enumeration.nextElement();
            stringBuffer.append(new StringBuffer().append("Item ").append(n).append("- ").append(media.toString()).toString());
            ++n;
        }
        stringBuffer.append("Medias");
        return stringBuffer.toString();
    }

    /**
     * Inserts without addMedia's duplicate check; n must lie between 0 and the current size, or
     * Vector throws.
     */
    public void insertItem(TableRowData item, int n) {
        this.mediaList.insertElementAt(item, n);
    }

    /**
     * Removes the first element equal to the one at n, which is that element unless an equal one
     * sits earlier.
     */
    public void removeItem(int n) {
        this.removeMedia(this.getMedia(n));
    }

    public TableRowData getItem(int n) {
        return this.getMedia(n);
    }

    public void addItem(TableRowData item) {
        this.addMedia((Media)item);
    }

    public Vector getItems() {
        return this.mediaList;
    }

    /**
     * The new Vector holds the same Media objects, so editing an entry in the copy changes the
     * original; only adding and removing are independent.
     */
    public ItemTableModel copy() {
        Medias medias = new Medias();
        medias.setMedias(new Vector(this.mediaList));
        return medias;
    }

    /**
     * Only renames the given item after its one-based position, so n = 0 gives Disk1; the list
     * itself is not changed.
     */
    public void setItem(TableRowData item, int n) {
        ((Media)item).setName(new StringBuffer().append("Disk").append(n + 1).toString());
    }

    /**
     * Column 0 holds the derived row number, so writes to it are ignored; other columns throw.
     */
    public void setValue(int n, int n2, String string) {
        if (n2 == 0) {
            return;
        }
        throw new RuntimeException();
    }

    /**
     * Column 0 shows the one-based row number, so row 2 shows "3"; other columns throw.
     */
    public String getValue(int n, int n2) {
        if (n2 == 0) {
            Integer number = new Integer(n + 1);
            return number.toString();
        }
        throw new RuntimeException();
    }
}
