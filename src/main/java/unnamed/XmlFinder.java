/*
 * Walks an element tree depth first, visiting each element before its children and the children in
 * vector order. The findFirst methods return the first match in that order and stop the walk. The
 * findAll methods pass one result Vector through private recursive helpers that append every
 * match. Name and text matching rely on the element's own hasName and hasText, while attribute
 * matching compares getAttribute with equals.
 */
package unnamed;

import java.util.Vector;

/**
 * Searches an element tree by name, text or attribute value.
 */

public class XmlFinder {

  /**
   * find the first element (this one or a descendant) by name
   */
  public static XmlElement findFirstByName(XmlElement element,
                                         String name) {
    // The element itself is tested before any child, so a match at the root wins; for a root with
    // children b and c where b also holds a c, searching "c" returns b's c rather than the sibling
    // c.
    if (element.hasName(name)) return element;
    XmlElement result = null;
    Vector children = element.getChildVector();
    // A null child vector is treated as a leaf.
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        result = findFirstByName(
          (XmlElement)children.elementAt(i), name);
        // Stops at the first child subtree that yields a match, so later siblings are not
        // searched.
        if (result != null) break;
      }
    }
    return result;
  }
  /**
   * find all of the elements by name; null if there are none
   */
  public static Vector findAllByName(XmlElement element,
                                                   String name) {
    Vector result = new Vector();
    findAllByNameRecursively(element, result, name);
    // An empty result becomes null, so callers must check for null rather than for size zero.
    if (result.size() == 0) result = null;
    return result;
  }
  private static void findAllByNameRecursively(
    XmlElement element,
    Vector result,
    String name) {
    // A match is appended before its descendants, so the Vector lists elements in the same
    // pre-order as the findFirst walk.
    if (element.hasName(name)) {
      result.addElement(element);
    }
    Vector children = element.getChildVector();
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        findAllByNameRecursively((XmlElement)children.elementAt(i),
                                 result, name);
      }
    }
  }
  /**
   * find the first element (this one or a descendant) by text
   */
  public static XmlElement findFirstByText(XmlElement element,
                                         String text) {
    // Unlike findAllByText, this looks for the search string anywhere inside the text with
    // indexOf, and an element with null text never matches.
    if (element.text != null &&
        element.text.indexOf(text) != -1) {
      return element;
    }
    XmlElement result = null;
    Vector children = element.getChildVector();
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        result = findFirstByText(
          (XmlElement)children.elementAt(i), text);
        if (result != null) break;
      }
    }
    return result;
  }
  /**
   * find all of the elements by text; null if there are none
   */
  public static Vector findAllByText(XmlElement element,
                                                   String text) {
    Vector result = new Vector();
    findAllByTextRecursively(element, result, text);
    if (result.size() == 0) result = null;
    return result;
  }
  private static void findAllByTextRecursively(
    XmlElement element,
    Vector result,
    String text) {
    if (element.hasText(text)) {
      result.addElement(element);
    }
    Vector children = element.getChildVector();
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        findAllByTextRecursively((XmlElement)children.elementAt(i),
                                 result, text);
      }
    }
  }
  /**
   * find the first element (this one or a descendant) by attribute value
   */
  public static XmlElement findFirstByAttribute(XmlElement element,
                                         String name, String value) {
    String val = element.getAttribute(name);
    // A null value never matches, since equals on a non-null string returns false for null.
    if (val != null && val.equals(value)) return element;
    XmlElement result = null;
    Vector children = element.getChildVector();
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        result = findFirstByAttribute(
          (XmlElement)children.elementAt(i), name, value);
        if (result != null) break;
      }
    }
    return result;
  }
  /**
   * find all of the elements by attribute value
   */
  public static Vector findAllByAttribute(XmlElement element,
                                                   String name, String value) {
    Vector result = new Vector();
    findAllByAttributeRecursively(element, result, name, value);
    // Unlike the other findAll methods, no match yields an empty Vector, not null.
    return result;
  }
  private static void findAllByAttributeRecursively(
    XmlElement element,
    Vector result,
    String name, String value) {
    String val = element.getAttribute(name);
    if (val != null && val.equals(value)) {
      result.addElement(element);
    }
    Vector children = element.getChildVector();
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        findAllByAttributeRecursively((XmlElement)children.elementAt(i),
                                 result, name, value);
      }
    }
  }
  /**
   * find all of the elements that carry the attribute, whatever its value; null if there are none
   */
  public static Vector findAllWithAttribute(XmlElement element,
                                                   String name) {
    Vector result = new Vector();
    findAllWithAttributeRecursively(element, result, name);
    if (result.size() == 0) result = null;
    return result;
  }
  private static void findAllWithAttributeRecursively(
    XmlElement element,
    Vector result,
    String name) {
    // Any non-null value counts, including an empty string.
    if (element.getAttribute(name) != null) {
      result.addElement(element);
    }
    Vector children = element.getChildVector();
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        findAllWithAttributeRecursively((XmlElement)children.elementAt(i),
                                 result, name);
      }
    }
  }
} // XmlFinder
