/*
 * State of an MD5 digest in progress: four chaining words, a two-word count and a 64-byte block
 * buffer. The copy constructor copies all three arrays element by element, so the copy shares no
 * array with its source.
 */
package unnamed;

public class Md5State {
  public int state[];
  public int count[];
  public byte buffer[];

  public Md5State() {
    buffer = new byte[64];
    count = new int[2];
    state = new int[4];
    // MD5 initial chaining values
    state[0] = 0x67452301;
    state[1] = 0xefcdab89;
    state[2] = 0x98badcfe;
    state[3] = 0x10325476;
    count[0] = count[1] = 0;
  }

  public Md5State(Md5State other) {
    this();
    for (int i = 0; i < buffer.length; i++)
      buffer[i] = other.buffer[i];
    for (int j = 0; j < state.length; j++)
      state[j] = other.state[j];
    for (int k = 0; k < count.length; k++)
      count[k] = other.count[k];
  }
}
