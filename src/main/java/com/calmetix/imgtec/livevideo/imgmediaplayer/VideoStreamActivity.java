/*
 * Static sMe lets other code reach the current instance and deliver server results to the process
 * methods. onCreate picks the destination, registers the instance and requests the URLs. The first
 * URL set to arrive is stored, shown and sent out. Like and dislike counts apply only to a
 * matching stream id. The stop button stops the stream if one was started and always finishes the
 * activity.
 */
package com.calmetix.imgtec.livevideo.imgmediaplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.StreamDetails;
import com.calmetix.imgtec.systemsdk.api.db.LiveStreamStatusStruct;

/**
 * The sending side of a live stream, the counterpart of VideoLivePlayer. It asks the chat server
 * for the stream URLs of its destination (extra URI, or FLOW_CHAT_GROUP_ID for a group), sends the
 * stream to it once they arrive, shows the likes, dislikes and comments that come back, and stops
 * the stream on the stop button.
 */
public class VideoStreamActivity extends AppCompatActivity {

	/**
	 * Cleared in onDestroy only if it still points to this instance, so an older instance being
	 * destroyed does not unregister a newer one.
	 */
	private static VideoStreamActivity sMe = null;

	private String destination;
	private boolean isGroup;
	private StreamDetails stream;
	private TextView urlView;
	private TextView likeView;
	private TextView dislikeView;
	private TextView commentView;

	public static VideoStreamActivity getVideoStreamActivity() {
		return sMe;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_stream);
		urlView = (TextView) findViewById(R.id.video_stream_url);
		likeView = (TextView) findViewById(R.id.video_stream_likes);
		dislikeView = (TextView) findViewById(R.id.video_stream_dislikes);
		commentView = (TextView) findViewById(R.id.video_stream_comment);
		findViewById(R.id.video_stream_stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stream != null) {
					FlowChat.getInstance().stopLiveStream(stream.streamID, destination, isGroup);
				}
				finish();
			}
		});
		String group = getIntent().getStringExtra("FLOW_CHAT_GROUP_ID");
		// A group id wins over URI, and isGroup then applies to every later stop and send call.
		isGroup = group != null;
		destination = isGroup ? group : getIntent().getStringExtra("URI");
		// Set before the URL request goes out, so the reply can find this instance.
		sMe = this;
		FlowChat.getInstance().getLiveStreamUrls(destination, isGroup);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sMe == this) {
			sMe = null;
		}
	}

	/** The URLs the server handed out (event 90 or 98): the stream goes out to the destination. */
	public void processLiveVideoStreamUrls(StreamDetails details, int event) {
		// Ignores null and any second delivery, such as both event 90 and event 98 arriving.
		if (details == null || stream != null) {
			return;
		}
		stream = details;
		urlView.setText(details.streamUrl);
		long now = AppMain.getServerUtcTimeNow();
		// The start time is the server clock in milliseconds as a string, so it does not depend on
		// the device clock.
		FlowChat.getInstance().sendLiveStream(details, destination, isGroup, String.valueOf(now), "0");
	}

	public void processLiveStreamLike(String streamId, int likeCount) {
		if (stream != null && stream.streamID != null && stream.streamID.equals(streamId)) {
			likeView.setText(String.valueOf(likeCount));
		}
	}

	public void processLiveStreamDislike(String streamId, int dislikeCount) {
		if (stream != null && stream.streamID != null && stream.streamID.equals(streamId)) {
			dislikeView.setText(String.valueOf(dislikeCount));
		}
	}

	public void processLiveStreamStatusComment(LiveStreamStatusStruct comment) {
		// Shows only the latest comment, whatever stream it belongs to.
		commentView.setText(comment.phoneNumber + ": " + comment.comment);
	}
}
