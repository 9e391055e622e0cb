// Stand-in for the JSON library's character sink that JsonWriter writes through.
package serial;

public interface JsonSink {
    void appendChar(char c);

    void writeLong(long l);

    void writeQuotedString(String string);

    void writeRawString(String string);
}
