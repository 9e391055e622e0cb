// Stand-in for media3's DefaultTrackSelector.Parameters.Builder (the text track settings).
package trackselection;

public class TrackParametersBuilder {

    public int disabledTextTrackSelectionFlags;
    String preferredTextLanguage;

    public void setPreferredTextLanguage(String language) {
        preferredTextLanguage = language;
    }
}
