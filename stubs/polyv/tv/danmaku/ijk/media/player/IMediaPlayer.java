// Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer): the player handed to the
// prepared and error callbacks.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
