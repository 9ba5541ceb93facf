package im.norletia.com.agorartclib;

/**
 * Stand-in for the live audio/video engine (RTC): it keeps the channel joined and the state of the
 * local camera and microphone; no audio or video flows.
 */
public class RtcEngine {

    private String channel;
    private boolean audioMuted;
    private boolean videoMuted;

    public static RtcEngine create() {
        return new RtcEngine();
    }

    /** Joins the room's channel as uid with the live token; 0 is success. */
    public int joinChannel(String token, String channel, String uid) {
        if (token == null || token.isEmpty() || channel == null || channel.isEmpty()) {
            return -2;
        }
        this.channel = channel;
        return 0;
    }

    public void leaveChannel() {
        channel = null;
    }

    public boolean isInChannel() {
        return channel != null;
    }

    public void muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
    }

    public void muteLocalVideoStream(boolean muted) {
        videoMuted = muted;
    }

    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    public boolean isLocalVideoMuted() {
        return videoMuted;
    }
}
