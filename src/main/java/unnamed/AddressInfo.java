/*
 * Holds a value, flags and a six-byte address; setAddress throws IllegalArgumentException for any
 * other length and keeps the given array itself.
 */
package unnamed;

public class AddressInfo {
  public long value;
  public byte address[];
  public short flags;

  public AddressInfo() {
    address = new byte[6];
  }

  public void setAddress(byte bytes[]) {
    checkAddressLength(bytes);
    address = bytes;
  }

  private static void checkAddressLength(byte bytes[]) {
    if (bytes.length != 6)
      throw new IllegalArgumentException();
    else
      return;
  }
}
