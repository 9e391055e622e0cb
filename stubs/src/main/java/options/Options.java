// Stand-in for the image library's decode options (none are read here).
package options;

public class Options {
}
