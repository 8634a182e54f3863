// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer of ijkplayer, the native media engine. The
// engine's native libraries are not available here and this stand-in plays nothing, so there is
// nothing to load.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

	public static void loadLibrariesOnce(IjkLibLoader libLoader) {
	}
}
