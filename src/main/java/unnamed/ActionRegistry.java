package unnamed;

import java.awt.Image;
import java.util.Hashtable;

/**
 * ActionRegistry associates a class with two pieces
 * of information: a short text description which identifies
 * the Action and an icon which is to be associated with this
 * Action.
 */

public class ActionRegistry {
    /**
     * Holds a description and an icon path; the image is loaded lazily on the first getImage call
     * and then cached.
     */
    static class InfoPiece {
        public String name, iconPath;
        private Image image;

        public InfoPiece(String n, String i) {
            name = n;
            iconPath = i;
        }

        public void setImage(Image i) {
            image = i;
        }

        public Image getImage() {
            if (image == null && iconPath != null) {
                image = WindowUtil.loadImage(iconPath);
            }
            return image;
        }
    }


    //* hash map of action classes as key; descriptors as values
	public static Hashtable registry = new Hashtable();

    //* the fetched/saved descriptor for the class associated with the last query
    public static Class lastClass = null;
    public static InfoPiece lastInfo = null;
    public static String defaultIconPath = "com/zerog/ia/designer/images/actionIcon.png";
    public static Image defaultIcon = null; // made only when first requested

    public ActionRegistry() {};

    static public void register(Class theClass, String description,
                                String iconPath) {
        // The first registration wins; later ones for the same class are ignored.
        if (registry.get(theClass) != null) {
            System.err.println("Class " +theClass+
                               " has already been registered. Ignoring.");
            return;
        }
        InfoPiece info = new InfoPiece(description,
                                       iconPath);
        registry.put(theClass, info);
    }

    static public String describe(Class theClass) {
        InfoPiece info = lookupInfo(theClass, true);
        if (info != null) {
            return info.name;
        } else {
            String s = theClass.getName();
            System.err.println("No classDescription for " + s);
            return s.substring(s.lastIndexOf('.')+1, s.length());
        }
    }

    static public Hashtable getRegistry() {
        return registry;
    }

    static public Image iconFor(Class theClass) {
        InfoPiece info = lookupInfo(theClass, true);
        // lookupInfo with create true never returns null for a non-null class; the parent lookup
        // with create false ends in a "No info" piece.
        if (info.getImage() == null) {
            // we might be asking for a subclass icon.
            Class parent = theClass.getSuperclass();
            if (parent != null) {
                // Copies the superclass image into this class's entry, so the superclass lookup is
                // done only once.
                info.setImage(lookupInfo(parent, false).getImage());
            }
        }
        return (info.getImage() != null ? info.getImage() : defaultIcon());
    }

    static public Image defaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = WindowUtil.loadImage(defaultIconPath);
        }

        return defaultIcon;
    }

    public static InfoPiece lookupInfo(Class theClass, boolean create) {
        // quick reuse our last record?
        if (theClass == lastClass) return lastInfo;

        // go down the Class<->superClass graph until we find info
        lastClass = theClass;
        lastInfo = lookupInfoRecursive(theClass, theClass, create);

        return lastInfo;
    }

    public static InfoPiece lookupInfoRecursive(Class theClass,
                                                 Class origClass,
                                                 boolean create) {
        InfoPiece info = (InfoPiece)registry.get(theClass);

        if (info == null) {
            // if the class wasn't in the registry then lookup
            // recursively from the superclass
            if (!create) {
                Class parent;
                if ((parent = theClass.getSuperclass()) != null) {
                    info = lookupInfoRecursive(parent, origClass, create);
                } else {
                    // return an info piece warning of this problem
                    info = new InfoPiece("No info", null);
                }
            }

            // When creating, register a default info piece
            // named after the class itself.
            if (create && (theClass == origClass)) {

                String s = theClass.getName();
                String shortName = s.substring(s.lastIndexOf('.')+1, s.length());
                String iconPath = info == null ? null : info.iconPath;
                
                info = new InfoPiece(shortName, iconPath);
                registry.put(theClass, info);
            }
        }
        return info;
    }
}
