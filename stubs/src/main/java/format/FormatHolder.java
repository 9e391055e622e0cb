// Stand-in for the media engine's format holder: the format a read hands over.
package format;

public class FormatHolder {
    public Object format;
}
