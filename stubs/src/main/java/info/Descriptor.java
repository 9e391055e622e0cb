// Stand-in for the serialization library's field descriptor (only held, never read).
package info;

public class Descriptor {
}
