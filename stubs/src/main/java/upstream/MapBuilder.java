// Stand-in for media3's manifest parser type (ParsingLoadable.Parser).
package upstream;

/**
 * Empty, unlike media3's Parser, which declares a parse method.
 */
public class MapBuilder {
}
