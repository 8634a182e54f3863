// Stand-in for tv.danmaku.ijk.media.player.IjkLibLoader of ijkplayer, the native media engine: loads
// the engine's native libraries on request.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
	void loadLibrary(String libName);
}
