// Stand-in for media3's CueGroup (subtitles are not rendered here).
package cue;

import collect.ValueEntry;

public final class CueGroup {

    public static final CueGroup EMPTY = new CueGroup(ValueEntry.EMPTY);

    public CueGroup(ValueEntry cues) {
    }
}
