// Stand-in for media3's loader/composite-sequenceable factory (nothing is loaded in parts here).
package loader;

public class LoaderFactory {
}
